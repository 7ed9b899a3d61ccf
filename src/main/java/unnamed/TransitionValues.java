/*
 * Pairs one View with a map of captured values and a list of targeted transitions. Two instances
 * are equal when they hold the same View object and equal value maps, and the hash code is built
 * from those same two fields.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class TransitionValues {
    public final View view;
    public final HashMap values = new HashMap();
    public final ArrayList targetedTransitions = new ArrayList();


    /**
     * The view is compared by identity, not with equals, so two records count as the same only
     * when they describe the very same View instance and their maps hold equal entries.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof TransitionValues)) {
            return false;
        }
        TransitionValues transitionValues = (TransitionValues)o;
        return this.view == transitionValues.view && this.values.equals(transitionValues.values);
    }

    public final int hashCode() {
        // Uses the same two fields as equals, so equal records always produce equal hashes.
        return this.values.hashCode() + this.view.hashCode() * 31;
    }

    public final String toString() {
        String text = "TransitionValues@" + Integer.toHexString(this.hashCode()) + ":\n";
        text = text + "    view = " + this.view + "\n";
        text = text + "    values:";
        HashMap hashMap = this.values;
        // Each entry is added as an indented "key: value" line, in the map's own iteration order.
        for (String key : (Set<String>) hashMap.keySet()) {
            text = text + "    " + key + ": " + hashMap.get(key) + "\n";
        }
        return text;
    }

    public TransitionValues(View view) {
        this.view = view;
    }
}
