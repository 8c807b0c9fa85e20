package start;

/** Host lines for the second phone for Nearby sharing (README lists them). */
final class Peer {
    private Peer() {}

    /** Handles the line when its first word is one of these lines' words. */
    static boolean handle(Phone phone, String[] w, String rest) throws Exception {
        switch (w[0]) {
            case "peer": // a second phone running the app, driven as plugin "vibeout-nfc-peer"
                app.tauri.plugin.PluginManager.plugins.put("vibeout-nfc-peer", new app.tauri.plugin.PluginHandle(
                        new app.prirelin.link.VibeoutNfcPlugin(phone.activity), "{}", new m1.x_2()));
                return true;
            default:
                return false;
        }
    }
}
