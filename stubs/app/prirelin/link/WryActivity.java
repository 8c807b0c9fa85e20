// Stand-in for WRY's generated WryActivity (app.prirelin.link; generated Kotlin on AppCompatActivity, not on Maven Central).
package app.prirelin.link;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import contracts.ResultContract;
import results.ResultCallback;
import results.ResultLauncher;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The activity the web view lives in: its lifecycle reaches the native core and the plugins. */
public abstract class WryActivity extends Activity implements LifecycleOwner {
    public final a.i_2 resultRegistry = new a.i_2(this);
    private final ActivityLifecycle lifecycle = new ActivityLifecycle(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Whether back goes back in the web view's history first. */
    public boolean usesDefaultHandling() {
        return true;
    }

    public ResultLauncher registerForResult(ResultContract contract, ResultCallback callback) {
        return resultRegistry.register(contract, callback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Rust.activity = this;
        lifecycle.addObserver(WryLifecycleObserver.INSTANCE);
        lifecycle.addObserver(new TauriLifecycleObserver());
        lifecycle.handle(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handle(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handle(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handle(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handle(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handle(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (usesDefaultHandling() && Rust.webView != null && Rust.webView.canGoBack()) {
            Rust.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        resultRegistry.a(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        resultRegistry.a(requestCode, RESULT_OK, new Intent(ResultContract.ACTION_REQUEST_PERMISSIONS)
                .putExtra(ResultContract.EXTRA_PERMISSIONS, permissions)
                .putExtra(ResultContract.EXTRA_PERMISSION_GRANT_RESULTS, grantResults));
    }

    /** Moves its state with the activity's callbacks and tells each observer of every event. */
    static final class ActivityLifecycle extends Lifecycle {
        private final LifecycleOwner owner;
        private final LinkedHashMap<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        ActivityLifecycle(LifecycleOwner owner) {
            this.owner = owner;
        }

        /** A late observer is first brought up to the current state. */
        @Override
        public void addObserver(LifecycleObserver observer) {
            LifecycleEventObserver target = Lifecycling.lifecycleEventObserver(observer);
            // Adding an observer that is already present replaces its entry and replays the
            // catch-up events to it, whereas androidx LifecycleRegistry ignores a repeated
            // addObserver.
            observers.put(observer, target);
            for (State at = State.INITIALIZED; at.compareTo(state) < 0 && state != State.DESTROYED; ) {
                Event event = Event.upFrom(at);
                target.onStateChanged(owner, event);
                at = event.getTargetState();
            }
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void handle(Event event) {
            state = event.getTargetState();
            // Each event reaches the observers in the order they were added, whereas
            // LifecycleRegistry sends ON_PAUSE, ON_STOP and ON_DESTROY to the newest observers
            // first.
            for (LifecycleEventObserver observer : new ArrayList<>(observers.values())) {
                observer.onStateChanged(owner, event);
            }
        }
    }
}
