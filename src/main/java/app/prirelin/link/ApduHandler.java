/*
 * Holds fixed byte-array constants together with per-instance mutable state: an authenticated
 * flag, the currently selected page and a write-enabled flag.
 */
package app.prirelin.link;

public final class ApduHandler {
    public static final byte[] swOk = {(byte) 144, 0};
    public static final byte[] swFileNotFound = {(byte) 106, (byte) -126};
    public static final byte[] swInstructionNotSupported = {(byte) 109, 0};
    public static final byte[] swWrongParameters = {(byte) 107, 0};
    public static final byte[] swSecurityNotSatisfied = {(byte) 105, (byte) -126};
    public static final byte[] swConditionsNotSatisfied = {(byte) 105, (byte) -123};
    public static final byte[] selectAidCommand = {(byte) -46, (byte) 118, 0, 0, (byte) -123, 1, 1};
    public static final byte[] ccFileCommand = {0, 15, 32, 0, (byte) -1, 0, (byte) -1, 4, 6, (byte) -31, 4, 8, 0, 0, (byte) -1};
    public boolean authenticated;
    /**
     * Null means no page has been selected yet, as distinct from page 0.
     */
    public Integer selectedPage = null;
    public boolean writeEnabled;

    public static final class Companion {}
}
