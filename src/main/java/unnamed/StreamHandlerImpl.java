/*
 * Keeps the event sink handed over in onListen and sets it back to null when the listener cancels.
 */
package unnamed;

import io.flutter.plugin.common.EventChannel;

public final class StreamHandlerImpl implements EventChannel.StreamHandler {
	public EventChannel.EventSink eventSink;

	@Override
	public final void onCancel(Object arguments) {
		eventSink = null;
	}

	@Override
	public final void onListen(Object arguments, EventChannel.EventSink events) {
		eventSink = events;
	}
}
