// Stand-in for the phone's camera: the host names an image file and its pixels reach the bound analysis use case.
package camera;

import android.util.Size;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public final class FrameSource {
    /** Lens facing of the bound camera (CameraX numbering: 0 front, 1 back). */
    public static int lens;
    private static LifecycleOwner owner;
    private static y.F_2 analysis;

    /** Called by the camera provider (S.h) when it binds or unbinds use cases. */
    public static synchronized void bind(LifecycleOwner lifecycleOwner, int lensFacing, y.F_2 useCase) {
        owner = lifecycleOwner;
        lens = lensFacing;
        analysis = useCase;
    }

    /**
     * The bound camera sees the image (PNG, JPEG...): scaled to fit the analysis use case's target resolution on a
     * white field, its luminance goes to the analyzer on its executor (the main looper for the scanner). Returns that
     * frame, or null when no analysis is bound or its lifecycle is not started.
     */
    public static Frame feed(File image) throws IOException {
        BufferedImage img = ImageIO.read(image);
        if (img == null) throw new IOException("Not an image: " + image);
        y.F_2 target;
        synchronized (FrameSource.class) {
            if (analysis == null || !analysis.active || !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return null;
            target = analysis;
        }
        Size size = (Size) target.config.options.get(E.h0_2.n);
        int w = size == null ? img.getWidth() : size.getWidth(), h = size == null ? img.getHeight() : size.getHeight();
        double s = Math.min((double) w / img.getWidth(), (double) h / img.getHeight());
        int dw = (int) (img.getWidth() * s), dh = (int) (img.getHeight() * s);
        BufferedImage scene = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scene.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.drawImage(img, (w - dw) / 2, (h - dh) / 2, dw, dh, null);
        g.dispose();
        int[] rgb = scene.getRGB(0, 0, w, h, null, 0, w);
        byte[] luma = new byte[w * h];
        for (int i = 0; i < rgb.length; i++) {
            int p = rgb[i];
            luma[i] = (byte) ((299 * (p >> 16 & 255) + 587 * (p >> 8 & 255) + 114 * (p & 255)) / 1000);
        }
        Frame frame = new Frame(w, h, luma);
        target.q.analyze(frame);
        return frame;
    }
}
