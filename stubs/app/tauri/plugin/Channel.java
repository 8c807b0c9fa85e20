// Stand-in for the Tauri Android library's Channel (app.tauri.plugin), which is not on Maven Central.
package app.tauri.plugin;

import app.prirelin.link.Rust;

import com.fasterxml.jackson.annotation.JsonCreator;

/** A page-side channel; the page passes it as the string "__CHANNEL__:<id>". */
public final class Channel {
    private final long id;

    public Channel(long id) {
        this.id = id;
    }

    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public static Channel parse(String value) {
        if (value == null || !value.startsWith("__CHANNEL__:")) {
            throw new IllegalArgumentException("Not a channel: " + value);
        }
        return new Channel(Long.parseLong(value.substring(12)));
    }

    public long getId() {
        return id;
    }

    /** Sends payload to the page. */
    public void send(JSObject payload) {
        Rust.sendChannelData(id, payload.toString());
    }
}
