/*
 * Passes data-set notifications to one of two targets, chosen by kind. For a tq2, it sets the i
 * flag to say whether the data is valid and then passes the same notification on. For an x51, it
 * refreshes through d() while the popup is showing and dismisses the popup on invalidation.
 */
package unnamed;

import android.database.DataSetObserver;

public final class DataObserver extends DataSetObserver {
	// 0: target is an adapter; otherwise a popup
	public final byte kind;
	public final Object target;

	public DataObserver(Object target, byte kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onChanged() {
		switch (kind) {
			case 0 : {
				var self = (tq2) target;
				self.i = true;
				self.notifyDataSetChanged();
				break;
			}
			default : {
				var self = (x51) target;
				if (self.H.isShowing()) self.d();
			}
		}
	}

	@Override
	public final void onInvalidated() {
		switch (kind) {
			case 0 : {
				var self = (tq2) target;
				self.i = false;
				self.notifyDataSetInvalidated();
				break;
			}
			default : {
				((x51) target).dismiss();
			}
		}
	}
}
