/*
 * Checks that SortedList sorts its ObservableValue source with the subclass's compare and sorts
 * again when the source is set.
 */
package com.calvilio.livelist;

import static org.junit.Assert.assertEquals;

import com.app.util.ObservableValue;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SortedListTest {

    /**
     * Orders integers ascending by Integer.compareTo.
     */
    private static final class Ascending extends SortedList<Integer> {
        Ascending(ObservableValue<List<Integer>> source) {
            super(source);
        }

        @Override
        public int compare(Integer lhs, Integer rhs) {
            return lhs.compareTo(rhs);
        }
    }

    @Test
    public void sortsItsSourceAgainWhenTheSourceChanges() {
        List<Integer> first = Arrays.asList(3, 1, 2);
        ObservableValue<List<Integer>> source = new ObservableValue<List<Integer>>(first);
        SortedList<Integer> sorted = new Ascending(source);

        assertEquals(Arrays.asList(1, 2, 3), sorted.get());
        // The source list keeps its order 3, 1, 2 after sorting.
        assertEquals(Arrays.asList(3, 1, 2), first);

        source.set(Arrays.asList(9, 4));
        assertEquals(Arrays.asList(4, 9), sorted.get());
        // getCount follows the new source's size, 2, not the old size of 3.
        assertEquals(2, sorted.getCount());
    }
}
