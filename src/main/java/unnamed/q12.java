package unnamed;

import androidx.preference.Preference;

public interface q12 {
    CharSequence h(Preference preference);
}
