package app.prirelin.link;

import android.text.TextUtils;

public final class Logger {

    public static final class Companion {

        /** Builds a tag of the form {@code Tauri} or {@code Tauri/part/part...}. */
        public static String buildUserAgent(String... parts) {
            if (parts.length == 0) {
                return "Tauri";
            }
            StringBuilder sb = new StringBuilder();
            sb.append("Tauri");
            sb.append("/");
            sb.append(TextUtils.join("/", parts));
            return sb.toString();
        }
    }
}
