/*
 * Takes deep-link URLs from Android VIEW intents and passes them to the web side. load first reads
 * the associated-domain rules into config, then checks the launch intent; onNewIntent applies the
 * same check to later intents. A URL that isUrlAllowed accepts becomes currentUrl and is sent as a
 * url payload over eventHandler, the channel set by setEventHandler. getCurrent returns
 * currentUrl, which is null until some URL has been accepted.
 */
package app.tauri.deep_link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.PatternMatcher;
import android.webkit.WebView;

import app.tauri.annotation.Command;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Channel;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;
import app.tauri.plugin.PluginHandle;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.Iterator;

import m1.x_2;

@TauriPlugin
public final class DeepLinkPlugin extends Plugin {
    public final Activity activity;
    public PluginConfig config;
    public Channel eventHandler;
    /**
     * Changed only by accepted URLs, so a rejected intent leaves the previous value in place.
     */
    public String currentUrl = null;

    public DeepLinkPlugin(Activity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override
    public final void load(WebView webView) {
        PluginHandle pluginHandle = handle;
        Intrinsics.checkNotNull(pluginHandle);
        x_2 configParser = pluginHandle.mapper;
        PluginHandle pluginHandle2 = handle;
        Intrinsics.checkNotNull(pluginHandle2);
        // Config must be parsed before the intent check below, because isUrlAllowed rejects every
        // URL while config is null.
        this.config = (PluginConfig) configParser.e(PluginConfig.class, pluginHandle2.config);

        Intent intent = this.activity.getIntent();
        String action = intent.getAction();
        boolean isView = true;
        // Both the standard VIEW action and the org.chromium.arc variant count; any other action,
        // or a VIEW intent without data, is ignored.
        if (!Intrinsics.areEqual(action, "android.intent.action.VIEW") && !Intrinsics.areEqual(action, "org.chromium.arc.intent.action.VIEW")) {
            isView = false;
        }
        if (isView && intent.getData() != null) {
            String url = String.valueOf(intent.getData());
            if (isUrlAllowed(url)) {
                this.currentUrl = url;
                JSObject payload = new JSObject();
                payload.put("url", this.currentUrl);
                Channel channel = this.eventHandler;
                // With no channel registered yet, the URL is not sent but stays readable through
                // getCurrent.
                if (channel != null) {
                    channel.send(payload);
                }
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        // Same acceptance rules as load, applied to later intents and using the config that load
        // already parsed.
        boolean isViewAction = Intrinsics.areEqual(intent.getAction(), "android.intent.action.VIEW");
        boolean isView = true;
        if (!isViewAction && !Intrinsics.areEqual(intent.getAction(), "org.chromium.arc.intent.action.VIEW")) {
            isView = false;
        }
        if (isView && intent.getData() != null) {
            String url = String.valueOf(intent.getData());
            if (isUrlAllowed(url)) {
                this.currentUrl = url;
                JSObject payload = new JSObject();
                payload.put("url", this.currentUrl);
                Channel channel = this.eventHandler;
                if (channel != null) {
                    channel.send(payload);
                }
            }
        }
    }

    @Command
    public final void getCurrent(Invoke invoke) {
        Intrinsics.checkNotNullParameter(invoke, "invoke");
        JSObject payload = new JSObject();
        // Resolves with whatever currentUrl holds, including null when no URL has been accepted.
        payload.put("url", this.currentUrl);
        invoke.resolve(payload);
    }

    /**
     * Returns true for the first domain in config.mobile whose scheme and host match and whose
     * path passes at least one path rule or which has no path rules. It returns false when there
     * is no config or no domain, when the URL fails to parse or has no scheme, and when no domain
     * fits. Example: a URL with scheme HTTPS, host H and path /a/b fits a domain with the default
     * schemes, host h and pathPrefix /a, because scheme and host compare ignoring case and /a/b
     * starts with /a.
     */
    public final boolean isUrlAllowed(String url) {
        PluginConfig pluginConfig = this.config;
        if (pluginConfig == null || pluginConfig.getMobile().isEmpty()) {
            return false;
        }
        Uri uri;
        try {
            uri = Uri.parse(url);
            Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
        } catch (Exception ignored) {
            return false;
        }
        String scheme = uri.getScheme();
        // A string with no scheme, such as a bare path, is rejected here.
        if (scheme == null) {
            return false;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        // A URL without a path is matched as the empty string, so it passes only rules that accept
        // an empty path, or a domain with no path rules.
        if (path == null) {
            path = "";
        }
        for (AssociatedDomain associatedDomain : pluginConfig.getMobile()) {
            Iterable<String> schemes = associatedDomain.getScheme();
            // A domain whose scheme list was set to empty can never match, so it is skipped.
            if (schemes instanceof Collection && ((Collection) schemes).isEmpty()) {
                continue;
            }
            boolean schemeMatches = false;
            Iterator<String> schemeIterator = schemes.iterator();
            while (schemeIterator.hasNext()) {
                if (StringsKt.equals(schemeIterator.next(), scheme, true)) {
                    schemeMatches = true;
                    break;
                }
            }
            if (!schemeMatches) {
                continue;
            }
            // A null domain host accepts any host; otherwise the comparison ignores case, and a
            // URL without a host fails it.
            if (associatedDomain.getHost() == null || StringsKt.equals(host, associatedDomain.getHost(), true)) {
                // Path rules are tried in the order exact, pattern, prefix, suffix; the first hit
                // returns true, and a miss falls through to the next kind of rule.
                if (!((Collection) associatedDomain.getPath()).isEmpty() && ((Iterable) associatedDomain.getPath()).iterator().hasNext()) {
                    Iterator pathIterator = ((Iterable) associatedDomain.getPath()).iterator();
                    while (pathIterator.hasNext()) {
                        if (Intrinsics.areEqual((String) pathIterator.next(), path)) {
                            return true;
                        }
                    }
                }
                if (!((Collection) associatedDomain.getPathPattern()).isEmpty() && ((Iterable) associatedDomain.getPathPattern()).iterator().hasNext()) {
                    Iterator patternIterator = ((Iterable) associatedDomain.getPathPattern()).iterator();
                    while (patternIterator.hasNext()) {
                        String pattern = (String) patternIterator.next();
                        boolean matches = false;
                        try {
                            // A pattern that makes PatternMatcher throw counts as no match instead
                            // of aborting the whole check.
                            matches = new PatternMatcher(pattern, 2).match(path);
                        } catch (Exception ignored) {
                        }
                        if (matches) {
                            return true;
                        }
                    }
                }
                if (!((Collection) associatedDomain.getPathPrefix()).isEmpty() && ((Iterable) associatedDomain.getPathPrefix()).iterator().hasNext()) {
                    Iterator prefixIterator = ((Iterable) associatedDomain.getPathPrefix()).iterator();
                    while (prefixIterator.hasNext()) {
                        // Exact, prefix and suffix tests are case-sensitive, unlike the scheme and
                        // host tests.
                        if (StringsKt.startsWith(path, (String) prefixIterator.next(), false)) {
                            return true;
                        }
                    }
                }
                if (!((Collection) associatedDomain.getPathSuffix()).isEmpty() && ((Iterable) associatedDomain.getPathSuffix()).iterator().hasNext()) {
                    Iterator suffixIterator = ((Iterable) associatedDomain.getPathSuffix()).iterator();
                    while (suffixIterator.hasNext()) {
                        String suffix = (String) suffixIterator.next();
                        Intrinsics.checkNotNullParameter(suffix, "suffix");
                        if (path.endsWith(suffix)) {
                            return true;
                        }
                    }
                }
                // A domain without any path rules accepts every path
                if (associatedDomain.getPath().isEmpty() && associatedDomain.getPathPattern().isEmpty() && associatedDomain.getPathPrefix().isEmpty() && associatedDomain.getPathSuffix().isEmpty()) {
                    return true;
                }
            }
        }
        // Reached when no domain matched; a domain whose path rules all missed does not fall back
        // to accepting every path, because that needs all four lists to be empty.
        return false;
    }

    @Command
    public final void setEventHandler(Invoke invoke) {
        Intrinsics.checkNotNullParameter(invoke, "invoke");
        // Replaces any earlier channel, so only the latest registered handler receives URLs;
        // getHandler throws if the call carried no handler.
        this.eventHandler = ((SetEventHandlerArgs) invoke.parseArgs(SetEventHandlerArgs.class)).getHandler();
        invoke.resolve();
    }

    public static final class Companion {}
}
