/*
 * Read-only list over a given array whose first count slots are its elements, with EMPTY as a
 * shared zero-length instance.
 */
package app.nearby.connection;

import j2.K4;

public final class FixedObjectList extends ImmutableListBase {
    public static final FixedObjectList EMPTY = new FixedObjectList(new Object[0], 0);
    public final transient Object[] elements;
    public final transient int count;

    /**
     * Keeps the given array itself; count may be less than the array's length, and slots at or
     * past count are never read.
     */
    public FixedObjectList(final Object[] objectArray, final int size) {
        elements = objectArray;
        count = size;
    }

    @Override
    public final int copyInto(final Object[] out) {
        System.arraycopy(elements, 0, out, 0, count);
        return count;
    }

    @Override
    public final int length() {
        return count;
    }

    @Override
    public final Object get(final int n) {
        K4.a(n, count);
        final Object element = elements[n];
        // Throws NullPointerException on a null slot, so get never returns null.
        element.getClass();
        return element;
    }

    @Override
    public final int offset() {
        return 0;
    }

    @Override
    public final boolean isPartial() {
        return false;
    }

    @Override
    public final Object[] backingArray() {
        return elements;
    }

    @Override
    public final int size() {
        return count;
    }
}
