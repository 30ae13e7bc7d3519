/*
 * Runs one c instance through a single long sequence, asserting after each stage on the values
 * returned by a(), d and e.
 */
package android.support.v4.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SparseMapTest {
    @Test
    public void keepsKeysSortedThroughRemovalsReuseGrowthAndClear() {
        final c<String> map = new c<String>();
        // Keys are passed from 120 down to 0 in steps of 10: thirteen calls, in descending order.
        for (int key = 12; key >= 0; key--) {
            map.a(key * 10, "v" + key);
        }
        map.b(0);
        // full with a marked slot: compacts instead of growing
        map.a(130, "v13");
        assertEquals(13, map.a());
        assertEquals(10, map.d(0));
        assertEquals("v13", map.e(12));

        map.b(70);
        assertNull(map.a(70));
        // the marked slot at the insertion point is reused in place
        map.a(65, "v6.5");
        assertEquals(13, map.a());
        assertEquals(65, map.d(6));

        map.a(140, "v14");
        map.a(140, "v14 again");
        // Passing 140 twice is expected to raise the count by one, not two, and to keep the later
        // value.
        assertEquals(14, map.a());
        assertEquals("v14 again", map.a(140));
        map.c(0);
        assertEquals(13, map.a());
        assertEquals("v2", map.e(0));

        map.b();
        assertEquals(0, map.a());
        assertNull(map.a(20));
    }
}
