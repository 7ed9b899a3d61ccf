/*
 * Forwards a new intent to the activity held by the host. The intent replaces the activity's
 * current one before handleNewIntent runs, and false is returned when no activity is attached.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class NewIntentHandler implements NewIntentListener {
    public final ActivityHost host;

    public NewIntentHandler(ActivityHost activityhost) {
        host = activityhost;
    }

    @Override
    public final boolean onNewIntent(Intent intent) {
        String[] strings = ActivityHost.STRINGS;
        Activity activity = host.activityHolder.getActivity();
        if (activity == null) {
            return false;
        } else {
            activity.setIntent(intent);
            host.handleNewIntent();
            return true;
        }
    }
}
