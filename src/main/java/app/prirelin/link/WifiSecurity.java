/*
 * Maps a security capability string to a coarse type by keyword, after upper-casing, so case is
 * ignored.
 */
package app.prirelin.link;

import kotlin.text.StringsKt;

import java.util.Locale;

public final class WifiSecurity {
    public static String toSecurityType(String security) {
        String str = security.toUpperCase(Locale.ROOT);
        // The order decides mixed strings: "[WPA2-PSK+SAE]" yields wpa2, "[WPA2-EAP]" yields
        // enterprise, and no keyword yields open.
        return StringsKt.contains(str, "EAP", false)
                ? "enterprise"
                : StringsKt.contains(str, "PSK", false)
                ? "wpa2"
                : StringsKt.contains(str, "SAE", false)
                ? "wpa3"
                : StringsKt.contains(str, "WEP", false)
                ? "wep"
                : "open";
    }
}
