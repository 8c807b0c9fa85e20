// Stand-in for the Tauri barcode-scanner plugin (app.tauri.barcodescanner, not on Maven Central): scans with the
// device stand-in camera (camera.FrameSource) and decodes frames with ZXing through common.ScannerClients.
package app.tauri.barcodescanner;

import android.app.Activity;
import android.os.Vibrator;
import android.webkit.WebView;
import app.dispatch.TaskRunnable;
import app.prirelin.dispatch.DispatchTask;
import app.tauri.annotation.Command;
import app.tauri.annotation.InvokeArg;
import app.tauri.annotation.TauriPlugin;
import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;
import app.tauri.plugin.Plugin;
import camera.Analyzer;
import camera.Frame;
import com.google.zxing.Result;
import common.ScannerClients;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import preview.PreviewHost;

@TauriPlugin
public class BarcodeScannerPlugin extends Plugin implements Analyzer {
    public final Activity X;
    public PreviewHost Z;
    public Vibrator c0;
    public ScannerClients.Client d0;
    private final S.h provider = new S.h();
    private Invoke pending;

    public BarcodeScannerPlugin(Activity activity) {
        super(activity);
        X = activity;
    }

    @InvokeArg
    public static class ScanArgs {
        public List<String> formats;
        public String cameraDirection;
    }

    @Override
    public void load(WebView webView) {
        Z = new PreviewHost();
    }

    /**
     * Args {formats?: ["QR_CODE", "EAN_13", ...], cameraDirection?: "back" | "front"}; answers {content, format}
     * once a frame holds a code of those formats (QR_CODE always; none named: all).
     */
    @Command
    public void scan(Invoke invoke) {
        ScanArgs args = invoke.parseArgs(ScanArgs.class);
        ArrayList<Integer> formats = new ArrayList<>();
        if (args.formats != null) {
            for (String name : args.formats) {
                int bit = Arrays.asList(ScannerClients.FORMATS).indexOf(name);
                if (bit < 0) {
                    invoke.reject("Unsupported barcode format: " + name);
                    return;
                }
                formats.add(1 << bit);
            }
        }
        // CameraX lens facing: back 1, front 0, anything else unknown (-1), which the selector refuses.
        String direction = args.cameraDirection == null ? "back" : args.cameraDirection;
        int lensFacing = direction.equals("back") ? 1 : direction.equals("front") ? 0 : -1;
        X.runOnUiThread(() -> {
            if (pending != null) {
                invoke.reject("A scan is already running");
                return;
            }
            try {
                new TaskRunnable(17, this, formats).run();
                new DispatchTask(lensFacing, this, provider).run();
            } catch (Exception e) {
                invoke.reject(e.getMessage());
                return;
            }
            pending = invoke;
        });
    }

    /** Rejects the running scan with "cancelled" and releases the camera. */
    @Command
    public void cancel(Invoke invoke) {
        X.runOnUiThread(() -> {
            if (pending != null) {
                pending.reject("cancelled");
                stop();
            }
            invoke.resolve();
        });
    }

    private void stop() {
        pending = null;
        provider.unbindAll();
    }

    /** A frame without a code leaves the scan running. */
    @Override
    public void analyze(Frame frame) {
        Invoke invoke = pending;
        if (invoke == null) return;
        Result result = d0.process(frame);
        if (result == null) return;
        stop();
        c0.vibrate(50);
        invoke.resolve(new JSObject().put("content", result.getText()).put("format", result.getBarcodeFormat().name()));
    }
}
