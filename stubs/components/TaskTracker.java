// Stand-in for a serial executor's task hand-off (scheduleNext) in an androidx library (Google's Maven only).
package components;

public interface TaskTracker {
    void finish();
}
