// Stand-in for the event a CameraX Consumer receives (androidx.camera.core, Google's Maven only).
package app.dispatch;

public interface SinkEvent {
}
