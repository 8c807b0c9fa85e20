package app.prirelin.link;

import androidx.lifecycle.u_2;

/**
 * Forwards each lifecycle event of the owner to the matching Rust call.
 */
public final class WryLifecycleObserver implements androidx.lifecycle.f_2 {
    /**
     * One shared instance, which is possible because the observer keeps no state.
     */
    public static final WryLifecycleObserver INSTANCE = new WryLifecycleObserver();

    // Called when the owner is created.
    @Override
    public final void e(u_2 owner) {
        // Creation always calls create, then wryCreate.
        Rust.create();
        Rust.wryCreate();
    }

    @Override
    public final void onStart(u_2 owner) {
        Rust.start();
    }

    @Override
    public final void onResume(u_2 owner) {
        Rust.resume();
    }

    @Override
    public final void onPause(u_2 owner) {
        Rust.pause();
    }

    @Override
    public final void onStop(u_2 owner) {
        Rust.stop();
    }
}
