// Stand-in for androidx.activity's ActivityResultCallback (an AAR, not on Maven Central).
package results;

public interface ResultCallback<O> {
    void onResult(O result);
}
