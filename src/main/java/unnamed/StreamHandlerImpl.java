/*
 * Keeps the event sink handed over in onListen and sets it back to null when the listener cancels.
 */
package unnamed;

public final class StreamHandlerImpl implements lc0 {
	public kc0 eventSink;

	@Override
	public final void onCancel(Object arguments) {
		eventSink = null;
	}

	@Override
	public final void onListen(Object arguments, EventSinkBase events) {
		eventSink = (kc0) events;
	}
}
