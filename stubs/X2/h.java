// Stand-in for Tink's KeyTypeManager for AES-SIV (gone in 1.24), an inert holder: W2.n_2.f registers the real one.
package X2;

public class h {
    public final Class<?> keyClass;

    public h(Class<?> keyClass, f_2[] factories, int kind) {
        this.keyClass = keyClass;
    }
}
