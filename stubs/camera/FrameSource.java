// Stand-in for the phone's camera: the host names an image file and its pixels reach the bound analysis use case.
package camera;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public final class FrameSource {
    private static LifecycleOwner owner;
    private static y.F_2 analysis;

    /** Called by the camera provider (S.h) when it binds or unbinds use cases. */
    public static synchronized void bind(LifecycleOwner lifecycleOwner, y.F_2 useCase) {
        owner = lifecycleOwner;
        analysis = useCase;
    }

    /**
     * Reads the image (PNG, JPEG...) as the camera's next frame and hands its luminance to the bound analysis use case.
     * Returns false when no analysis is bound or its lifecycle is not started. The analyzer runs on its executor
     * (the main looper for the scanner).
     */
    public static boolean feed(File image) throws IOException {
        BufferedImage img = ImageIO.read(image);
        if (img == null) throw new IOException("Not an image: " + image);
        int w = img.getWidth(), h = img.getHeight();
        int[] argb = img.getRGB(0, 0, w, h, null, 0, w);
        byte[] luma = new byte[w * h];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i], a = p >>> 24;
            int l = (299 * (p >> 16 & 255) + 587 * (p >> 8 & 255) + 114 * (p & 255)) / 1000;
            luma[i] = (byte) ((l * a + 255 * (255 - a)) / 255);
        }
        y.F_2 target;
        synchronized (FrameSource.class) {
            if (analysis == null || !analysis.active || !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return false;
            target = analysis;
        }
        target.q.analyze(new Frame(w, h, luma));
        return true;
    }
}
