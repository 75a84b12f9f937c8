/*
 * Checks CollectionDiff.diff keyed by the text before a colon. A key only in the new list is
 * added, a key only in the old list is removed, and a key present in both with other content is
 * changed.
 */
package com.app.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import org.junit.Test;

public class CollectionDiffTest {

    /** Keys are the part before the colon; the rest is the object's content. */
    private static final KeyExtractor<String> KEY = new KeyExtractor<String>() {
        @Override
        public String getKey(String value) {
            // indexOf gives -1 for a value with no colon, so substring throws.
            return value.substring(0, value.indexOf(':'));
        }
    };

    @Test
    public void newKeysAreAddedVanishedKeysRemovedAndEditedKeysChanged() {
        DiffResult<String> diff = CollectionDiff.diff(
                Arrays.asList("a:1", "b:1", "c:1"),
                Arrays.asList("b:1", "c:2", "d:1"),
                KEY);

        // Sets make the check ignore order; b:1 is unchanged and appears in no result list.
        assertEquals(Collections.singleton("d:1"), new HashSet<String>(diff.added));
        assertEquals(Collections.singleton("a:1"), new HashSet<String>(diff.removed));
        assertEquals(Collections.singleton("c:2"), new HashSet<String>(diff.changed));
    }
}
