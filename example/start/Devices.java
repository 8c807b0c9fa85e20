package start;

/** Host lines for device host lines: Wi-Fi, apps, location, wallet, camera frames (README lists them). */
final class Devices {
    private Devices() {}

    /** Handles the line when its first word is one of these lines' words. */
    static boolean handle(Phone phone, String[] w, String rest) throws Exception {
        switch (w[0]) {
            case "frame": { // frame PATH: the camera sees this image
                camera.Frame f = camera.FrameSource.feed(new java.io.File(rest));
                phone.idle();
                if (f == null) phone.emit("frame", "bound", false);
                else phone.emit("frame", "lensFacing", camera.FrameSource.lens, "width", f.width, "height", f.height);
                return true;
            }
            default:
                return false;
        }
    }
}
