// Stand-in for a CameraX view lambda capture holding the PreviewView (androidx.camera.view, Google's Maven only).
package bindings;

public class Binding {
    public Object target;
}
