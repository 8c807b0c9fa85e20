/*
 * Enum of five impact styles that deserialize from lowercase JSON names such as light, and convert
 * to haptic Pattern values through into().
 */
package app.tauri.haptics;

import kotlin.NoWhenBranchMatchedException;

import kotlin.enums.EnumEntries;

import app.tauri.annotation.InvokeArg;
import app.tauri.haptics.patterns.ImpactKt;
import app.tauri.haptics.patterns.Pattern;

import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.enums.EnumEntriesKt;

@InvokeArg
public enum ImpactFeedbackStyle {
    @JsonProperty("light")
    Light,
    @JsonProperty("medium")
    Medium,
    @JsonProperty("heavy")
    Heavy,
    @JsonProperty("soft")
    Soft,
    @JsonProperty("rigid")
    Rigid;

    /**
     * Built once from values(), so getEntries lists the constants in declaration order.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Each constant returns its own field of ImpactKt; a constant added without a case here ends
     * in NoWhenBranchMatchedException.
     */
    public final Pattern into() {
        switch (this) {
            case Light: return ImpactKt.a;
            case Medium: return ImpactKt.b;
            case Heavy: return ImpactKt.c;
            case Soft: return ImpactKt.d;
            case Rigid: return ImpactKt.e;
            default: throw new NoWhenBranchMatchedException();
        }
    }
}
