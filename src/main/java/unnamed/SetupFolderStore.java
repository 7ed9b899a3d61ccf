/*
 * The setup-folder selection: the folder the user picked with pickSafTree, kept under "result" so
 * that the Dart side can read it even when the activity was recreated while the picker was open,
 * until it acknowledges that payload.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SetupFolderStore {
    public final SharedPreferences preferences;

    public SetupFolderStore(Context context) {
        preferences = context.getSharedPreferences("setup_folder_selection", Context.MODE_PRIVATE);
    }

    public void store(String payload) {
        preferences.edit().putString("result", payload).commit();
    }

    /** Forgets the selection once the Dart side has taken this payload; a newer one stays. */
    public void acknowledge(String payload) {
        if (payload.equals(preferences.getString("result", null))) {
            preferences.edit().remove("result").commit();
        }
    }
}
