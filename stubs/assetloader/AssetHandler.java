// Stand-in for androidx.webkit's WebViewAssetLoader.AssetsPathHandler (an AAR, not on Maven Central).
package assetloader;

import android.content.Context;

import assets.AssetPathResolver;

public final class AssetHandler {
    public final AssetPathResolver resolver;

    public AssetHandler(Context context) {
        this.resolver = new AssetPathResolver(context);
    }
}
