/*
 * Decides for each class whether it is excluded from serialization or deserialization, and
 * supplies an ExclusionAdapter when it is excluded in either direction. Both exclusion lists start
 * as one shared empty list.
 */
package unnamed;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ExclusionTypeAdapterFactory implements TypeAdapterFactory, Cloneable {
    public static final ExclusionTypeAdapterFactory INSTANCE = new ExclusionTypeAdapterFactory();
    public final List deserializationExclusions;
    public final List serializationExclusions;

    /**
     * Both directions share the same empty list.
     */
    public ExclusionTypeAdapterFactory() {
        List emptyList = Collections.EMPTY_LIST;
        this.serializationExclusions = emptyList;
        this.deserializationExclusions = emptyList;
    }

    /**
     * z selects the direction: true checks serialization, false checks deserialization. The
     * non-static anonymous or local class rule applies only when z is false and the class is not
     * an enum.
     */
    public final boolean isExcluded(Class clazz, boolean z) {
        if (!z && !Enum.class.isAssignableFrom(clazz)) {
            MediaUtils mediaUtils = MediaUtilsHolder.instance;
            // Non-static anonymous and local classes are excluded
            if (!Modifier.isStatic(clazz.getModifiers()) && (clazz.isAnonymousClass() || clazz.isLocalClass())) {
                return true;
            }
        }
        Iterator it = (z ? this.serializationExclusions : this.deserializationExclusions).iterator();
        if (!it.hasNext()) {
            return false;
        }
        throw DownloadLog.fromIterator(it);
    }

    @Override // java.lang.Object
    public final Object clone() {
        try {
            // The copy is shallow, so it shares both exclusion lists with the original.
            return (ExclusionTypeAdapterFactory) super.clone();
        } catch (CloneNotSupportedException e) {
            IteratorUtil.propagate(e);
            return null;
        }
    }

    @Override
    public final TypeAdapter create(Gson gson, TypeToken typeToken) {
        Class cls = typeToken.rawType;
        boolean z = true;
        // For a non-static anonymous class, this gives false for serialization and true for
        // deserialization; ExclusionAdapter takes the deserialization flag before the
        // serialization flag.
        boolean isExcluded = isExcluded(cls, true);
        boolean isExcluded2 = isExcluded(cls, false);
        if (!isExcluded && !isExcluded2) {
            z = false;
        }
        if (z) {
            return new ExclusionAdapter(this, isExcluded2, isExcluded, gson, typeToken);
        }
        return null;
    }
}
