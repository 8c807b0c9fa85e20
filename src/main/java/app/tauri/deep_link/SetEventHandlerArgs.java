package app.tauri.deep_link;

import Q3.d;

import app.tauri.annotation.InvokeArg;
import app.tauri.plugin.Channel;

@InvokeArg
public final class SetEventHandlerArgs {
    public Channel handler;

    /**
     * Never returns null. Reading an unset handler ends in a throw.
     */
    public final Channel getHandler() {
        Channel channel = this.handler;
        if (channel != null) {
            return channel;
        }
        d.g("handler");
        throw null;
    }

    public final void setHandler(Channel channel) {
        d.e("<set-?>", channel);
        this.handler = channel;
    }
}
