/*
 * Builds the HTML and parses the request lines for a small HTTP server that serves one shared
 * file. buildDownloadPage runs the file name and link path through escapeHtml before placing them
 * in markup, and picks Spanish or English text from the Lang argument. parseRequestLine turns the
 * first line of a request into a method and path pair, or null when the line cannot be used.
 */
package app.prirelin.link;

import kotlin.Pair;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Locale;

/**
 * Helpers for the small HTTP server that serves a shared file: HTML escaping, the download page
 * and request-line parsing.
 */
public final class Http {
    /** Escape a value for safe interpolation into HTML text/attributes. */
    public static String escapeHtml(String s) {
        // Ampersands are replaced first; replacing them later would turn the & of each entity just
        // inserted into &amp;. Example: a<"b" becomes a&lt;&quot;b&quot;.
        return StringsKt.replace(
                StringsKt.replace(
                        StringsKt.replace(
                                StringsKt.replace(s, "&", "&amp;", false),
                                "<", "&lt;", false),
                        ">", "&gt;", false),
                "\"", "&quot;", false);
    }

    /** The download page for a shared file. All values are escaped. */
    public static String buildDownloadPage(String fileName, long fileSize, String downloadPath, Lang lang) {
        String n = escapeHtml(fileName);
        // Any language other than Lang.ES gets the English strings.
        boolean es = lang == Lang.ES;
        String sharedFrom = es ? "compartido desde un celular cercano" : "shared from a phone nearby";
        String download = es ? "Descargar" : "Download";
        String note = es
                ? "El archivo viene directo del otro celular por esta red. Deja de estar disponible cuando esa persona deja de compartir."
                : "The file comes straight from the other phone over this network. It stops being available when they stop sharing.";
        String size;
        // Any negative size is shown as unknown.
        if (fileSize < 0) {
            size = es ? "tama\u00f1o desconocido" : "unknown size";
        } else if (fileSize < 1024) {
            size = fileSize + " B";
        } else if (fileSize < 1024 * 1024) {
            // Units step by 1024, so 1536 bytes gives 1.5 KB and 5242880 gives 5.0 MB;
            // String.format uses the default locale, so the decimal mark can be a comma.
            size = String.format("%.1f KB", fileSize / 1024.0);
        } else if (fileSize < 1024L * 1024 * 1024) {
            size = String.format("%.1f MB", fileSize / 1024.0 / 1024.0);
        } else {
            size = String.format("%.2f GB", fileSize / 1024.0 / 1024.0 / 1024.0);
        }
        // The path is escaped before going into href, so a quote in it cannot end the attribute;
        // the size text is built from numbers above.
        return "<!doctype html><html lang=\"" + lang.tag + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">\n"
                + "<title>" + n + "</title>"
                + "<style>body{font:16px system-ui,sans-serif;margin:0;padding:32px 20px;background:#0f1115;color:#e8eaed}\n"
                + ".c{max-width:420px;margin:auto}.n{font-size:20px;font-weight:600;word-break:break-all}.s{color:#9aa0a6;margin:6px 0 24px}\n"
                + "a{display:block;text-align:center;background:#4fb3b6;color:#0f1115;padding:14px;border-radius:10px;font-weight:600;text-decoration:none}\n"
                + "p{color:#9aa0a6;font-size:13px}</style></head><body><div class=\"c\">"
                + "<div class=\"n\">" + n + "</div><div class=\"s\">" + size + " \u00b7 " + sharedFrom + "</div>\n"
                + "<a href=\"" + escapeHtml(downloadPath) + "\">" + download + "</a><p>" + note
                + "</p></div></body></html>";
    }

    /** Given the request line `GET /path HTTP/1.1`, return (upper-cased method, path without query). */
    public static Pair parseRequestLine(String requestLine) {
        if (requestLine == null) return null;
        String line = StringsKt.trim(requestLine).toString();
        if (line == null) return null;
        // Splitting on a single space means a doubled space leaves an empty second part, which
        // then fails the slash test.
        List<String> parts = StringsKt.split(line, new String[]{" "}, false, 0);
        // A method and a path are both required, and the path must start with a slash, so a target
        // such as * or a full URL gives null.
        if (parts.size() < 2 || !StringsKt.startsWith(parts.get(1), "/", false)) return null;
        // Locale.ROOT keeps upper-casing independent of the device language.
        String method = parts.get(0).toUpperCase(Locale.ROOT);
        String path = parts.get(1);
        // Everything from the first ? on is dropped: /f?x=1 gives /f.
        int q = path.indexOf('?');
        if (q != -1) path = path.substring(0, q);
        return new Pair(method, path);
    }
}
