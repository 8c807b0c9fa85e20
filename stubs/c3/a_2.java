// Stand-in for Tink's AndroidKeysetManager as R8 left it; hands on to tink-android 1.24.
package c3;

import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import java.security.GeneralSecurityException;

public class a_2 {
    public final Manager a;

    public a_2(AndroidKeysetManager manager) {
        a = new Manager(manager);
    }

    public static class Manager {
        private final AndroidKeysetManager manager;

        Manager(AndroidKeysetManager manager) {
            this.manager = manager;
        }

        /** getKeysetHandle. */
        public A1.c_2 c() throws GeneralSecurityException {
            return new A1.c_2(manager.getKeysetHandle());
        }
    }
}
