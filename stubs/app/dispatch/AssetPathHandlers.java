// Stand-in for androidx.webkit's WebViewAssetLoader (an AAR, not on Maven Central).
package app.dispatch;

import java.util.ArrayList;

public final class AssetPathHandlers {
    /** AssetPathRule entries, tried in order. */
    public final ArrayList rules;

    public AssetPathHandlers(ArrayList rules) {
        this.rules = rules;
    }
}
