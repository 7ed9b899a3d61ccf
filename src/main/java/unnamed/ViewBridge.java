/*
 * Contract for attaching and detaching an accessibility bridge, and for querying routes and
 * features.
 */
package unnamed;

public interface ViewBridge {
    RouteEntry getRouteAt(int index);
    void attachView(io.flutter.view.AccessibilityBridge view);
    boolean isFeatureSupported(int feature);
    void detachView();
}
