/*
 * Base for independence tests: callers run independent and then read getTruthValue, and they may
 * set an AD-tree for subclasses to count from.
 */
package csgs.independenceTest;

import csgs.adtree.ADNode;

import java.util.List;

/**
 * A conditional independence test of two variables given the values of a set of others.
 */
public abstract class IndependenceTest {

    // true when the last test found x and y independent
    protected boolean _truthValue;
    // cached counts; null makes the test count from the dataset
    protected ADNode _adTree;

    /**
     * Tests x and y for independence among the examples whose variables in conditioningVariables
     * take conditioningValues, position by position; getTruthValue gives the answer.
     */
    public abstract void independent(int x, int y, List<Integer> conditioningVariables,
            List<Integer> conditioningValues);

    public boolean getTruthValue() {
        // Holds the result of the last call; false before any call.
        return _truthValue;
    }

    public void setADTree(ADNode adTree) {
        // The tree is shared, not copied; null sends counting back to the dataset.
        _adTree = adTree;
    }
}
