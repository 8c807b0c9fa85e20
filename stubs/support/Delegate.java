// Stand-in for an unidentified androidx delegate type (Google's Maven only).
package support;

public interface Delegate {
}
