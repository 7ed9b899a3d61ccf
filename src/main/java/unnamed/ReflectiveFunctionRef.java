/*
 * A function reference that describes a callable by its owner class, name and signature, with a
 * fixed arity and an optional bound receiver. Unbound references use NoReceiver.INSTANCE as the
 * receiver. Equality needs the same name, signature, receiver and owner. The hash uses only
 * signature, name and owner, so equal references still hash alike. toString prints a plain
 * description whenever the reflected form is this object itself.
 */
package unnamed;

public class ReflectiveFunctionRef extends CallableRefBase implements ArityFunction, ReflectedCallable, FunctionMarker {
    public final byte arity;

    public ReflectiveFunctionRef(int arity, Class owner, String name, String signature, int flags) {
        this(arity, NoReceiver.INSTANCE, owner, name, signature, flags);
    }

    public ReflectiveFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        // Only the lowest bit of flags reaches the base class, as a boolean; the other bits are
        // ignored here.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        // Narrowed to a byte, so an arity outside -128..127 wraps, for example 200 becomes -56.
        this.arity = (byte) arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ReflectiveFunctionRef) {
            ReflectiveFunctionRef other = (ReflectiveFunctionRef) obj;
            // The receiver may be null on both sides, and the owners are compared last, only after
            // the cheaper string checks pass.
            if (this.name.equals(other.name) && this.signature.equals(other.signature) && CommonUtils.equalOrNull(this.receiver, other.receiver)) {
                return getOwner().equals(other.getOwner());
            }
            return false;
        } else if (obj instanceof ReflectedCallable) {
            ReflectedCallable reflectedRef = this.reflected;
            if (reflectedRef == null) {
                computeReflected();
                this.reflected = this;
                reflectedRef = this;
            }
            return obj.equals(reflectedRef);
        }
        return false;
    }

    public final int hashCode() {
        getOwner();
        // Adds the signature hash to Strings.mixHash applied to the name, seeded with the owner
        // hash times 31.
        return this.signature.hashCode() + Strings.mixHash(this.name, getOwner().hashCode() * 31, 31);
    }

    public final String toString() {
        ReflectedCallable reflectedRef = this.reflected;
        // When reflected is unset it is filled in with this object, so the plain message below is
        // used unless reflected was set to another object earlier.
        if (reflectedRef == null) {
            computeReflected();
            this.reflected = this;
            reflectedRef = this;
        }
        if (reflectedRef != this) {
            return reflectedRef.toString();
        }
        String str = this.name;
        // The name "<init>" marks a constructor; any other name is quoted inside the function
        // message.
        return "<init>".equals(str) ? "constructor (Kotlin reflection is not available)" : DownloadLog.concat3("function ", str, " (Kotlin reflection is not available)");
    }
}
