/*
 * Plugin configuration holding the associated-domain rules under mobile; the default empty list
 * makes isUrlAllowed reject every URL.
 */
package app.tauri.deep_link;

import app.tauri.annotation.InvokeArg;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@InvokeArg
public final class PluginConfig {
    private List<AssociatedDomain> mobile = CollectionsKt.emptyList();

    public final List<AssociatedDomain> getMobile() {
        return this.mobile;
    }

    public final void setMobile(List<AssociatedDomain> mobile) {
        Intrinsics.checkNotNullParameter(mobile, "<set-?>");
        this.mobile = mobile;
    }
}
