/*
 * Stores a multiset of examples compactly: each distinct example appears once in the list, in
 * first-seen order, and the map gives its multiplicity. The counting methods therefore weight each
 * list entry by getCount instead of visiting duplicates. computeSufficientStatistics builds a
 * contingency table over chosen variables among the examples that agree with a partial assignment.
 * It works either over every stored example or over a subset selected by list index. Cardinalities
 * are set apart from the examples and must be set before statistics are computed, because cell
 * counts come from them.
 */
package csgs.dataset;

import csgs.feature.Feature;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * Represents a generic dataset.
 */

public class Dataset {
    // (low level) list of examples
    private final List<Feature> _list;
    // (high level) counts and distribution of examples in _list
    private final Map<Feature, Integer> _map;
    // number of variables of the dataset
    private int _numberOfVariables;
    // for each variable we store its cardinality
    private List<Integer> _card;

    public Dataset(int maximumNumberOfFeatures) {
        _list = new ArrayList<Feature>(maximumNumberOfFeatures);
        _card = new ArrayList<Integer>();
        _numberOfVariables = 0;
        _map = new HashMap<Feature, Integer>();
    }

    /**
     * A new example is appended to the list with count 1. A repeat only increments its count, so
     * the list never holds two equal examples.
     */
    public void addExample(Feature example) {
        Integer i = _map.get(example);
        if (i == null) {
            _map.put(example, 1);
            getList().add(example);
        } else {
            _map.put(example, ++i);
        }
    }

    /**
     * Unseen examples count 0 rather than failing.
     */
    public int getCount(Feature example) {
        Integer i = _map.get(example);
        return i==null ? 0 : i;
    }

    /**
     * The index refers to the list of distinct examples, so the result is that example's
     * multiplicity.
     */
    public int getCountFromIndex(int index) {
        return getCount(_list.get(index));
    }

    /**
     * Returns clones of the distinct examples in the map's iteration order, which need not match
     * the list order.
     */
    public List<Feature> getUniqueFeatures() {
        List<Feature> uniqueFeatures;
        Set<Feature> setOfFeatures;

        setOfFeatures = _map.keySet();
        uniqueFeatures = new ArrayList<Feature>(setOfFeatures.size());
        for (Feature feature : setOfFeatures)
            uniqueFeatures.add(feature.clone());

        return uniqueFeatures;
    }

    public Feature getExample(int index) {
        return getList().get(index).clone();
    }

    /**
     * This view is read-only, while getList returns the live list that addExample also appends to.
     */
    public List<Feature> getElements() {
        return Collections.unmodifiableList(getList());
    }

    public List<Feature> getList() {
        return _list;
    }

    public int getNumberOfVariables() {
        return _numberOfVariables;
    }

    public void setNumberOfVariables(int numberOfVariables) {
        _numberOfVariables = numberOfVariables;
    }

    public void setCard(List<Integer> card) {
        _card = card;
    }

    public int getCard(int variable) {
        return _card.get(variable);
    }

    public List<Integer> getCard() {
        return Collections.unmodifiableList(_card);
    }

    public Map<Feature, Integer> getMap() {
        return _map;
    }

    /**
     * Counts distinct stored examples that satisfy f, without weighting by multiplicity, so an
     * example seen three times adds 1.
     */
    public int getNumberOfMatchingDataPoints(Feature f) {
        int count = 0;
        for (Feature feature : this._list) {
            if (f.isSatisfied(feature)) count++;
        }
        return count;
    }

    /***
     * vector with counts (sufficient statistics) on a subnetwork in decimal
     * The indexing of the counts is s.t. the zero configuration is the first one
     * @param vars     variables list
     * @param context context
     * @return tensor with counts for the examples matching the given context
     */
    public int[] computeSufficientStatistics(BitSet vars, Map<Integer, Integer> context) {
        // Variables fixed by the context go to valuedVars and the rest are free. The table has one
        // cell per joint value of the free ones, so three free variables of cardinality 2 give 8
        // cells.
        BitSet valuedVars = new BitSet(getNumberOfVariables());
        BitSet nonValuedVars = new BitSet(getNumberOfVariables());
        int numberOfCells = 1;

        for (int i = vars.nextSetBit(0); i >= 0; i = vars.nextSetBit(i + 1)) {
            if (context.containsKey(i)) {
                valuedVars.set(i,true);
            } else {
                nonValuedVars.set(i,true);
                numberOfCells = numberOfCells * getCard(i);
            }
        }

        int[] counts = new int[numberOfCells];

        for (Feature example : _list) {
            int idx = 0;
            int k = 0;
            boolean flag = true;
            // An example is skipped if it disagrees with the context on any valued variable.
            // Context entries for variables outside vars are never checked.
            for (int i = valuedVars.nextSetBit(0); i >= 0; i = valuedVars.nextSetBit(i + 1)) {
                int val = example.getVal(i);
                if (context.containsKey(i) && context.get(i) != val) {
                    flag = false;
                }
            }
            if (!flag)
                continue;
            else {
                // The index reads the free variables in ascending order as binary digits, most
                // significant first, with any nonzero value read as 1. For example, free variables
                // {2, 5} with values 1 and 0 give index 2.
                for (int i = nonValuedVars.nextSetBit(0); i >= 0; i = nonValuedVars.nextSetBit(i + 1)) {
                    int val = example.getVal(i);
                    if (val != 0) idx += (int) Math.pow(2, nonValuedVars.cardinality() - 1 - k);
                    k++;
                }
                // Adding the multiplicity counts duplicates, even though each appears only once in
                // the list.
                counts[idx] = counts[idx] + getCount(example);
            }
        }
    return counts;
    }

    /**
     * Builds the same table as the overload above, but visits only the list positions set in
     * records, each still weighted by its multiplicity.
     */
    public int[] computeSufficientStatistics(BitSet vars, Map<Integer, Integer> context, BitSet records) {
        BitSet valuedVars = new BitSet(getNumberOfVariables());
        BitSet nonValuedVars = new BitSet(getNumberOfVariables());
        int numberOfCells = 1;

        for (int i = vars.nextSetBit(0); i >= 0; i = vars.nextSetBit(i + 1)) {
            if (context.containsKey(i)) {
                valuedVars.set(i,true);
            } else {
                nonValuedVars.set(i,true);
                numberOfCells = numberOfCells * getCard(i);
            }
        }

        int[] counts = new int[numberOfCells];

        for (int j = records.nextSetBit(0); j >= 0; j = records.nextSetBit(j + 1)) {
            Feature example = _list.get(j);
            int idx = 0;
            int k = 0;
            boolean flag = true;
            for (int i = valuedVars.nextSetBit(0); i >= 0; i = valuedVars.nextSetBit(i + 1)) {
                int val = example.getVal(i);
                if (context.containsKey(i) && context.get(i) != val) {
                    flag = false;
                }
            }
            if (!flag)
                continue;
            else {
                for (int i = nonValuedVars.nextSetBit(0); i >= 0; i = nonValuedVars.nextSetBit(i + 1)) {
                    int val = example.getVal(i);
                    if (val != 0) idx += (int) Math.pow(2, nonValuedVars.cardinality() - 1 - k);
                    k++;
                }
                counts[idx] = counts[idx] + getCount(example);
            }
        }
        return counts;
    }
}
