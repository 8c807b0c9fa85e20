// Stand-in for androidx.security-crypto's MasterKeys (Google's Maven only): its key-creation lock.
package R0;

public final class c_2 {
    public static final Object a = new Object();
}
