/*
 * Checks that FeatureGenerator reads a written network and writes one feature per clique, valued
 * by the context, before a unit feature for each value of each variable.
 */
package csgs.generator;

import static org.junit.Assert.assertEquals;

import csgs.Structure;
import csgs.feature.BinaryFeature;
import csgs.feature.Feature;
import csgs.util.FileHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FeatureGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheCliqueFeaturesThenTheUnitaryOnes() throws IOException {
        File network = folder.newFile("data.net");
        File features = new File(folder.getRoot(), "data.features");
        // Edges 0-1, 1-2, 0-2 and 2-3 give the cliques {0, 1, 2} and {2, 3}.
        Structure structure = new Structure(4);
        structure.addEdge(0, 1);
        structure.addEdge(1, 2);
        structure.addEdge(0, 2);
        structure.addEdge(2, 3);
        Feature context = new BinaryFeature(4);
        int[] values = {1, 0, 1, 0};
        for (int i = 0; i < 4; i++) context.addVal(i, values[i]);
        // The null call creates the file empty before the block is appended.
        FileHandler.writeNetwork(null, null, network);
        FileHandler.writeNetwork(structure, context, network);

        FeatureGenerator.main(new String[]{network.getPath(), "4", features.getPath()});

        // Clique features take the context's values on their variables: v0 = 1, v1 = 0, v2 = 1,
        // then v2 = 1, v3 = 0.
        assertEquals(Arrays.asList("+v0_1 +v1_0 +v2_1", "+v2_1 +v3_0",
                "+v0_0", "+v0_1", "+v1_0", "+v1_1", "+v2_0", "+v2_1", "+v3_0", "+v3_1"),
                Files.readAllLines(features.toPath()));
    }
}
