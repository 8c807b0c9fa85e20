/*
 * Consumer that takes one Location and passes it to VibeoutNfcPlugin.finishLocation, together with
 * the done flag, item list, Invoke and LocationManager given at construction; finishLocation
 * decides what happens next.
 */
package app.prirelin.link;

import android.location.Location;
import android.location.LocationManager;

import app.tauri.plugin.Invoke;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

public final class LocationConsumer implements Consumer {
    public final AtomicBoolean done;
    public final ArrayList items;
    public final Invoke invoke;
    public final LocationManager locationManager;

    public LocationConsumer(AtomicBoolean done, ArrayList items, Invoke invoke, LocationManager locationManager) {
        this.done = done;
        this.items = items;
        this.invoke = invoke;
        this.locationManager = locationManager;
    }

    @Override
    public final void accept(Object obj) {
        // The raw Consumer receives Object; the argument must be a Location or null, otherwise the
        // cast throws ClassCastException.
        Location location = (Location) obj;
        Invoke invoke = this.invoke;
        VibeoutNfcPlugin.finishLocation(this.done, this.items, invoke, this.locationManager, location);
    }
}
