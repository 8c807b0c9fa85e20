/*
 * Stateless observer that turns the lifecycle events of whatever owner it is added to into static
 * Rust calls, with creation calling Rust.create before Rust.wryCreate. Destroy is not overridden,
 * so it keeps the interface's empty default.
 */
package app.prirelin.link;

import androidx.lifecycle.LifecycleOwner;

public final class WryLifecycleObserver implements androidx.lifecycle.DefaultLifecycleObserver {
    public static final WryLifecycleObserver INSTANCE = new WryLifecycleObserver();

    // Called when the owner is created.
    @Override
    public final void onCreate(LifecycleOwner owner) {
        Rust.create();
        Rust.wryCreate();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        Rust.start();
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        Rust.resume();
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        Rust.pause();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        Rust.stop();
    }
}
