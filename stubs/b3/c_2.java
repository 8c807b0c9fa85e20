// Stand-in for Tink's DeterministicAeadWrapper instance (registered through W2.n_2.h).
package b3;

public final class c_2 {
    public static final c_2 b = new c_2();
}
