// Stand-in for Play services Nearby's BandwidthInfo; 14 is the merged class's tag, no quality is read.
package S1;

public final class g {
    public g(int kind) {
    }
}
