/*
 * Decides conditional independence of two binary variables with a chi-square test on their 2x2
 * count table. independent builds the variable set and the context, and takes the counts from the
 * AD-tree when one is set or from the dataset otherwise. It stores the verdict in _truthValue for
 * getTruthValue to read.
 */
package csgs.independenceTest;

import csgs.dataset.Dataset;

import org.apache.commons.math3.distribution.ChiSquaredDistribution;

import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pearson's chi-square test of independence of two binary variables, on the 2x2 table of counts of
 * the examples that match the conditioning values.
 */
public class ChiSquare extends IndependenceTest {

    private final Dataset _dataset;
    private final double _threshold;
    private final ChiSquaredDistribution _distribution;

    public ChiSquare(Dataset dataset, double threshold) {
        _dataset = dataset;
        _threshold = threshold;
        // A 2x2 table has one degree of freedom.
        _distribution = new ChiSquaredDistribution(1);
    }

    @Override
    public void independent(int x, int y, List<Integer> conditioningVariables,
            List<Integer> conditioningValues) {
        BitSet vars = new BitSet(_dataset.getNumberOfVariables());
        Map<Integer, Integer> context = new HashMap<Integer, Integer>();
        vars.set(x, true);
        vars.set(y, true);
        for (int i = 0; i < conditioningVariables.size(); i++) {
            // Conditioning variables enter vars as valued ones, so only x and y stay free; x and y
            // must differ and not be conditioned on, or the table has fewer than four cells.
            vars.set(conditioningVariables.get(i), true);
            context.put(conditioningVariables.get(i), conditioningValues.get(i));
        }

        // counts[2 * a + b], where a is the value of the lower of x and y and b of the other
        int[] counts;
        if (_adTree == null) {
            counts = _dataset.computeSufficientStatistics(vars, context);
        } else {
            counts = _adTree.computeSufficientStatistics(vars, context);
        }

        double total = counts[0] + counts[1] + counts[2] + counts[3];
        double[] rows = {counts[0] + counts[1], counts[2] + counts[3]};
        double[] columns = {counts[0] + counts[2], counts[1] + counts[3]};

        // An empty table, row or column shows no dependence.
        if (rows[0] == 0 || rows[1] == 0 || columns[0] == 0 || columns[1] == 0) {
            // Such a margin makes an expected count zero, which the statistic would divide by.
            _truthValue = true;
            return;
        }

        double statistic = 0;
        for (int a = 0; a < 2; a++) {
            for (int b = 0; b < 2; b++) {
                // With counts {20, 0, 0, 20} each expected count is 20 * 20 / 40 = 10 and each
                // term 100 / 10 = 10, so the statistic is 40.
                double expected = rows[a] * columns[b] / total;
                double difference = counts[2 * a + b] - expected;
                statistic += difference * difference / expected;
            }
        }
        double pValue = 1.0 - _distribution.cumulativeProbability(statistic);
        // p is the upper tail; at or above the threshold, x and y count as independent, so a
        // statistic of 40 means dependence at 0.05.
        _truthValue = pValue >= _threshold;
    }
}
