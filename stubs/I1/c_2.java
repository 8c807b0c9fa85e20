// Stand-in for androidx.activity's ActivityResultContract.SynchronousResult (obfuscated I1.c_2; an AAR).
package I1;

public final class c_2 {
    /** The result value. */
    public final Object U;

    public c_2(Object value) {
        this.U = value;
    }
}
