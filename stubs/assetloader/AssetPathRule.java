// Stand-in for androidx.webkit's WebViewAssetLoader.PathMatcher (an AAR, not on Maven Central).
package assetloader;

public final class AssetPathRule {
    public final String authority;
    public final String path;
    public final AssetHandler handler;

    public AssetPathRule(String authority, String path, AssetHandler handler) {
        this.authority = authority;
        this.path = path;
        this.handler = handler;
    }
}
