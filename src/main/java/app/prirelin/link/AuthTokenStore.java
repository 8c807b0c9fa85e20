package app.prirelin.link;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;

import i3.F_2;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.ProviderException;
import java.util.Arrays;

import javax.crypto.KeyGenerator;

import k.f1_2;

public final class AuthTokenStore {
    /**
     * A ProviderException during key generation is rethrown as GeneralSecurityException with the
     * same message; loading the keystore can also throw IOException.
     */
    public static R0.b_2 createSessionStore(Context context) throws IOException, GeneralSecurityException {
        context.getApplicationContext();

        KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .setKeySize(256)
                .build();
        if (spec == null) {
            throw new NullPointerException("KeyGenParameterSpec was null after build() check");
        }
        Object keyLock = R0.c_2.a;
        // These checks require a 256-bit GCM key with no padding, usable for both encryption and
        // decryption (purposes 3); a spec that differs is rejected before the keystore is touched.
        if (spec.getKeySize() != 256) {
            throw new IllegalArgumentException("invalid key size, want 256 bits got " + spec.getKeySize() + " bits");
        }
        if (!Arrays.equals(spec.getBlockModes(), new String[]{"GCM"})) {
            throw new IllegalArgumentException("invalid block mode, want GCM got " + Arrays.toString(spec.getBlockModes()));
        }
        if (spec.getPurposes() != 3) {
            throw new IllegalArgumentException("invalid purposes mode, want PURPOSE_ENCRYPT | PURPOSE_DECRYPT got " + spec.getPurposes());
        }
        if (!Arrays.equals(spec.getEncryptionPaddings(), new String[]{"NoPadding"})) {
            throw new IllegalArgumentException("invalid padding mode, want NoPadding got " + Arrays.toString(spec.getEncryptionPaddings()));
        }
        // Keys that need user authentication are accepted only with a validity window of at least
        // one second.
        if (spec.isUserAuthenticationRequired() && spec.getUserAuthenticationValidityDurationSeconds() < 1) {
            throw new IllegalArgumentException("per-operation authentication is not supported (UserAuthenticationValidityDurationSeconds must be >0)");
        }
        // The lock on R0.c_2.a stops two concurrent callers from both finding the alias missing
        // and each generating a key under it.
        synchronized (R0.c_2.a) {
            String keystoreAlias = spec.getKeystoreAlias();
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // An AndroidKeyStore instance must be loaded, here with a null parameter, before
            // containsAlias can be called on it.
            keyStore.load(null);
            // An existing key is reused, so data encrypted in earlier sessions stays readable; a
            // new key is generated only when the alias is absent.
            if (!keyStore.containsAlias(keystoreAlias)) {
                try {
                    KeyGenerator keyGenerator = KeyGenerator
                        .getInstance("AES", "AndroidKeyStore");
                    keyGenerator.init(spec);
                    keyGenerator.generateKey();
                } catch (ProviderException e) {
                    String message = e.getMessage();
                    throw new GeneralSecurityException(message, e);
                }
            }
        }
        String keystoreAlias2 = spec.getKeystoreAlias();
        int configFlag = b3.a_2.a;
        W2.n_2.h(b3.c_2.b);
        if (!a3.a_2.a()) {
            X2.f_2[] wrapperEntries = {new X2.f_2(W2.c_2.class, 9)};
            W2.n_2.f(new X2.h(F_2.class, wrapperEntries, 8), true);
        }
        X2.a_2.a();

        // Key and value keysets are kept in the same preferences file as the entries
        Context applicationContext3 = context.getApplicationContext();
        f1_2 keysetBuilder = new f1_2();
        keysetBuilder.f = W2.b_2.a("AES256_SIV");
        if (applicationContext3 == null) {
            throw new IllegalArgumentException("need an Android context");
        }
        keysetBuilder.a = applicationContext3;
        keysetBuilder.b = "__androidx_security_crypto_encrypted_prefs_key_keyset__";
        keysetBuilder.c = "identity_session";
        String keyUri = "android-keystore://" + keystoreAlias2;
        if (!keyUri.startsWith("android-keystore://")) {
            throw new IllegalArgumentException("key URI must start with android-keystore://");
        }
        keysetBuilder.d = keyUri;

        c3.a_2 build = keysetBuilder.c();
        A1.c_2 handle;
        synchronized (build) {
            handle = build.a.c();
        }

        f1_2 keysetBuilder2 = new f1_2();
        keysetBuilder2.f = W2.b_2.a("AES256_GCM");
        keysetBuilder2.a = applicationContext3;
        // Differs from the first builder only in the algorithm string and the stored keyset name,
        // so the two keysets are kept as separate entries.
        keysetBuilder2.b = "__androidx_security_crypto_encrypted_prefs_value_keyset__";
        keysetBuilder2.c = "identity_session";
        String keyUri2 = "android-keystore://" + keystoreAlias2;
        if (!keyUri2.startsWith("android-keystore://")) {
            throw new IllegalArgumentException("key URI must start with android-keystore://");
        }
        keysetBuilder2.d = keyUri2;

        c3.a_2 build2 = keysetBuilder2.c();
        A1.c_2 handle2;
        synchronized (build2) {
            handle2 = build2.a.c();
        }

        W2.c_2 primitive = (W2.c_2) handle.y(W2.c_2.class);
        W2.a_2 primitive2 = (W2.a_2) handle2.y(W2.a_2.class);
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to this app.
        SharedPreferences sharedPreferences = applicationContext3.getSharedPreferences("identity_session", 0);
        // primitive2 comes from the AES256_GCM keyset and primitive from the AES256_SIV keyset,
        // and the constructor receives them in that order.
        return new R0.b_2(sharedPreferences, primitive2, primitive);
    }
}
