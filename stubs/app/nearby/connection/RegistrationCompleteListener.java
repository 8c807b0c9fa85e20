// Stand-in for Play services' registration OnCompleteListener: a failed registration drops the key it added.
package app.nearby.connection;

import java.util.function.Consumer;

final class RegistrationCompleteListener implements Consumer<u2.j_2> {
    private final ConnectionRegistry registry;
    private final NearbyApiClient client;
    private final U1.g key;
    private final boolean added;

    RegistrationCompleteListener(ConnectionRegistry registry, NearbyApiClient client, U1.g key, boolean added) {
        this.registry = registry;
        this.client = client;
        this.key = key;
        this.added = added;
    }

    @Override
    public void accept(u2.j_2 task) {
        if (task.failure != null && added) {
            registry.removeEndpoint(client, key);
        }
    }
}
