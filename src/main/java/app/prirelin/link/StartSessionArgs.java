/*
 * Invoke argument holding a presence-check interval in milliseconds, 250 when the caller leaves it
 * unset.
 */
package app.prirelin.link;

import app.tauri.annotation.InvokeArg;

@InvokeArg
public final class StartSessionArgs {
    private int presenceCheckMs = 250;

    public final int getPresenceCheckMs() {
        return this.presenceCheckMs;
    }

    public final void setPresenceCheckMs(int presenceCheckMs) {
        this.presenceCheckMs = presenceCheckMs;
    }
}
