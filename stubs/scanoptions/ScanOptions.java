// Stand-in for ML Kit's BarcodeScannerOptions (Google's Maven only).
package scanoptions;

public class ScanOptions {
    /** Barcode format bits as ML Kit numbers them (see common.ScannerClients.FORMATS); 0 means all. */
    public final int formats;

    public ScanOptions(int formats) {
        this.formats = formats;
    }
}
