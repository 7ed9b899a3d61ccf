/*
 * Callback that, when invoked, re-runs emoji processing over a TextView's current text. Weak
 * references keep it from holding the view or the filter alive. It does nothing if either has been
 * collected, if the view no longer has that exact filter instance installed, or if the view is
 * detached. When processing returns a new object, the text is replaced and the earlier selection
 * is re-applied.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Reprocesses a TextView's text once emoji support is ready, provided the view
 * still carries the given filter and is attached.
 */
public final class EmojiSpanRefresher extends ia0 {
    public final WeakReference viewRef;
    public final WeakReference filterRef;

    public EmojiSpanRefresher(TextView textView, ra0 emojiFilter) {
        this.viewRef = new WeakReference<>(textView);
        this.filterRef = new WeakReference<>(emojiFilter);
    }

    @Override
    public final void a() {
        TextView textView = (TextView) this.viewRef.get();
        InputFilter filter = (InputFilter) this.filterRef.get();
        if (filter != null && textView != null) {
            InputFilter[] filters = textView.getFilters();
            if (filters != null) {
                int i = 0;
                while (i < filters.length) {
                    // Identity comparison: an equal but different filter instance does not count.
                    if (filters[i] == filter) {
                        if (!textView.isAttachedToWindow()) {
                            return;
                        }
                        CharSequence text = textView.getText();
                        la0 emojiCompat = la0.a();
                        CharSequence process = emojiCompat.e(text, 0, text == null ? 0 : text.length());
                        // Processing that returns the same instance means nothing changed, so
                        // setText is skipped and the cursor is left alone.
                        if (text != process) {
                            // Selection is read from the processed text before setText and
                            // re-applied to that same Spannable afterwards. If only one end is
                            // valid it becomes a collapsed cursor; with neither valid, no
                            // selection is set.
                            int selectionStart = Selection.getSelectionStart(process);
                            int selectionEnd = Selection.getSelectionEnd(process);
                            textView.setText(process);
                            if (process instanceof Spannable) {
                                Spannable spannable = (Spannable) process;
                                if (selectionStart >= 0 && selectionEnd >= 0) {
                                    Selection.setSelection(spannable, selectionStart, selectionEnd);
                                    return;
                                } else if (selectionStart >= 0) {
                                    Selection.setSelection(spannable, selectionStart);
                                    return;
                                } else if (selectionEnd >= 0) {
                                    Selection.setSelection(spannable, selectionEnd);
                                    return;
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                    } else {
                        i++;
                    }
                }
            }
        }
    }
}
