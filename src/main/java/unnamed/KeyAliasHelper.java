/*
 * Static helper that returns the keystore alias carried by a KeyGenParameterSpec.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;

public abstract class KeyAliasHelper {
    public static String getKeystoreAlias(KeyGenParameterSpec keyGenParameterSpec) {
        return keyGenParameterSpec.getKeystoreAlias();
    }
}
