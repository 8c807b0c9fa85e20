// Stand-in for ML Kit's BarcodeScanning (Google's Maven only); the client decodes frames with ZXing.
package common;

import camera.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import scanoptions.ScanOptions;

public final class ScannerClients {
    /** Format names in ML Kit's bit order: bit i (1 << i) is FORMATS[i]. */
    public static final String[] FORMATS = {"CODE_128", "CODE_39", "CODE_93", "CODABAR", "DATA_MATRIX", "EAN_13", "EAN_8",
            "ITF", "QR_CODE", "UPC_A", "UPC_E", "PDF_417", "AZTEC"};

    public static Client create(ScanOptions options) {
        return new Client(options.formats);
    }

    public static final class Client {
        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

        Client(int mask) {
            List<BarcodeFormat> formats = new ArrayList<>();
            for (int i = 0; i < FORMATS.length; i++) {
                if (mask == 0 || (mask & 1 << i) != 0) formats.add(BarcodeFormat.valueOf(FORMATS[i]));
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }

        /** The code in the frame, or null when the frame holds none of the formats. */
        public Result process(Frame frame) {
            try {
                return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                        frame.luma, frame.width, frame.height, 0, 0, frame.width, frame.height, false))), hints);
            } catch (NotFoundException e) {
                return null;
            }
        }
    }
}
