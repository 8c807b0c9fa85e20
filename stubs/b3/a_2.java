// Stand-in for Tink's DeterministicAeadConfig as R8 left it (a static read); registration is in W2.n_2.
package b3;

public final class a_2 {
    public static int a;
}
