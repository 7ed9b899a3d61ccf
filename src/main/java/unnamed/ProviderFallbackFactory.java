/*
 * Creates a security object named by the caller through a ProviderInstanceCreator, trying specific
 * installed providers in a fixed order before giving up. The constructor fixes the creator and a
 * mode byte, and createInstance is the only entry point. Mode 0 tries two providers and, if none
 * succeeds, asks the creator with a null provider. Every other mode tries three providers and
 * throws GeneralSecurityException when all of them fail.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;

public final class ProviderFallbackFactory implements ProviderInstanceSource {
    /**
     * Selects the fallback policy: 0 ends with a null-provider call whose exceptions propagate,
     * and any other value ends with an exception.
     */
    public final byte mode;
    public final ProviderInstanceCreator factory;

    public ProviderFallbackFactory(ProviderInstanceCreator creator, byte b) {
        this.mode = b;
        this.factory = creator;
    }
    @Override
    public final Object createInstance(String name) throws GeneralSecurityException {
        Object createInstance;
        byte b = mode;
        ProviderInstanceCreator creator = factory;
        switch (b) {
            case 0:
            {
                // Providers that are not installed are dropped, so an empty list sends mode 0
                // straight to the null-provider call below.
                String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
                ArrayList providers = new ArrayList();
                for (int i = 0; i < 2; i++) {
                    Provider provider = Security.getProvider(providerNames[i]);
                    if (provider != null) {
                        providers.add(provider);
                    }
                }
                Iterator it = providers.iterator();
                Exception exc = null;
                // The first provider whose create call returns wins; a failure only moves on to
                // the next provider in list order.
                while (it.hasNext()) {
                    Provider candidate = (Provider) it.next();
                    try {
                        createInstance = creator.create(name, candidate);
                        return createInstance;
                    } catch (Exception e) {
                        if (exc == null) {
                            exc = e;
                        }
                    }
                }
                // None of the preferred providers worked; use the default lookup.
                createInstance = creator.create(name, null);
                break;
            }
            default:
            {
                String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"};
                ArrayList providers = new ArrayList();
                for (int i2 = 0; i2 < 3; i2++) {
                    Provider provider = Security.getProvider(providerNames[i2]);
                    if (provider != null) {
                        providers.add(provider);
                    }
                }
                Iterator it2 = providers.iterator();
                Exception exc2 = null;
                while (it2.hasNext()) {
                    Provider candidate = (Provider) it2.next();
                    try {
                        createInstance = creator.create(name, candidate);
                        return createInstance;
                    } catch (Exception e2) {
                        if (exc2 == null) {
                            exc2 = e2;
                        }
                    }
                }
                // The first failure becomes the cause; when no listed provider is installed the
                // cause is null.
                throw new GeneralSecurityException("No good Provider found.", exc2);
            }
        }
        return createInstance;
    }
}
