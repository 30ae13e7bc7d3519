/*
 * Maps int keys to values with two parallel arrays kept sorted by key, so lookups, updates and
 * inserts go through the binary search below. Removal only overwrites the value with the shared
 * sentinel and sets the dirty flag, and compaction runs lazily before the count or index-based
 * reads. Insertion reuses a deleted slot at the insertion point, or compacts before growing when
 * the arrays are full. Index-based reads are meaningful only below the count returned by a().
 */
package android.support.v4.c;

public final class c<E> {
    /**
     * Sentinel marking a deleted slot; it is compared by identity, so it is never confused with a
     * stored value, including null.
     */
    private static final Object a = new Object();
    /**
     * True when deleted slots may sit below the count, so the count and index reads must compact
     * first.
     */
    private boolean b = false;
    private int[] c;
    private Object[] d;
    /**
     * Number of used slots, deleted ones included, until compaction.
     */
    private int e;

    public c() {
        this((byte) 0);
    }

    private c(byte ignored) {
        // f(10) gives 13: 40 bytes first fits 2^6 - 12 = 52 bytes, and 52 / 4 = 13 slots.
        int capacity = f(10);
        c = new int[capacity];
        d = new Object[capacity];
        e = 0;
    }

    // Returns the index of the key, or the bitwise complement of its insertion point.
    private static int a(int[] keys, int size, int key) {
        // low starts at -1 and high at size as exclusive bounds, and the loop leaves high on the
        // first key that is >= key. For keys {2,5,9} and key 6: index 1 (5 < 6) sets low=1, index
        // 2 (9 >= 6) sets high=2, and 9 != 6 returns ~2 = -3.
        int index;
        int high = size;
        int low = -1;
        while (high - low > 1) {
            index = (high + low) / 2;
            if (keys[index] < key) {
                low = index;
            } else {
                high = index;
            }
        }
        if (high == size) {
            index = ~size;
        } else {
            if (keys[high] == key) {
                index = high;
            } else {
                index = ~high;
            }
        }
        return index;
    }

    // Compacts the arrays by dropping entries marked as deleted.
    private void c() {
        int size = e;
        int[] keys = c;
        Object[] values = d;
        int kept = 0;
        // Moves each live entry down to the next kept position in the same order, so the keys stay
        // sorted for the binary search.
        for (int index = 0; index < size; index++) {
            Object value = values[index];
            if (value != a) {
                if (index != kept) {
                    keys[kept] = keys[index];
                    values[kept] = value;
                }
                kept++;
            }
        }
        b = false;
        e = kept;
    }

    // Grows the capacity so that the array size in bytes is a power of two minus 12.
    private static int f(int count) {
        // Tries shifts 4 to 31 and takes the first 2^shift - 12 that holds the bytes; for example,
        // f(14) needs 56 bytes, which gives 116 bytes and 29 slots.
        int bytes = count * 4;
        int shift = 4;
        while (shift < 32) {
            if (bytes <= (1 << shift) - 12) {
                bytes = (1 << shift) - 12;
                break;
            }
            shift++;
        }
        return bytes / 4;
    }

    public final int a() {
        if (b) {
            c();
        }
        return e;
    }

    /**
     * Returns null both for a missing key and for a deleted one.
     */
    public final E a(int key) {
        E result = null;
        int index = a(c, e, key);
        if (index >= 0) {
            if (d[index] != a) {
                result = (E) d[index];
            }
        }
        return result;
    }

    public final void a(int key, E value) {
        int index = a(c, e, key);
        if (index >= 0) {
            d[index] = value;
            return;
        }
        index = ~index;
        // A deleted slot at the insertion point lies between its neighbours' keys, so reusing it
        // keeps the order without shifting.
        if (index < e && d[index] == a) {
            c[index] = key;
            d[index] = value;
            return;
        }
        // Compacting can free room and avoid growing, but it moves entries, so the insertion point
        // is searched again.
        if (b && e >= c.length) {
            c();
            index = ~a(c, e, key);
        }
        if (e >= c.length) {
            int capacity = f(e + 1);
            int[] newKeys = new int[capacity];
            Object[] newValues = new Object[capacity];
            System.arraycopy(c, 0, newKeys, 0, c.length);
            System.arraycopy(d, 0, newValues, 0, d.length);
            c = newKeys;
            d = newValues;
        }
        // Shifts the tail right by one to open the slot at the insertion point.
        if (e - index != 0) {
            System.arraycopy(c, index, c, index + 1, e - index);
            System.arraycopy(d, index, d, index + 1, e - index);
        }
        c[index] = key;
        d[index] = value;
        e++;
    }

    public final void b() {
        int size = e;
        Object[] values = d;
        for (int index = 0; index < size; index++) {
            // Drops value references so they can be collected; the keys are left as they are.
            values[index] = null;
        }
        e = 0;
        b = false;
    }

    public final void b(int key) {
        int index = a(c, e, key);
        if (index >= 0) {
            if (d[index] != a) {
                // Only marks the slot; the count shrinks at the next compaction.
                d[index] = a;
                b = true;
            }
        }
    }

    /**
     * Uses the raw index without compacting, so it counts deleted slots too.
     */
    public final void c(int index) {
        if (d[index] != a) {
            d[index] = a;
            b = true;
        }
    }

    public final int d(int index) {
        if (b) {
            c();
        }
        return c[index];
    }

    public final E e(int index) {
        if (b) {
            c();
        }
        return (E) d[index];
    }
}
