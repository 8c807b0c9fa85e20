/*
 * Value key that pairs an endpoint id with a timestamp; two keys are equal when V1.t_2.h accepts
 * both fields.
 */
package app.nearby.connection;

import java.util.Arrays;

public final class EndpointTimeKey {

  public final String endpointId;
  public final long timestamp;

  /**
   * Takes the timestamp first and the id second, the reverse of the field order.
   */
  public EndpointTimeKey(final long timestamp, final String endpointId) {
    super();
    this.endpointId = endpointId;
    this.timestamp = timestamp;
  }

  @Override
  public final boolean equals(final Object o) {
    if (o == null) {
      return false;
    }
    if (this == o) {
      return true;
    }
    return o instanceof EndpointTimeKey
        && V1.t_2.h(this.endpointId, ((EndpointTimeKey) o).endpointId)
        && V1.t_2.h(timestamp, ((EndpointTimeKey) o).timestamp);
  }

  @Override
  public final int hashCode() {
    // Hashes the id and the boxed timestamp together, so keys with equal fields get equal hashes.
    return Arrays.hashCode(new Object[] { this.endpointId, timestamp });
  }
}
