package app.prirelin.link;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import kotlin.jvm.functions.Function0;

/**
 * Process-global state read by the HostApduService, persisted in SharedPreferences so that
 * emulation survives a process restart.
 */
public final class HceState {
    public HceState() {}

    /**
     * Replace the array rather than changing its contents. Volatile only publishes the new
     * reference.
     */
    public static volatile byte[] bytes = null;
    public static volatile Function0 onChanged = null;

    /**
     * Null turns emulation off and removes the stored bytes. apply() writes asynchronously, so a
     * process death right after may lose the change.
     */
    public static void save(Context ctx, byte[] bytesNullable) {
        SharedPreferences.Editor e = ctx.getSharedPreferences("hce_state", Context.MODE_PRIVATE).edit();
        if (bytesNullable == null) {
            e.putBoolean("enabled", false).remove("bytes");
        } else {
            // NO_WRAP keeps the value on one line and must match the flag used in restore.
            e.putBoolean("enabled", true).putString("bytes", Base64.encodeToString(bytesNullable, Base64.NO_WRAP));
        }
        e.apply();
    }

    /**
     * Called from HceService.onCreate. If bytes are already live, this is a no-op; otherwise read
     * the last-saved bytes from disk.
     */
    public static void restore(Context ctx) {
        // Bytes already in memory win over the saved copy.
        if (HceState.bytes != null) return;
        try {
            SharedPreferences p = ctx.getSharedPreferences("hce_state", Context.MODE_PRIVATE);
            // A missing or false "enabled" leaves bytes null.
            if (p.getBoolean("enabled", false)) {
                String b64 = p.getString("bytes", null);
                if (b64 != null) {
                    HceState.bytes = Base64.decode(b64, Base64.NO_WRAP);
                }
            }
        } catch (Exception e) {
            // Best-effort: if the storage is unreadable, the service behaves as if nothing is loaded.
        }
    }
}
