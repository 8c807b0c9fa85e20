/*
 * One associated-domain rule, filled from plugin configuration and read by
 * DeepLinkPlugin.isUrlAllowed. A URL fits the rule when its scheme is in scheme and its host
 * equals host ignoring case, with any host accepted when host is null. Its path must also pass one
 * of the four path lists, unless all four lists are empty.
 */
package app.tauri.deep_link;

import app.tauri.annotation.InvokeArg;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@InvokeArg
public final class AssociatedDomain {
    /**
     * Defaults to https and http; setting an empty list makes this rule match no URL.
     */
    private List<String> scheme = CollectionsKt.listOf(new String[]{"https", "http"});
    private String host;
    private List<String> path;
    private List<String> pathPattern;
    private List<String> pathPrefix;
    private List<String> pathSuffix;

    public AssociatedDomain() {
        // All four path lists start as one shared empty list, and the setters replace the
        // reference rather than adding to it; a rule whose four lists are all empty accepts every
        // path.
        List<String> emptyList = CollectionsKt.emptyList();
        this.path = emptyList;
        this.pathPattern = emptyList;
        this.pathPrefix = emptyList;
        this.pathSuffix = emptyList;
    }

    public final String getHost() {
        return this.host;
    }

    public final List<String> getPath() {
        return this.path;
    }

    public final List<String> getPathPattern() {
        return this.pathPattern;
    }

    public final List<String> getPathPrefix() {
        return this.pathPrefix;
    }

    public final List<String> getPathSuffix() {
        return this.pathSuffix;
    }

    public final List<String> getScheme() {
        return this.scheme;
    }

    /**
     * Unlike the other setters, this one accepts null, which restores the any-host behaviour.
     */
    public final void setHost(String host) {
        this.host = host;
    }

    public final void setPath(List<String> path) {
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    public final void setPathPattern(List<String> pathPattern) {
        Intrinsics.checkNotNullParameter(pathPattern, "<set-?>");
        this.pathPattern = pathPattern;
    }

    public final void setPathPrefix(List<String> pathPrefix) {
        Intrinsics.checkNotNullParameter(pathPrefix, "<set-?>");
        this.pathPrefix = pathPrefix;
    }

    public final void setPathSuffix(List<String> pathSuffix) {
        Intrinsics.checkNotNullParameter(pathSuffix, "<set-?>");
        this.pathSuffix = pathSuffix;
    }

    public final void setScheme(List<String> scheme) {
        Intrinsics.checkNotNullParameter(scheme, "<set-?>");
        this.scheme = scheme;
    }
}
