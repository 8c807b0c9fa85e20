package app.prirelin.link;

import text.StringUtils;

import java.util.Locale;

public final class WifiSecurity {
    /**
     * Order breaks ties: EAP beats PSK, and PSK beats SAE, so mixed PSK and SAE gives wpa2. No
     * match gives open.
     */
    public static String toSecurityType(String security) {
        String str = security.toUpperCase(Locale.ROOT);
        return StringUtils.contains(str, "EAP")
                ? "enterprise"
                : StringUtils.contains(str, "PSK")
                ? "wpa2"
                : StringUtils.contains(str, "SAE")
                ? "wpa3"
                : StringUtils.contains(str, "WEP")
                ? "wep"
                : "open";
    }
}
