// Stand-in for Play services Nearby's EndpointDiscoveryCallback; ConnectionEventTask reports found/lost itself.
package nearby;

public class DiscoveryCallback {
}
