// Stand-in for CameraX's session-update CallbackToFutureAdapter.Resolver lambda (Google's Maven only).
package camera2;

public class SessionUpdateResolver {
    public final CameraController controller;
    public final long updateId;

    public SessionUpdateResolver(CameraController controller, long updateId) {
        this.controller = controller;
        this.updateId = updateId;
    }
}
