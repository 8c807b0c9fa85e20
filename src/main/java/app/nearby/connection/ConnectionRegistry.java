/*
 * Groups listener registrations under a string tag and tracks which listener keys are registered
 * with the client, so they can later be unregistered per tag or one at a time. track creates a
 * holder and files its key under the tag, and connect registers through the client and marks the
 * key as connected. disconnect and removeEndpoint undo these steps. Every method synchronizes on
 * the registry, and Java locks are reentrant, so disconnect can call removeEndpoint while holding
 * the lock.
 */
package app.nearby.connection;

import j2.s3_2;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ConnectionRegistry {

  public static final X.b_2 EMPTY_MAP = new X.b_2();

  public final X.b_2 pendingByKey = new X.b_2();
  public final X.c_2 connectedKeys = new X.c_2(0);
  public final X.b_2 endpointsById = new X.b_2();

  @SuppressWarnings("unchecked")
  public final synchronized B0.g track(final NearbyApiClient client, final Object listener, final String tag) {
    V1.t_2.e(listener);
    final B0.g holder = client.createListenerHolder(tag, listener);
    final U1.g key = (U1.g) holder.c;
    V1.t_2.f("Key must not be null", key);
    Set set = (Set) pendingByKey.getOrDefault(tag, null);
    if (set == null) {
      set = new X.c_2(0);
      pendingByKey.put(tag, set);
    }
    set.add(key);
    return holder;
  }

  @SuppressWarnings("unchecked")
  public final synchronized u2.j_2 connect(final NearbyApiClient client, final B0.t_2 registration) {
    final U1.g key = (U1.g) ((B0.g) ((A2.i_2) registration.V).d).c;
    V1.t_2.f("Key must not be null", key);
    // added is false when the key was already connected; it is handed, together with the key, to
    // the listener that runs when registration completes.
    final boolean added = connectedKeys.add(key);
    final u2.j_2 task = client.registerListener(registration);
    task.a(u2.g.a, new RegistrationCompleteListener(this, client, key, added));
    return task;
  }

  @SuppressWarnings("unchecked")
  public final synchronized u2.j_2 disconnect(final NearbyApiClient api, final String tag) {
    final X.c_2 resultSet = new X.c_2(0);
    final Set keysSet = (Set) pendingByKey.getOrDefault(tag, null);
    if (keysSet == null) {
      return k2.E_2.b(resultSet);
    }
    // Iterate over a copy, since removeEndpoint changes the tracked sets
    final X.c_2 snapshot = new X.c_2(0);
    snapshot.addAll(keysSet);
    for (final Object candidate : snapshot) {
      final U1.g key = (U1.g) candidate;
      if (connectedKeys.contains(key)) {
        // Only keys that are also in connectedKeys are unregistered; tracked keys that were never
        // connected are dropped with the tag without any client call.
        resultSet.add(removeEndpoint(api, key));
      }
    }
    pendingByKey.remove(tag);
    return k2.E_2.b(resultSet);
  }

  @SuppressWarnings("unchecked")
  public final synchronized u2.j_2 removeEndpoint(final NearbyApiClient api, final U1.g key) {
    connectedKeys.remove(key);

    String event = null;

    // Only the first tag whose set holds the key is changed, and that tag is then used to find the
    // one matching endpointsById entry to remove.
    for (final Object candidate : pendingByKey.keySet()) {
      final Set keysSet = (Set) pendingByKey.getOrDefault((String) candidate, null);
      if (keysSet.contains(key)) {
        keysSet.remove(key);
        event = (String) candidate;
        break;
      }
    }

    if (event != null) {
      final Iterator it = endpointsById.entrySet().iterator();
      while (it.hasNext()) {
        final Map.Entry entry = (Map.Entry) it.next();
        if (s3_2.a(event, entry.getValue()).equals(key)) {
          endpointsById.remove(entry.getKey());
          break;
        }
      }
    }
    // The client unregister call runs even when no tag held the key.
    return api.unregisterListener(key, 0);
  }
}
