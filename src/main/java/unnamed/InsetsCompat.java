/*
 * Immutable integer insets for four sides that convert to and from android.graphics.Insets.
 * All-zero values share the single ZERO instance. fromInsets() reads each side through helper
 * calls and goes through of(), so a zero platform value also maps to ZERO. equals() and hashCode()
 * compare all four sides, so the shared instance and a freshly built zero instance are still
 * equal.
 */
package unnamed;

import android.graphics.Insets;

public final class InsetsCompat {
    public static final InsetsCompat ZERO;

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    static {
        ZERO = new InsetsCompat(0, 0, 0, 0);
    }

    public InsetsCompat(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static InsetsCompat of(int left, int top, int right, int bottom) {
        // The OR is zero only when every side is zero, because any negative value sets bits:
        // (0,0,0,0) returns ZERO, while (0,-1,0,0) allocates a new instance.
        if ((left | top | right | bottom) == 0) {
            return ZERO;
        }
        return new InsetsCompat(left, top, right, bottom);
    }

    public static InsetsCompat fromInsets(Insets insets) {
        return of(InternalErrors.leftInset(insets), InternalErrors.topInset(insets), InternalErrors.rightInset(insets), IteratorUtil.bottomInset(insets));
    }

    public final Insets toInsets() {
        int right = this.right;
        int bottom = this.bottom;
        return CompatHelper.createInsets(left, top, right, bottom);
    }

    @Override
    final public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null || getClass() != other.getClass())
            return false;

        InsetsCompat otherInsets = (InsetsCompat) other;

        if (bottom != otherInsets.bottom)
            return false;
        if (left != otherInsets.left)
            return false;
        if (right != otherInsets.right)
            return false;
        if (top != otherInsets.top)
            return false;
        return true;
    }

    @Override
    final public int hashCode() {
        // Hash folds the sides in the order left, top, right, bottom with multiplier 31,
        // consistent with equals() comparing the same four fields.
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    final public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }
}
