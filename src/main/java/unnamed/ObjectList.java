/*
 * Growable array of objects with append, equals-based search, indexed read and clear.
 */
package unnamed;

public final class ObjectList {

    public Object[] elements;
    /**
     * Growth step; at 0 the array doubles instead.
     */
    public int capacityIncrement;
    public int size;

    public ObjectList() {
        elements = new Object[10];
        capacityIncrement = 0;
    }

    private int indexOfFrom(Object obj, int i) {
        // Null is matched by identity, anything else by equals on the searched value.
        if (obj == null) {
            while (i < size) {
                if (elements[i] == null) return i;
                i++;
            }
        } else {
            while (i < size) {
                if (obj.equals(elements[i])) return i;
                i++;
            }
        }
        return -1;
    }

    private static Object[] copyArray(Object[] src, int newSize) {
        Object[] dst = new Object[newSize];
        System.arraycopy(src, 0, dst, 0, src.length < newSize ? src.length : newSize);
        return dst;
    }

    private void ensureCapacity(int needed) {
        int current = elements.length;
        if (needed > current) {
            // Example: with the default increment the eleventh add grows 10 slots to 20; a
            // positive increment adds that many instead, and either way never fewer than needed.
            int newSize = capacityIncrement > 0 ? current + capacityIncrement : current << 1;
            if (newSize < needed) {
                newSize = needed;
            }
            elements = copyArray(elements, newSize);
        }
    }

    public final int indexOf(Object obj) {
        return indexOfFrom(obj, 0);
    }

    public final Object get(int index) {
        // Only the upper bound is checked here; a negative index fails at the array access itself.
        if (index >= size) {
            throw new ArrayIndexOutOfBoundsException(String.valueOf(index) + " >= " + size);
        }
        return elements[index];
    }

    public final void clear() {
        // Slots are nulled so cleared objects can be collected; capacity is kept.
        for (int i = 0; i < size; i++) {
            elements[i] = null;
        }
        size = 0;
    }

    public final void add(Object obj) {
        ensureCapacity(size + 1);
        elements[size++] = obj;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
