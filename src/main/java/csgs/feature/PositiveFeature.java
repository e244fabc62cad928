/*
 * Represents a feature only by which variables it contains, each with an implicit value of 1.
 * Adding a variable with value 0 or null removes it, so each variable is simply present or absent.
 */
package csgs.feature;

import java.util.BitSet;

public class PositiveFeature extends Feature {

    public PositiveFeature(int n) {
        super(n);
    }

    protected PositiveFeature(int n, BitSet var) {
        super(n, var);
    }

    @Override
    public boolean isSatisfied(Feature otherFeature) {
        // Satisfied when every variable of this feature is in the other feature's variable set;
        // the other feature's values are not compared.
        for (int i = this.getVar().nextSetBit(0); i >= 0; i = this.getVar().nextSetBit(i + 1)) {
            if (!otherFeature.getVar().get(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void addVal(int var, Integer val) {
        if (val == null || val == 0) {
            rmVar(var);
        } else {
            addVar(var);
        }
    }

    @Override
    public Integer getVal(int var) {
        // Membership is the value: a present variable reads 1 and an absent one reads 0.
        return (getVar().get(var)) ? 1 : 0;
    }

    @Override
    public int getLength() {
        return getVar().cardinality();
    }

    @Override
    public PositiveFeature clone() {
        return new PositiveFeature(getNumberOfDomainVariables(), this.getVar());
    }

    @Override
    public boolean equals(Object object) {
        // Equality looks only at the variable sets and also accepts subclasses of PositiveFeature.
        if (object instanceof PositiveFeature) {
            PositiveFeature f = (PositiveFeature) object;
            return this.getVar().equals(f.getVar());
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = this.getVar().nextSetBit(0); i >= 0; i = this.getVar().nextSetBit(i + 1)) {
            stringBuilder.append("+v" + i + "_1 ");
        }
        return stringBuilder.toString().trim();
    }
}
