// Stand-in for Tink's Registry (old API); hands on to tink-android 1.24.
package W2;

import com.google.crypto.tink.daead.AesSivKeyManager;
import com.google.crypto.tink.daead.DeterministicAeadWrapper;
import java.security.GeneralSecurityException;

public final class n_2 {
    /** registerPrimitiveWrapper(DeterministicAeadWrapper). */
    public static void h(b3.c_2 wrapper) throws GeneralSecurityException {
        DeterministicAeadWrapper.register();
    }

    /** registerKeyManager(AesSivKeyManager, newKeyAllowed). */
    public static void f(X2.h keyManager, boolean newKeyAllowed) throws GeneralSecurityException {
        AesSivKeyManager.register(newKeyAllowed);
    }
}
