// Stand-in for CameraX's UseCaseAttachState.UseCaseAttachInfo (androidx.camera.core, Google's Maven only).
package app.dispatch;

public class AttachInfo {
    public boolean active;
    public boolean attached;
}
