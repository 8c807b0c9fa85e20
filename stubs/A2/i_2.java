// Stand-in for Play services' RegisterListenerMethod: a listener holder and the service call that registers it.
package A2;

import java.util.function.Supplier;

public final class i_2 {
    public final B0.g d;
    public final Supplier<u2.j_2> register;

    public i_2(B0.g holder, Supplier<u2.j_2> register) {
        this.d = holder;
        this.register = register;
    }
}
