package app.tauri.haptics;

import F.e_2;

import J3.a_2;

import app.tauri.annotation.InvokeArg;
import app.tauri.haptics.patterns.ImpactKt;
import app.tauri.haptics.patterns.Pattern;

import b1.I_2;

import j2.R2_2;

/**
 * Impact styles taken from invoke args. Each maps to its own fixed pattern in ImpactKt.
 */
@InvokeArg
public enum ImpactFeedbackStyle {
    @I_2("light")
    Light,
    @I_2("medium")
    Medium,
    @I_2("heavy")
    Heavy,
    @I_2("soft")
    Soft,
    @I_2("rigid")
    Rigid;

    private static final a_2 $ENTRIES = R2_2.a(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    /**
     * A new constant needs its own case here, or the default branch throws.
     */
    public final Pattern into() {
        switch (this) {
            case Light: return ImpactKt.a;
            case Medium: return ImpactKt.b;
            case Heavy: return ImpactKt.c;
            case Soft: return ImpactKt.d;
            case Rigid: return ImpactKt.e;
            default: throw new e_2();
        }
    }
}
