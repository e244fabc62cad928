/*
 * Learns one undirected structure per context with a grow-shrink search driven by an independence
 * test, and groups contexts that yield equal structures. execute calls csgs for each context, keys
 * the result map by Structure equality, and logs and writes each network. csgs uses only the test
 * and the context's values for the conditioning variables. The per-phase test counters accumulate
 * across every context and every call and are never reset, so the getters report totals since
 * construction.
 */
package csgs;

import csgs.feature.Feature;
import csgs.independenceTest.IndependenceTest;
import csgs.setting.Configuration;
import csgs.util.FileHandler;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Algorithm {
    // Independence test
    protected final IndependenceTest _independenceTest;
    // Number of variables
    protected final int _numberOfVariables;
    // Configuration parameters
    protected final Configuration _conf;

    // Information about the number of (weighted) tests performed
    protected long _countG;
    /**
     * The weighted counters add 2 plus the size of the conditioning set for each test, so a test
     * counts for the number of variables it involves.
     */
    protected long _wcountG;
    protected long _countS;
    protected long _wcountS;

    public Algorithm(int numberOfVariables, IndependenceTest independenceTest, Configuration conf) {
        _independenceTest = independenceTest;
        _numberOfVariables = numberOfVariables;
        _conf = conf;
    }

    /**
     * Each variable x is tested only against y greater than x, so every pair is decided once. The
     * blanket for x is seeded with edges added while smaller variables were processed.
     * Conditioning uses every blanket member, including those below x, fixed to its value in the
     * context.
     */
    private Structure csgs(Feature context) {
        Structure structure = new Structure(_numberOfVariables);

        for (int x = 0; x < _numberOfVariables; x++) {
            // the blanket starts from the adjacencies already found for x
            BitSet blanket = (BitSet) structure.getAdjacencies(x).clone();

            // Cloning before the flip leaves the blanket unchanged. x also lands in the
            // complement, but the loop starts at x + 1.
            BitSet remainingNodes = (BitSet) blanket.clone();
            // remainingNodes contains all the variables that are not in the blanket
            remainingNodes.flip(0, _numberOfVariables);

            // grow phase
            for (int y = remainingNodes.nextSetBit(x + 1); y >= 0;
                 y = remainingNodes.nextSetBit(y + 1)) {
                // put in contextualVariables the variables of the blanket
                // and in contextualValues the value they have on the context of the test
                List<Integer> contextualVariables = new ArrayList<Integer>();
                List<Integer> contextualValues = new ArrayList<Integer>();
                for (int i = blanket.nextSetBit(0); i >= 0; i = blanket.nextSetBit(i + 1)) {
                    contextualVariables.add(i);
                    contextualValues.add(context.getVal(i));
                }
                // For example, testing x=0 against y=3 with blanket {1,2} adds 1 to _countG and 4
                // to _wcountG.
                _independenceTest.independent(x, y, contextualVariables, contextualValues);
                _countG++;
                _wcountG += 2 + contextualVariables.size();

                // A dependency adds the edge and grows the blanket at once, so later y in the same
                // pass are conditioned on it.
                if (!_independenceTest.getTruthValue()) {
                    structure.addEdge(x, y);
                    blanket.set(y, true);
                }
            }
            // shrink phase
            for (int y = blanket.nextSetBit(x + 1); y >= 0; y = blanket.nextSetBit(y + 1)) {
                // y is dropped before the conditioning set is built, so it is tested against the
                // rest of the blanket. It is put back only if it is still dependent; otherwise its
                // edge is removed.
                blanket.set(y, false);
                List<Integer> contextualVariables = new ArrayList<Integer>();
                List<Integer> contextualValues = new ArrayList<Integer>();
                for (int i = blanket.nextSetBit(0); i >= 0; i = blanket.nextSetBit(i + 1)) {
                    contextualVariables.add(i);
                    contextualValues.add(context.getVal(i));
                }
                _independenceTest.independent(x, y, contextualVariables, contextualValues);
                _countS++;
                _wcountS += 2 + contextualVariables.size();

                if (_independenceTest.getTruthValue())
                    structure.rmEdge(x, y);
                else
                    blanket.set(y, true);

            }
        }

        return structure;
    }

    /**
     * Each context is learned from scratch. A structure equal to an earlier one reuses that
     * entry's list, so the map holds one entry per distinct structure, with its contexts in input
     * order.
     */
    public Map<Structure, List<Feature>> execute(Collection<Feature> contexts) {
        // we collect each learned structure together with the contexts it was learned for
        Map<Structure, List<Feature>> structures = new HashMap<Structure, List<Feature>>();
        String strOutput;
        long startTime;
        long totalTime;
        int i = 0;

        // for each context we learn a different BN
        for (Feature context : contexts) {
            startTime = System.currentTimeMillis();

            // ++i numbers contexts from 1, giving for example (1/5) followed by the context's
            // text.
            strOutput = "(" + ++i + "/" + contexts.size() + ") " + context;

            Structure structure = csgs(context);

            List<Feature> contextsOfStructure = structures.containsKey(structure)
                    ? structures.get(structure) : new ArrayList<Feature>();


            contextsOfStructure.add(context);
            structures.put(structure, contextsOfStructure);

            totalTime = System.currentTimeMillis() - startTime;

            // The logged time covers learning and grouping but not this write or the network write
            // after it.
            FileHandler.writeMessage(_conf.getLogFile(), strOutput + " in " + totalTime + " ms.");
            FileHandler.writeNetwork(structure, context, _conf.getNetworkFile());
        }

        return structures;
    }

    public long getCountG() {
        return _countG;
    }

    public long getWcountG() {
        return _wcountG;
    }

    public long getCountS() {
        return _countS;
    }

    public long getWcountS() {
        return _wcountS;
    }

    public long getCount() {
        return _countG + _countS;
    }

    public long getWcount() {
        return _wcountG + _wcountS;
    }

}
