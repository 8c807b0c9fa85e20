// Stand-in for Tink's AndroidKeysetManager.Builder as R8 left it (fields); hands on to tink-android 1.24.
package k;

import android.content.Context;
import com.google.crypto.tink.KeyTemplate;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import java.io.IOException;
import java.security.GeneralSecurityException;

public class f1_2 {
    public Context a;
    public String b;
    public String c;
    public String d;
    public KeyTemplate f;

    /** build(): reads the keyset from preference file c under name b, or makes one, wrapped by master key d. */
    public c3.a_2 c() throws IOException, GeneralSecurityException {
        return new c3.a_2(new AndroidKeysetManager.Builder().withSharedPref(a, b, c).withKeyTemplate(f)
                .withMasterKeyUri(d).build());
    }
}
