/*
 * Checks that the AD-tree gives the same count tables as the dataset for every choice of variables
 * and context, with and without leaves.
 */
package csgs.adtree;

import static org.junit.Assert.assertArrayEquals;

import csgs.dataset.Dataset;
import csgs.feature.BinaryFeature;
import csgs.feature.Feature;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

public class ADNodeTest {

    @Test
    public void countsAsTheDataset() {
        // A fixed seed makes the data and the contexts repeat across runs.
        Random random = new Random(3);
        Dataset dataset = new Dataset(0);
        dataset.setNumberOfVariables(5);
        Vector<Integer> card = new Vector<Integer>();
        for (int i = 0; i < 5; i++) card.add(2);
        dataset.setCard(card);
        // 60 rows drawn from 32 possible ones must repeat, so weighted examples are covered.
        for (int r = 0; r < 60; r++) {
            Feature example = new BinaryFeature(5);
            example.addVal(0, random.nextInt(2));
            // v1 mostly copies v0, so most common values differ along the tree
            example.addVal(1, random.nextInt(4) == 0 ? 1 - example.getVal(0) : example.getVal(0));
            // v2 to v4 are 1 about a third of the time, so their most common value is mostly 0.
            for (int i = 2; i < 5; i++) example.addVal(i, random.nextInt(3) == 0 ? 1 : 0);
            dataset.addExample(example);
        }

        // 0 builds children in every node; 6 turns small nodes into leaves that count through the
        // dataset.
        for (int minRecordSize : new int[]{0, 6}) {
            ADNode.MIN_RECORD_SIZE = minRecordSize;
            ADNode tree = ADNode.makeADNode(dataset);
            for (int varsMask = 1; varsMask < 32; varsMask++) {
                // every subset of the variables valued, each in turn with all zeros and random values
                for (int contextMask = 0; contextMask < 32; contextMask++) {
                    // Valued variables must be among vars.
                    if ((contextMask & ~varsMask) != 0) continue;
                    BitSet vars = new BitSet();
                    Map<Integer, Integer> context = new HashMap<Integer, Integer>();
                    for (int i = 0; i < 5; i++) {
                        if ((varsMask >> i & 1) == 1) vars.set(i);
                        if ((contextMask >> i & 1) == 1) context.put(i, random.nextInt(2));
                    }
                    // Whole tables are compared, so the bit order must match too.
                    assertArrayEquals(dataset.computeSufficientStatistics(vars, context),
                            tree.computeSufficientStatistics(vars, context));
                }
            }
        }
    }
}
