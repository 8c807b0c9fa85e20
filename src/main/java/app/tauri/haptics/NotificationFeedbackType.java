package app.tauri.haptics;

import F.e_2;

import J3.a_2;

import app.tauri.annotation.InvokeArg;
import app.tauri.haptics.patterns.NotificationKt;
import app.tauri.haptics.patterns.Pattern;

import b1.I_2;

import j2.R2_2;

/**
 * Notification types taken from invoke args. Each maps to a fixed pattern in NotificationKt.
 */
@InvokeArg
public enum NotificationFeedbackType {
    @I_2("success")
    Success,
    @I_2("warning")
    Warning,
    @I_2("error")
    Error;

    private static final a_2 $ENTRIES = R2_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    /**
     * A new constant needs its own case here, or the default branch throws.
     */
    public final Pattern into() {
        switch (this) {
            case Success: return NotificationKt.a;
            case Warning: return NotificationKt.b;
            case Error: return NotificationKt.c;
            default: throw new e_2();
        }
    }
}
