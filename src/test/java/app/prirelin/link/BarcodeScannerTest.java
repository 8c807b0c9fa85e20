package app.prirelin.link;

import static org.junit.Assert.assertEquals;

import app.tauri.barcodescanner.BarcodeScannerPlugin;
import app.tauri.plugin.PluginManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Phone;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {
    private Phone phone;

    @Before
    public void up() {
        phone = new Phone(line -> {}, null);
    }

    @After
    public void down() {
        phone.close();
    }

    /** A temp PNG with the code (none when format is null) on a white field. */
    private static String png(BarcodeFormat format, String text) throws Exception {
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix m = format == null ? new BitMatrix(1) : new MultiFormatWriter().encode(text, format, 300, 200);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                img.setRGB(x, y, x >= 50 && y >= 50 && x < 50 + m.getWidth() && y < 50 + m.getHeight() && m.get(x - 50, y - 50) ? 0 : 0xffffff);
            }
        }
        File f = File.createTempFile("code", ".png");
        f.deleteOnExit();
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    /** Posts a scan as the page does; returns its callback id. */
    private long scan(String args) {
        return phone.send("barcode-scanner|scan", args);
    }

    /** ok and payload of the scan's answer, "none" while it still scans. */
    private String answer(long cb) throws Exception {
        JSONObject o = phone.await(cb, cb + 1, 0);
        return o == null ? "none" : o.getBoolean("ok") + " " + o.get("payload");
    }

    /** The camera sees the image; returns the host line. */
    private String frame(String path) throws Exception {
        return phone.run("frame " + path).toString();
    }

    @Test
    public void scanWithFormats() throws Exception {
        String qr = png(BarcodeFormat.QR_CODE, "https://link.example.org/open?id=7");
        String ean = png(BarcodeFormat.EAN_13, "4006381333931");
        long cb = scan("{\"formats\":[\"CODE_128\"]}"); // mask 256 | 1: QR_CODE always in, EAN_13 not
        frame(ean);
        assertEquals("none", answer(cb));
        frame(qr);
        assertEquals("true {\"content\":\"https:\\/\\/link.example.org\\/open?id=7\",\"format\":\"QR_CODE\"}", answer(cb));
        cb = scan("{\"formats\":[]}"); // mask 0: every format
        frame(ean);
        assertEquals("true {\"content\":\"4006381333931\",\"format\":\"EAN_13\"}", answer(cb));

        ((BarcodeScannerPlugin) PluginManager.plugins.get("barcode-scanner").instance).Z = null;
        assertEquals("false {\"message\":\"Something went wrong configuring the BarcodeScanner\"}", answer(scan("{}")));
    }

    @Test
    public void cameraBinding() throws Exception {
        String blank = png(null, null), qr = png(BarcodeFormat.QR_CODE, "front");
        long cb = scan("{\"cameraDirection\":\"front\"}");
        assertEquals("{\"host\":\"frame\",\"lensFacing\":0,\"width\":1280,\"height\":720}", frame(blank));
        assertEquals("none", answer(cb));
        assertEquals("true null", phone.call("barcode-scanner|cancel", "{}").getBoolean("ok") + " null");
        assertEquals("false {\"message\":\"cancelled\"}", answer(cb));
        assertEquals("{\"host\":\"frame\",\"bound\":false}", frame(qr));

        assertEquals("false {\"message\":\"The specified lens facing is invalid.\"}", answer(scan("{\"cameraDirection\":\"side\"}")));

        cb = scan("{}"); // back, bound to the activity's lifecycle: no frames while stopped
        phone.controller.pause().stop();
        assertEquals("{\"host\":\"frame\",\"bound\":false}", frame(qr));
        phone.controller.start().resume();
        assertEquals("{\"host\":\"frame\",\"lensFacing\":1,\"width\":1280,\"height\":720}", frame(qr));
        assertEquals("true {\"content\":\"front\",\"format\":\"QR_CODE\"}", answer(cb));
    }
}
