/*
 * Keeps a SearchView in step with its query text on every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.SearchView;

public final class SearchViewTextWatcher implements TextWatcher {
    public final SearchView searchView;

    public SearchViewTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The text is read from searchView.x and stored in g0, and u receives whether it is
        // non-empty. Visibility 8 is View.GONE and 0 is View.VISIBLE. E is shown, and C hidden,
        // only when f0 is true, V is false and the text is empty; otherwise E is hidden and C is
        // left as it was.
        SearchView searchView = this.searchView;
        CharSequence text = searchView.x.getText();
        searchView.g0 = text;
        boolean empty = TextUtils.isEmpty(text);
        searchView.u(!empty);
        boolean voiceEnabled = searchView.f0;
        int visibility = 8;
        if (voiceEnabled && !searchView.V && empty) {
            searchView.C.setVisibility(8);
            visibility = 0;
        }
        searchView.E.setVisibility(visibility);
        searchView.q();
        searchView.t();
        charSequence.toString();
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
    }
}
