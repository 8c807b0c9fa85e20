// Stand-in for an unidentified androidx dispatchable unit of work (Google's Maven only).
package dispatchers;

public interface Dispatchable extends Runnable {
}
