// Stand-in for androidx.activity's ActivityResultRegistry.CallbackAndContract (obfuscated c.d; an AAR).
package c;

import contracts.ResultContract;

public final class d {
    public final results.ResultCallback a;
    public final ResultContract b;

    public d(results.ResultCallback callback, ResultContract contract) {
        this.a = callback;
        this.b = contract;
    }
}
