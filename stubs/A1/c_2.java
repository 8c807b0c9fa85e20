// Stand-in for Tink's KeysetHandle as the app calls it; hands on to tink-android 1.24.
package A1;

import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.RegistryConfiguration;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.security.GeneralSecurityException;

public class c_2 {
    private final KeysetHandle handle;

    public c_2(KeysetHandle handle) {
        this.handle = handle;
    }

    /** getPrimitive for W2.a_2 / W2.c_2: Tink's primitive behind the app's interface. */
    public Object y(Class<?> type) throws GeneralSecurityException {
        Object primitive = handle.getPrimitive(RegistryConfiguration.get(), type.getInterfaces()[0]);
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            try {
                return method.invoke(primitive, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
