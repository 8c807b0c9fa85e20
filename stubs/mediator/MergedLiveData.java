// Stand-in for androidx.lifecycle's MediatorLiveData (lifecycle-livedata, Google's Maven only).
package mediator;

import linkedmap.EntryMap;

public class MergedLiveData extends androidx.lifecycle.C_2 {
    public final EntryMap sources = new EntryMap();
    public int activeCount;
}
