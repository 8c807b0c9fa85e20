package app.prirelin.link;

import java.util.Locale;

/**
 * Picks the share page's language for the browser that asked.
 */
public final class ReceiverLanguage {

    /**
     * ES when the Accept-Language range with the highest q (the first on a tie) is Spanish, else EN;
     * a null header gives EN. Ranges with q=0 are never picked.
     */
    public static Lang fromAcceptLanguage(String header) {
        if (header == null) {
            return Lang.EN;
        }
        String best = "";
        double bestQ = 0;
        for (String item : header.split(",")) {
            String[] parts = item.split(";");
            double q = 1;
            for (int i = 1; i < parts.length; i++) {
                String param = parts[i].trim();
                if (param.startsWith("q=")) {
                    try {
                        q = Double.parseDouble(param.substring(2));
                    } catch (NumberFormatException e) {
                        q = 0;
                    }
                }
            }
            String range = parts[0].trim();
            if (!range.isEmpty() && q > bestQ) {
                best = range.toLowerCase(Locale.ROOT);
                bestQ = q;
            }
        }
        return best.equals("es") || best.startsWith("es-") ? Lang.ES : Lang.EN;
    }
}
