package start;

/** Host lines for device host lines: Wi-Fi, apps, location, wallet, camera frames (README lists them). */
final class Devices {
    private Devices() {}

    /** Handles the line when its first word is one of these lines' words. */
    static boolean handle(Phone phone, String[] w, String rest) throws Exception {
        switch (w[0]) {
            default:
                return false;
        }
    }
}
