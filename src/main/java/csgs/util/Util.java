/*
 * Splits an undirected structure into its maximal cliques. factorizeToCompleteSubgraphs starts the
 * recursion of extendClique with an empty clique and every variable as a candidate. The list of
 * cliques is filled in the order they are found.
 */
package csgs.util;

import csgs.Structure;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class Util {

    /**
     * The maximal cliques of the undirected structure, each as the set of its variables, found by
     * Bron-Kerbosch. A variable with no edge is a clique of its own.
     */
    public static List<BitSet> factorizeToCompleteSubgraphs(Structure structure) {
        List<BitSet> cliques = new ArrayList<BitSet>();
        BitSet candidates = new BitSet(structure.getNumberOfVariables());
        candidates.set(0, structure.getNumberOfVariables());
        extendClique(structure, new BitSet(), candidates, new BitSet(), cliques);
        return cliques;
    }

    /**
     * clique grows by the candidates, all joined to each of its variables; excluded holds the
     * variables that would also extend it but whose cliques were already found.
     */
    private static void extendClique(Structure structure, BitSet clique, BitSet candidates, BitSet excluded,
            List<BitSet> cliques) {
        // Nothing can join and no excluded variable could either, so the clique is maximal.
        if (candidates.isEmpty() && excluded.isEmpty()) {
            cliques.add(clique);
            return;
        }
        // With no pivot, every candidate gets its own branch.
        for (int v = candidates.nextSetBit(0); v >= 0; v = candidates.nextSetBit(v + 1)) {
            BitSet newClique = (BitSet) clique.clone();
            newClique.set(v, true);
            BitSet newCandidates = (BitSet) candidates.clone();
            // Only variables joined to v stay candidates or excluded ones.
            newCandidates.and(structure.getAdjacencies(v));
            BitSet newExcluded = (BitSet) excluded.clone();
            newExcluded.and(structure.getAdjacencies(v));
            extendClique(structure, newClique, newCandidates, newExcluded, cliques);
            // Moving v from candidates to excluded stops later branches from reporting a clique
            // that contains v again; the loop's next search starts after v, so clearing it does
            // not disturb the iteration.
            candidates.set(v, false);
            excluded.set(v, true);
        }
    }
}
