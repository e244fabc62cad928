/*
 * Builds a cached count tree over a binary dataset and answers count tables from it instead of
 * scanning the examples. makeADNode starts a root over every example, and each non-leaf node
 * splits its examples by every later variable, recursing only into the less common value, so a
 * path always names variables in increasing order. computeSufficientStatistics turns each cell of
 * the table into a query array, and count walks that array down the tree. Where the most common
 * value was not stored, count subtracts, and it hands leaves back to the dataset. MIN_RECORD_SIZE
 * must be set before the tree is built, since only construction reads it.
 */
package csgs.adtree;

import csgs.dataset.Dataset;
import csgs.feature.Feature;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * A node of an AD-tree: the count of the examples that match the values on the path from the root,
 * and, for each later variable, the node of the value that is not the most common one among them.
 * The counts of the most common value are found by subtraction. A node with fewer than
 * MIN_RECORD_SIZE distinct examples keeps their indices into dataset.getList() instead.
 */
public class ADNode {

    /**
     * Shared by every tree and read only while nodes are built: a node with fewer distinct
     * examples stays a leaf, and 0 never makes one, so every node expands down to the last
     * variable.
     */
    public static int MIN_RECORD_SIZE;

    private final Dataset _dataset;
    // weighted number of the examples of this node
    private final int _count;
    // the first variable this node has children for
    private final int _startVariable;
    // _children[i - _startVariable][value], null for the most common value and for no examples
    private ADNode[][] _children;
    // _mostCommonValue[i - _startVariable]
    private int[] _mostCommonValue;
    // indices of the examples when the node is a leaf, null otherwise
    private BitSet _records;

    /**
     * records indexes dataset.getList(); the count sums each example's weight, so a node of two
     * distinct examples seen 3 and 1 times has _count 4.
     */
    private ADNode(Dataset dataset, int startVariable, BitSet records) {
        _dataset = dataset;
        _startVariable = startVariable;
        int count = 0;
        for (int j = records.nextSetBit(0); j >= 0; j = records.nextSetBit(j + 1)) {
            count += dataset.getCountFromIndex(j);
        }
        _count = count;

        // The leaf test counts distinct examples, not weights.
        if (records.cardinality() < MIN_RECORD_SIZE) {
            _records = records;
            return;
        }

        // Past the last variable this is 0 and the arrays stay empty.
        int numberOfChildren = dataset.getNumberOfVariables() - startVariable;
        _children = new ADNode[numberOfChildren][2];
        _mostCommonValue = new int[numberOfChildren];
        for (int i = startVariable; i < dataset.getNumberOfVariables(); i++) {
            BitSet ones = new BitSet(dataset.getList().size());
            int countOfOnes = 0;
            for (int j = records.nextSetBit(0); j >= 0; j = records.nextSetBit(j + 1)) {
                Feature example = dataset.getList().get(j);
                // Any nonzero value is taken as 1, which is why each node has two slots per
                // variable.
                if (example.getVal(i) != 0) {
                    ones.set(j, true);
                    countOfOnes += dataset.getCountFromIndex(j);
                }
            }
            BitSet zeros = (BitSet) records.clone();
            zeros.andNot(ones);

            // Ties go to 0: 5 ones of a weighted 10 makes 0 the most common value, so the child is
            // built for the ones.
            int mostCommonValue = (countOfOnes > _count - countOfOnes) ? 1 : 0;
            BitSet other = (mostCommonValue == 1) ? zeros : ones;
            _mostCommonValue[i - startVariable] = mostCommonValue;
            // An empty set leaves the slot null, which count reads as zero examples.
            if (!other.isEmpty()) {
                // The child only splits variables after i, which keeps count's walk moving
                // forward.
                _children[i - startVariable][1 - mostCommonValue] = new ADNode(dataset, i + 1, other);
            }
        }
    }

    /**
     * The root covers every example and splits from variable 0.
     */
    public static ADNode makeADNode(Dataset dataset) {
        BitSet records = new BitSet(dataset.getList().size());
        records.set(0, dataset.getList().size());
        return new ADNode(dataset, 0, records);
    }

    /**
     * The same table as dataset.computeSufficientStatistics(vars, context): the examples whose
     * valued variables of vars match the context, counted by the values of the other variables of
     * vars, the first of them the most significant bit.
     */
    public int[] computeSufficientStatistics(BitSet vars, Map<Integer, Integer> context) {
        // Variables of vars without a context value become the table's axes; valued ones only
        // filter.
        BitSet nonValuedVars = new BitSet();
        for (int i = vars.nextSetBit(0); i >= 0; i = vars.nextSetBit(i + 1)) {
            if (!context.containsKey(i)) nonValuedVars.set(i, true);
        }

        // k free variables give 2^k cells; with none, the single cell is the number of matching
        // examples.
        int[] counts = new int[1 << nonValuedVars.cardinality()];
        for (int idx = 0; idx < counts.length; idx++) {
            // query[i] is the value asked for variable i, or -1 when i is not asked
            int[] query = new int[vars.length()];
            // Starts every variable as not asked; those outside vars stay -1 and count skips them.
            for (int i = 0; i < query.length; i++) {
                query[i] = -1;
            }
            int k = 0;
            for (int i = vars.nextSetBit(0); i >= 0; i = vars.nextSetBit(i + 1)) {
                if (context.containsKey(i)) {
                    // Any nonzero context value is asked as 1.
                    query[i] = (context.get(i) != 0) ? 1 : 0;
                } else {
                    // The first free variable takes the most significant bit of idx: with free
                    // variables 2 and 5, idx 2 (binary 10) asks variable 2 for 1 and variable 5
                    // for 0.
                    query[i] = (idx >> (nonValuedVars.cardinality() - 1 - k)) & 1;
                    k++;
                }
            }
            // Each cell is a separate walk from this node.
            counts[idx] = count(query, 0);
        }
        return counts;
    }

    /**
     * The weighted number of this node's examples that take the values of query on the variables
     * from the given one on.
     */
    private int count(int[] query, int variable) {
        // Skips variables the query does not ask about.
        while (variable < query.length && query[variable] < 0) {
            variable++;
        }
        if (variable == query.length) {
            // Nothing more is asked, so every example of the node matches.
            return _count;
        }

        // Leaves keep no children, so the dataset counts their records; every asked variable is
        // valued in the context, so the table has one cell.
        if (_records != null) {
            BitSet vars = new BitSet(query.length);
            Map<Integer, Integer> context = new HashMap<Integer, Integer>();
            for (int i = variable; i < query.length; i++) {
                if (query[i] >= 0) {
                    vars.set(i, true);
                    context.put(i, query[i]);
                }
            }
            return _dataset.computeSufficientStatistics(vars, context, _records)[0];
        }

        int value = query[variable];
        if (value == _mostCommonValue[variable - _startVariable]) {
            // the examples of the most common value are all those of this node less the others
            ADNode other = _children[variable - _startVariable][1 - value];
            int countOfOther = (other == null) ? 0 : other.count(query, variable + 1);
            // count(query, variable + 1) on this node ignores this variable and so counts both
            // values: 6 examples matching the rest, 2 of them in the other child, leave 4.
            return count(query, variable + 1) - countOfOther;
        }
        ADNode child = _children[variable - _startVariable][value];
        // A null child means no example took this value.
        return (child == null) ? 0 : child.count(query, variable + 1);
    }
}
