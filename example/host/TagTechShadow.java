// Lets NfcA/NfcB/... connect, close and isConnected run the framework's own code through the tag's INfcTag
// (Robolectric's shadow fakes them with a flag), so a tag that left the field fails as on a phone.
package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class TagTechShadow {
    @RealObject Object real;

    @Implementation
    protected void connect() throws IOException {
        reflector(Real.class, real).connect();
    }

    @Implementation
    protected void close() throws IOException {
        reflector(Real.class, real).close();
    }

    @Implementation
    protected boolean isConnected() {
        return reflector(Real.class, real).isConnected();
    }

    @Implements(className = "android.nfc.tech.IsoDep")
    public static class IsoDepShadow extends TagTechShadow {}

    @ForType(className = "android.nfc.tech.BasicTagTechnology")
    interface Real {
        @Direct
        void connect() throws IOException;

        @Direct
        void close() throws IOException;

        @Direct
        boolean isConnected();
    }
}
