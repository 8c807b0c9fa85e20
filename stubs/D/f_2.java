// Stand-in for CameraX's analyzer lambda (image -> analyzer.analyze(image)) (Google's Maven only).
package D;

import camera.Analyzer;
import camera.Frame;

public class f_2 implements Analyzer {
    public final int kind;
    public final Object target;

    public f_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void analyze(Frame frame) {
        ((Analyzer) target).analyze(frame);
    }
}
