// Stand-in for Tink's PrimitiveFactory (old API), an inert holder: tink-android 1.24 builds its own factories.
package X2;

public class f_2 {
    public final Class<?> primitive;

    public f_2(Class<?> primitive, int kind) {
        this.primitive = primitive;
    }
}
