// Stand-in for androidx.activity's ActivityResultLauncher (an AAR, not on Maven Central).
package results;

public interface ResultLauncher {
    void launch(Object input);
}
