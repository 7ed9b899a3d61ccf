/*
 * Statically binds GcmSivKey to AeadPrimitive in a TypeAdapterRegistry, alongside a serializer
 * marker, a KeyTypeRegistry and a TypeUrlKeyManager for the AesGcmSivKey type URL. Static
 * initializers run in textual order, so KeyFormatRegistration.ensureRegistered() runs after the
 * first three fields exist and before the type-URL manager is built.
 */
package unnamed;

public abstract class AesGcmSivKeyBindings {
    public static final TypeAdapterRegistry keyManager = new TypeAdapterRegistry(GcmSivKey.class, AeadPrimitive.class, new AudioFocusRequestFactory((byte) 14));
    public static final EmptyMarker serializer = new EmptyMarker((byte) 4);
    public static final KeyTypeRegistry keyTypeRegistry = new KeyTypeRegistry();

    static {
        KeyFormatRegistration.ensureRegistered();
    }

    /**
     * Built only after ensureRegistered() has returned, because it is declared below the static
     * block.
     */
    public static final TypeUrlKeyManager aesGcmSivKeyTemplate = new TypeUrlKeyManager("type.googleapis.com/google.crypto.tink.AesGcmSivKey", AeadPrimitive.class, KeyMaterialKind.SYMMETRIC);
}
