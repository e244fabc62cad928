/*
 * Checks that readDataset merges repeated rows into one weighted example and keeps the order of
 * first appearance.
 */
package csgs.util;

import static org.junit.Assert.assertEquals;

import csgs.dataset.Dataset;
import csgs.dataset.DatasetType;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHandlerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readDatasetCountsARepeatedRowOnce() throws IOException {
        File file = folder.newFile("data.csv");
        // The row 1,0,1 appears three times, 0,0,1 once.
        Files.writeString(file.toPath(), "1,0,1\n0,0,1\n1,0,1\n1,0,1\n");
        Dataset dataset = FileHandler.readDataset(file, 0, DatasetType.CSV);
        assertEquals(3, dataset.getNumberOfVariables());
        assertEquals(2, dataset.getList().size());
        // Features print as "+v<variable>_<value>" terms.
        assertEquals("+v0_1 +v1_0 +v2_1", dataset.getList().get(0).toString());
        // The first row keeps index 0 with weight 3.
        assertEquals(3, dataset.getCountFromIndex(0));
        assertEquals(1, dataset.getCountFromIndex(1));
    }
}
