/*
 * LocationListener that forwards each location update to VibeoutNfcPlugin.finishLocation, along
 * with the done flag, item list, Invoke and LocationManager it was built with; LocationConsumer
 * calls the same routine.
 */
package app.prirelin.link;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import app.tauri.plugin.Invoke;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LocationUpdateListener implements LocationListener {
    public final AtomicBoolean done;
    public final ArrayList items;
    public final Invoke invoke;
    public final LocationManager locationManager;

    public LocationUpdateListener(AtomicBoolean done, ArrayList items, Invoke invoke, LocationManager locationManager) {
        this.done = done;
        this.items = items;
        this.invoke = invoke;
        this.locationManager = locationManager;
    }

    @Override
    public final void onLocationChanged(Location location) {
        Invoke invoke = this.invoke;
        // Nothing is filtered or unregistered here, so every update reaches finishLocation, which
        // is handed the manager and the done flag.
        VibeoutNfcPlugin.finishLocation(this.done, this.items, invoke, this.locationManager, location);
    }
}
