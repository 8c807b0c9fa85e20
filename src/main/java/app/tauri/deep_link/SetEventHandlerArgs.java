/*
 * Argument object for setEventHandler, carrying the channel that accepted deep-link URLs are sent
 * over.
 */
package app.tauri.deep_link;

import app.tauri.annotation.InvokeArg;
import app.tauri.plugin.Channel;
import kotlin.jvm.internal.Intrinsics;

@InvokeArg
public final class SetEventHandlerArgs {
    public Channel handler;

    /**
     * Throws an uninitialized-property exception instead of returning null when no channel was
     * supplied.
     */
    public final Channel getHandler() {
        Channel channel = this.handler;
        if (channel != null) {
            return channel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("handler");
        throw null;
    }

    public final void setHandler(Channel channel) {
        Intrinsics.checkNotNullParameter(channel, "<set-?>");
        this.handler = channel;
    }
}
