/*
 * Base of the examples and contexts: a fixed domain size plus the set of variables present, with
 * the values left to subclasses through addVal and getVal.
 */
package csgs.feature;

import java.util.BitSet;

/**
 * A conjunction of variables of a domain of n variables, each with a value that the subclass
 * keeps. getVar() holds the variables that take part.
 */
public abstract class Feature {

    private final int _numberOfDomainVariables;
    private final BitSet _var;

    public Feature(int n) {
        _numberOfDomainVariables = n;
        _var = new BitSet(n);
    }

    /**
     * The variable set is copied, so the new feature shares no state with the one it came from.
     */
    protected Feature(int n, BitSet var) {
        _numberOfDomainVariables = n;
        _var = (BitSet) var.clone();
    }

    /**
     * Returns the live set, so changing it changes the feature and its hash.
     */
    public BitSet getVar() {
        return _var;
    }

    public void addVar(int var) {
        _var.set(var, true);
    }

    public void rmVar(int var) {
        _var.set(var, false);
    }

    public int getNumberOfDomainVariables() {
        return _numberOfDomainVariables;
    }

    public abstract boolean isSatisfied(Feature otherFeature);

    public abstract void addVal(int var, Integer val);

    public abstract Integer getVal(int var);

    public abstract int getLength();

    @Override
    public abstract Feature clone();

    @Override
    public int hashCode() {
        // The hash depends only on which variables are present, not on their values, so features
        // over the same variables share a hash.
        return _var.hashCode();
    }
}
