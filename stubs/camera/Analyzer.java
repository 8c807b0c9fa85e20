// Stand-in for CameraX's ImageAnalysis.Analyzer (Google's Maven only).
package camera;

public interface Analyzer {
    void analyze(Frame frame);
}
