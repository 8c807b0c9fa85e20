/*
 * Enum of three notification feedback types that deserialize from lowercase JSON names such as
 * success, and convert to haptic Pattern values through into().
 */
package app.tauri.haptics;

import kotlin.NoWhenBranchMatchedException;

import kotlin.enums.EnumEntries;

import app.tauri.annotation.InvokeArg;
import app.tauri.haptics.patterns.NotificationKt;
import app.tauri.haptics.patterns.Pattern;

import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.enums.EnumEntriesKt;

@InvokeArg
public enum NotificationFeedbackType {
    @JsonProperty("success")
    Success,
    @JsonProperty("warning")
    Warning,
    @JsonProperty("error")
    Error;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    /**
     * Each constant returns its own field of NotificationKt; a constant added without a case here
     * throws NoWhenBranchMatchedException.
     */
    public final Pattern into() {
        switch (this) {
            case Success: return NotificationKt.a;
            case Warning: return NotificationKt.b;
            case Error: return NotificationKt.c;
            default: throw new NoWhenBranchMatchedException();
        }
    }
}
