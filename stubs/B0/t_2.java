// Stand-in for Play services' RegistrationMethods: the register method of one listener registration.
package B0;

public final class t_2 {
    public final A2.i_2 V;

    public t_2(A2.i_2 register) {
        this.V = register;
    }
}
