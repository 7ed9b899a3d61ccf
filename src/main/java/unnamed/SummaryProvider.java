/*
 * A single-method interface that maps an androidx Preference to a CharSequence.
 */
package unnamed;

import androidx.preference.Preference;

public interface SummaryProvider {
    CharSequence h(Preference preference);
}
