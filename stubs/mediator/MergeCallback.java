// Stand-in for a MediatorLiveData setter lambda (androidx.lifecycle, Google's Maven only).
package mediator;

public class MergeCallback {
    public final int kind;
    public final MergedLiveData target;

    public MergeCallback(int kind, MergedLiveData target) {
        this.kind = kind;
        this.target = target;
    }
}
