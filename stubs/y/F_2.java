// Stand-in for CameraX's ImageAnalysis use case and its analyzer wrapper (androidx.camera.core, Google's Maven only).
package y;

import camera.Analyzer;
import camera.Frame;
import java.util.concurrent.Executor;

public class F_2 {
    public final E.e0_2 config;
    public final Object p = new Object();
    public final W q = new W();
    public Executor r;
    public Analyzer s;
    public boolean active;

    public F_2(E.e0_2 config) {
        this.config = config;
    }

    /** notifyActive. */
    public void o() {
        active = true;
    }

    /** ImageAnalysisAbstractAnalyzer: hands each frame to the analyzer on its executor. */
    public static class W {
        public final Object n0 = new Object();
        public Analyzer U;
        public Executor a0;

        public void analyze(Frame frame) {
            Analyzer analyzer;
            Executor executor;
            synchronized (n0) {
                analyzer = U;
                executor = a0;
            }
            if (analyzer != null) executor.execute(() -> analyzer.analyze(frame));
        }
    }
}
