/*
 * Checks that factorizeToCompleteSubgraphs finds a triangle, an edge hanging from it and an
 * isolated variable.
 */
package csgs.util;

import static org.junit.Assert.assertEquals;

import csgs.Structure;

import org.junit.Test;

public class UtilTest {

    @Test
    public void findsTheMaximalCliques() {
        Structure structure = new Structure(5);
        structure.addEdge(0, 1);
        structure.addEdge(1, 2);
        structure.addEdge(0, 2);
        structure.addEdge(2, 3);
        // Here the cliques come out in order of their lowest variable, and 4, with no edges, forms
        // a clique alone.
        assertEquals("[{0, 1, 2}, {2, 3}, {4}]", Util.factorizeToCompleteSubgraphs(structure).toString());
    }
}
