/*
 * Represents a feature as a set of variables, each with a 0/1 value. The inherited variable set
 * (getVar) says which variables take part, and _val records which of them have value 1.
 * isSatisfied, equals, hashCode and toString all walk or compare both sets together.
 */
package csgs.feature;

import java.util.BitSet;

public class BinaryFeature extends Feature {

    /**
     * Bit i is set only when variable i is in the feature with value 1; a clear bit means either
     * value 0 or an absent variable.
     */
    private final BitSet _val;

    public BinaryFeature(int n) {
        super(n);
        _val = new BitSet(n);
    }

    public BinaryFeature(BinaryFeature f) {
        super(f.getNumberOfDomainVariables(), f.getVar());
        _val = new BitSet(f.getNumberOfDomainVariables());
        // Only the 1-valued variables are re-added here; the 0-valued ones are present through the
        // variable set handed to super.
        for (int i = f._val.nextSetBit(0); i >= 0; i = f._val.nextSetBit(i + 1)) {
            this.addVal(i, 1);
        }
    }

    @Override
    public boolean isSatisfied(Feature otherFeature) {
        // Every variable of this feature must appear in the other feature with the same value;
        // extra variables in the other feature are ignored.
        for (int i = this.getVar().nextSetBit(0); i >= 0; i = this.getVar().nextSetBit(i + 1)) {
            if (!otherFeature.getVar().get(i)) {
                return false;
            }
            if (this.getVal(i) != otherFeature.getVal(i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void addVal(int var, Integer val) {
        // null removes the variable, 0 keeps it with value 0, and any other number is stored as 1,
        // so addVal(2, 5) makes getVal(2) return 1.
        if (val == null) {
            _val.set(var, false);
            rmVar(var);
        } else {
            addVar(var);
            if (val == 0) {
                _val.set(var, false);
            } else {
                _val.set(var, true);
            }
        }
    }

    @Override
    public Integer getVal(int var) {
        return (_val.get(var)) ? 1 : 0;
    }

    @Override
    public int getLength() {
        return this.getVar().cardinality();
    }

    @Override
    public BinaryFeature clone() {
        return new BinaryFeature(this);
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = 23 * hash + (_val == null ? 0 : _val.hashCode());
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        BinaryFeature other = (BinaryFeature) obj;
        return this.getVar().equals(other.getVar()) && this._val.equals(other._val);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // For variables {0,2} with only v0 set to 1, this gives "+v0_1 +v2_0".
        for (int i = this.getVar().nextSetBit(0); i >= 0; i = this.getVar().nextSetBit(i + 1)) {
            stringBuilder.append("+v" + i + "_" + this.getVal(i) + " ");
        }
        return stringBuilder.toString().trim();
    }

    public static void main(String[] args) {
        Feature f = new BinaryFeature(4);
        Feature g = new BinaryFeature(4);
        /*
         * 1000
         * 0101
         * 
         */
        f.addVal(0, 1);
        f.addVal(1, 0);
        f.addVal(2, 0);
        f.addVal(3, 0);

        g.addVal(1, 1);
        g.addVal(3, 1);
        System.out.println("g: " + g.hashCode() + " f : " + f.hashCode());
    }
}
