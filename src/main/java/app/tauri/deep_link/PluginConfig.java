package app.tauri.deep_link;

import G3.q_2;

import runtime.Intrinsics;

import app.tauri.annotation.InvokeArg;

import java.util.List;

/**
 * Plugin config. mobile lists the rules isUrlAllowed tries in order; an empty list rejects every
 * URL.
 */
@InvokeArg
public final class PluginConfig {
    private List<AssociatedDomain> mobile = q_2.U;

    public final List<AssociatedDomain> getMobile() {
        return this.mobile;
    }

    public final void setMobile(List<AssociatedDomain> mobile) {
        Intrinsics.checkNotNullParameter("<set-?>", mobile);
        this.mobile = mobile;
    }
}
