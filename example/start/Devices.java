package start;

import static org.robolectric.Shadows.shadowOf;

/** Host lines for the phone's devices: Wi-Fi, apps, location, wallet, camera frames (README lists them). */
final class Devices {
    private Devices() {}

    private static android.net.wifi.WifiManager wifi(Phone phone) {
        return (android.net.wifi.WifiManager) phone.app.getSystemService(android.content.Context.WIFI_SERVICE);
    }

    private static android.location.LocationManager location(Phone phone) {
        return (android.location.LocationManager) phone.app.getSystemService(android.content.Context.LOCATION_SERVICE);
    }

    /** Handles the line when its first word is one of these lines' words. */
    static boolean handle(Phone phone, String[] w, String rest) throws Exception {
        switch (w[0]) {
            case "api-server": // api-server TOKEN: the API server (apiHost) runs on this machine, trusted
                new host.PageServer(rest);
                host.PageServer.trust();
                phone.emit("api-server", "port", 443);
                return true;
            case "frame": { // frame PATH: the camera sees this image
                camera.Frame f = camera.FrameSource.feed(new java.io.File(rest));
                int lens = camera.FrameSource.lens; // before the analyzer runs: a found code unbinds the camera
                phone.idle();
                if (f == null) phone.emit("frame", "bound", false);
                else phone.emit("frame", "lensFacing", lens, "width", f.width, "height", f.height);
                return true;
            }
            case "wifi": { // wifi SSID LEVEL CAPS: a network in the scan results
                android.net.wifi.WifiManager wm = wifi(phone);
                java.util.List<android.net.wifi.ScanResult> list = new java.util.ArrayList<>();
                if (wm.getScanResults() != null) list.addAll(wm.getScanResults());
                list.add(org.robolectric.shadows.ShadowScanResult.newInstance(w[1], "00:00:00:00:00:0" + list.size(),
                        w.length > 3 ? w[3] : "", Integer.parseInt(w[2]), 2412));
                shadowOf(wm).setScanResults(list);
                return true;
            }
            case "wifi-off": // the Wi-Fi switch is off
                wifi(phone).setWifiEnabled(false);
                return true;
            case "wifi-current": { // wifi-current SSID: the connected network
                android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
                shadowOf(info).setSSID("\"" + rest + "\"");
                shadowOf(wifi(phone)).setConnectionInfo(info);
                return true;
            }
            case "deny": // deny PERMISSION: the user takes the permission away
                shadowOf(phone.app).denyPermissions(rest);
                if (rest.endsWith("ACCESS_WIFI_STATE")) shadowOf(wifi(phone)).setAccessWifiStatePermission(false);
                return true;
            case "grant": // grant PERMISSION
                shadowOf(phone.app).grantPermissions(rest);
                if (rest.endsWith("ACCESS_WIFI_STATE")) shadowOf(wifi(phone)).setAccessWifiStatePermission(true);
                return true;
            case "app": { // app PACKAGE LABEL: an app with a launcher entry is installed
                android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
                ri.activityInfo = new android.content.pm.ActivityInfo();
                ri.activityInfo.packageName = w[1];
                ri.activityInfo.name = w[1] + ".Main";
                ri.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
                ri.activityInfo.applicationInfo.packageName = w[1];
                ri.activityInfo.nonLocalizedLabel = rest.substring(w[1].length()).trim();
                shadowOf(phone.app.getPackageManager()).addResolveInfoForIntent(
                        new android.content.Intent(android.content.Intent.ACTION_MAIN)
                                .addCategory(android.content.Intent.CATEGORY_LAUNCHER), ri);
                return true;
            }
            case "location": { // location LAT LNG [ACC]: the GPS gets a fix
                android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                l.setLatitude(Double.parseDouble(w[1]));
                l.setLongitude(Double.parseDouble(w[2]));
                if (w.length > 3) l.setAccuracy(Float.parseFloat(w[3]));
                l.setTime(System.currentTimeMillis());
                shadowOf(location(phone)).simulateLocation(l);
                return true;
            }
            case "clock": // clock MS: time on the main looper moves on (posted timeouts run)
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(w[1])));
                return true;
            case "wallet": { // wallet W H: the system asks WalletService for its cards
                app.prirelin.link.WalletService service = org.robolectric.Robolectric.setupService(
                        app.prirelin.link.WalletService.class);
                service.onWalletCardsRequested(new android.service.quickaccesswallet.GetWalletCardsRequest(
                        Integer.parseInt(w[1]), Integer.parseInt(w[2]), 64, 1),
                        new android.service.quickaccesswallet.GetWalletCardsCallback() {
                            @Override
                            public void onSuccess(android.service.quickaccesswallet.GetWalletCardsResponse r) {
                                android.service.quickaccesswallet.WalletCard c = r.getWalletCards().get(0);
                                android.graphics.Bitmap b = c.getCardImage().getBitmap();
                                phone.emit("wallet", "cards", r.getWalletCards().size(), "id", c.getCardId(),
                                        "width", b.getWidth(), "height", b.getHeight(),
                                        "description", c.getContentDescription().toString(), "action",
                                        shadowOf(c.getPendingIntent()).getSavedIntent().getAction());
                            }

                            @Override
                            public void onFailure(android.service.quickaccesswallet.GetWalletCardsError e) {
                                phone.emit("wallet", "error", e.getMessage().toString());
                            }
                        });
                return true;
            }
            default:
                return false;
        }
    }
}
