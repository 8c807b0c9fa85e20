// Stand-in for Play services' ImmutableList base; get/size come from java.util.AbstractList.
package app.nearby.connection;

import java.util.AbstractList;

public abstract class ImmutableListBase extends AbstractList<Object> {
    public abstract int copyInto(Object[] out);

    public abstract int length();

    public abstract int offset();

    public abstract boolean isPartial();

    public abstract Object[] backingArray();
}
