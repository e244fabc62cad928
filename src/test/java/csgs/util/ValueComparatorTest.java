/*
 * Checks that ValueComparator orders features by their counts in a map, highest first, and treats
 * equal counts as equal.
 */
package csgs.util;

import static org.junit.Assert.assertEquals;

import csgs.feature.BinaryFeature;
import csgs.feature.Feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ValueComparatorTest {

    @Test
    public void putsTheMostFrequentExampleFirst() {
        Map<Feature, Integer> counts = new HashMap<Feature, Integer>();
        List<Feature> examples = new ArrayList<Feature>();
        for (int i = 0; i < 3; i++) {
            Feature example = new BinaryFeature(1);
            example.addVal(0, i % 2);
            // rmVar leaves the third example with no variables, so its hash differs from the first
            // two, which share the variable set {0}.
            if (i == 2) example.rmVar(0);
            // The counts are 2, 7 and 4 in insertion order.
            counts.put(example, new int[]{2, 7, 4}[i]);
            examples.add(example);
        }
        Collections.sort(examples, new ValueComparator(counts));
        assertEquals(7, (int) counts.get(examples.get(0)));
        assertEquals(4, (int) counts.get(examples.get(1)));
        assertEquals(2, (int) counts.get(examples.get(2)));
    }

    @Test
    public void comparesEqualCountsAsEqual() {
        Map<Feature, Integer> counts = new HashMap<Feature, Integer>();
        Feature first = new BinaryFeature(1);
        Feature second = new BinaryFeature(1);
        second.addVal(0, 1);
        counts.put(first, 3);
        counts.put(second, 3);
        ValueComparator comparator = new ValueComparator(counts);
        assertEquals(0, comparator.compare(first, first));
        // Different features with equal counts compare as 0, so a stable sort such as
        // Collections.sort keeps them in their input order.
        assertEquals(0, comparator.compare(first, second));
    }
}
