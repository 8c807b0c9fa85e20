package start;

/** Host lines for the second phone for Nearby sharing (README lists them). */
final class Peer {
    private Peer() {}

    /** Handles the line when its first word is one of these lines' words. */
    static boolean handle(Phone phone, String[] w, String rest) throws Exception {
        switch (w[0]) {
            default:
                return false;
        }
    }
}
