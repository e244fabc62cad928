/*
 * Checks ChiSquare on the dataset of StructureLearnerTest for a dependent pair, an independent
 * pair and a conditioning value that empties a row.
 */
package csgs.independenceTest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import csgs.StructureLearnerTest;
import csgs.dataset.Dataset;
import csgs.dataset.DatasetType;
import csgs.util.FileHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChiSquareTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void findsDependenceIndependenceAndEmptyRows() throws IOException {
        Dataset dataset = FileHandler.readDataset(StructureLearnerTest.writeDataset(folder.getRoot()), 0, DatasetType.CSV);
        dataset.setCard(new Vector<Integer>(Arrays.asList(2, 2, 2)));
        ChiSquare test = new ChiSquare(dataset, 0.05);

        // v1 copies v0
        test.independent(0, 1, new ArrayList<Integer>(), new ArrayList<Integer>());
        // The counts {20, 0, 0, 20} give a statistic of 40 and a p-value far below 0.05.
        assertFalse(test.getTruthValue());
        // v2 is balanced against v0
        test.independent(0, 2, new ArrayList<Integer>(), new ArrayList<Integer>());
        // Ten rows in each cell give a statistic of 0 and a p-value of 1.
        assertTrue(test.getTruthValue());
        // given v1 = 1, v0 never takes 0: an empty row
        test.independent(0, 2, Arrays.asList(1), Arrays.asList(1));
        // The empty margin goes straight to independent without computing a statistic.
        assertTrue(test.getTruthValue());
    }
}
