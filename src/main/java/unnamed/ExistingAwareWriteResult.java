/*
 * Immutable record of one write's outcome: the resulting uri, the file name, whether the target
 * already existed, and per-step publish timings in milliseconds. Equality, hashing and the text
 * form all cover the same four fields in the same order.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ExistingAwareWriteResult {
    public final String uri;

    public final String fileName;

    public final boolean alreadyExists;

    public final Map publishTimingsMs;

    public ExistingAwareWriteResult(String str, String str2, boolean z, Map map) {
        // Rejects a null fileName with a NullPointerException before anything is stored; uri and
        // the timings map get no such check.
        str2.getClass();
        this.uri = str;
        this.fileName = str2;
        this.alreadyExists = z;
        this.publishTimingsMs = map;
    }

    @Override
    public final boolean equals(Object x) {
        if (this == x) {
            return true;
        }
        if (!(x instanceof ExistingAwareWriteResult)) {
            return false;
        }
        ExistingAwareWriteResult that = (ExistingAwareWriteResult) x;
        // Compares fields in the same order hashCode folds them, so equal results always produce
        // equal hashes.
        return this.uri.equals(that.uri) && Intrinsics.areEqual(this.fileName, that.fileName) && this.alreadyExists == that.alreadyExists && this.publishTimingsMs.equals(that.publishTimingsMs);
    }

    @Override
    public final int hashCode() {
        // Seeds with uri.hashCode() times 31 and folds in fileName the same way; alreadyExists and
        // the map are then added with the same multiply-by-31 step.
        int h = (this.uri.hashCode() * 31 + this.fileName.hashCode()) * 31;
        int boolHash = Boolean.hashCode(this.alreadyExists);
        return this.publishTimingsMs.hashCode() + ((boolHash + h) * 31);
    }

    @Override
    public final String toString() {
        String str = this.uri;
        String str2 = this.fileName;
        boolean z = this.alreadyExists;
        Object obj = this.publishTimingsMs;
        StringBuilder sb = new StringBuilder("ExistingAwareWriteResult(uri=");
        sb.append(str);
        sb.append(", fileName=");
        sb.append(str2);
        sb.append(", alreadyExists=");
        sb.append(z);
        sb.append(", publishTimingsMs=");
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
