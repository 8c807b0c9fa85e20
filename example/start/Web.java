package start;

/** Host lines for WebView host lines: requests, page loads, dialogs, script results, haptics, user agent (README lists them). */
final class Web {
    private Web() {}

    /** Handles the line when its first word is one of these lines' words. */
    static boolean handle(Phone phone, String[] w, String rest) throws Exception {
        switch (w[0]) {
            default:
                return false;
        }
    }
}
