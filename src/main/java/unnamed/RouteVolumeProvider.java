/*
 * VolumeProvider that passes absolute volume requests and relative adjustments straight to one
 * MediaRouter route as requests, without keeping a volume of its own.
 */
package unnamed;

import android.media.MediaRouter;

public final class RouteVolumeProvider extends VolumeProvider {
  public final MediaRouter.RouteInfo routeInfo;

  public RouteVolumeProvider(MediaRouter.RouteInfo routeInfo) {
    this.routeInfo = routeInfo;
  }

  @Override
  public void setVolume(int newVolume) {
    routeInfo.requestSetVolume(newVolume);
  }

  @Override
  public void adjustVolume(int direction) {
    routeInfo.requestUpdateVolume(direction);
  }
}
