/*
 * Holds an undirected graph as one adjacency BitSet per variable. addEdge and rmEdge always set
 * both directions, so the sets stay symmetric. Equality and hashing compare the adjacency sets,
 * which lets Algorithm use structures as map keys to group identical results.
 */
package csgs;

import java.util.Arrays;
import java.util.BitSet;

public class Structure {
    // adjacency matrix represented with one set for each node
    private final BitSet[] _adjacencies;

    public Structure(int numberOfVariables) {
        _adjacencies = new BitSet[numberOfVariables];
        for (int i = 0; i < numberOfVariables; i++) {
            _adjacencies[i] = new BitSet(numberOfVariables);
        }
    }

    /**
     * Copies deeply: each set is cloned, so the copy and the source change independently.
     */
    public Structure(Structure structure) {
        _adjacencies = new BitSet[structure.getNumberOfVariables()];
        for (int i = 0; i < structure.getNumberOfVariables(); i++) {
            _adjacencies[i] = (BitSet) structure.getAdjacencies(i).clone();
        }
    }

    /**
     * Returns the live set, not a copy. Callers that change it change the graph, which is why
     * Algorithm clones it.
     */
    public BitSet getAdjacencies(int variable) {
        return _adjacencies[variable];
    }

    public void addEdge(int x, int y) {
        if (_adjacencies[x] == null) {
            _adjacencies[x] = new BitSet(getNumberOfVariables());
        }
        if (_adjacencies[y] == null) {
            _adjacencies[y] = new BitSet(getNumberOfVariables());
        }
        _adjacencies[x].set(y, true);
        _adjacencies[y].set(x, true);
    }

    public void rmEdge(int x, int y) {
        _adjacencies[x].set(y, false);
        _adjacencies[y].set(x, false);
    }

    public int getNumberOfVariables() {
        return _adjacencies.length;
    }

    @Override
    public Structure clone() {
        return new Structure(this);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Structure) {
            Structure st = (Structure) object;
            // BitSet equality depends only on which bits are set, so structures with the same
            // edges compare equal whatever the internal set sizes.
            return Arrays.deepEquals(_adjacencies, st._adjacencies);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(_adjacencies);
    }


    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < getNumberOfVariables(); i++) {
            int j;
            // Row i lists 0 or 1 for each column, separated by spaces. The last column is written
            // after the loop so the row ends in a newline; for example, two variables joined by an
            // edge print "0 1" and "1 0".
            for (j = 0; j < getNumberOfVariables() - 1; j++) {
                stringBuilder.append((_adjacencies[i].get(j) ? 1 : 0) + " ");
            }
            stringBuilder.append((_adjacencies[i].get(j) ? 1 : 0) + "\n");
        }
        return stringBuilder.toString();
    }
}
