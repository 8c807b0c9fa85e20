// Stand-in for CameraX's ImageProxy (Google's Maven only): one frame's luminance plane.
package camera;

public class Frame {
    public final int width;
    public final int height;
    public final byte[] luma;

    public Frame(int width, int height, byte[] luma) {
        this.width = width;
        this.height = height;
        this.luma = luma;
    }
}
