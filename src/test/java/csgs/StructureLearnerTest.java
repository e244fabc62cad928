/*
 * Runs StructureLearner end to end on a small generated dataset and checks the network and log it
 * writes. ChiSquareTest also uses writeDataset. learn writes the dataset and a configuration into
 * a fresh folder and runs main. It returns the network lines followed by the log's last five
 * lines, which assertStructures checks per context.
 */
package csgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StructureLearnerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * 40 rows in which v1 copies v0 and v2 is independent of both: each pair of v0 and v2 values
     * ten times.
     */
    public static File writeDataset(File directory) throws IOException {
        StringBuilder rows = new StringBuilder();
        // i % 2 and (i / 2) % 2 cycle through (0,0), (1,0), (0,1), (1,1), so each of the four rows
        // appears ten times.
        for (int i = 0; i < 40; i++) {
            int v0 = i % 2;
            int v2 = (i / 2) % 2;
            rows.append(v0 + "," + v0 + "," + v2 + "\n");
        }
        File file = new File(directory, "data.csv");
        Files.writeString(file.toPath(), rows.toString());
        return file;
    }

    private List<String> learn(String contextsType, boolean cache, String... contextsFile) throws IOException {
        File directory = folder.newFolder();
        writeDataset(directory);
        String path = directory.getPath();
        File conf = new File(directory, "conf");
        // The test name and the threshold written here reappear in the output file names below.
        Files.writeString(conf.toPath(), path + "\n" + path + "\n" + path + "\nbinary\n" + contextsType
                + "\nchi\n0.05\n" + cache + "\n2\n");
        // A contexts file is passed as a third argument.
        String[] args = contextsFile.length == 0 ? new String[]{conf.getPath(), "data.csv"}
                : new String[]{conf.getPath(), "data.csv", contextsFile[0]};
        StructureLearner.main(args);

        // With a contexts file, its name is appended to the output names.
        String base = contextsFile.length == 0 ? "data.csv" : "data.csv_" + new File(contextsFile[0]).getName();
        List<String> net = Files.readAllLines(new File(directory, base + "_testchi_thr0.05_BINARY.net").toPath());
        List<String> log = Files.readAllLines(new File(directory, base + "_testchi_thr0.05_BINARY.log").toPath());
        // The last five log lines are the summary and four test counters.
        net.addAll(log.subList(log.size() - 5, log.size()));
        return net;
    }

    /**
     * Each context takes four lines, its context line and three rows; the only edge expected is
     * between v0 and v1, set in both their rows.
     */
    private void assertStructures(List<String> output, int contexts) {
        for (int c = 0; c < contexts; c++) {
            assertTrue(output.get(4 * c).matches("\\+v0_\\d \\+v1_\\d \\+v2_\\d"));
            assertEquals("0 1 0", output.get(4 * c + 1));
            assertEquals("1 0 0", output.get(4 * c + 2));
            assertEquals("0 0 0", output.get(4 * c + 3));
        }
        // All contexts share one learned structure.
        assertTrue(output.get(4 * contexts).startsWith("Generated 1 structures for " + contexts + " contexts in "));
        // Each counter grows by a fixed amount per context: 3, 8, 1 and 2.
        assertEquals("Grow phase - Number of tests:" + 3 * contexts, output.get(4 * contexts + 1));
        assertEquals("Grow phase - Number of weighted tests:" + 8 * contexts, output.get(4 * contexts + 2));
        assertEquals("Shrink phase - Number of tests:" + contexts, output.get(4 * contexts + 3));
        assertEquals("Shrink phase - Number of weighted tests:" + 2 * contexts, output.get(4 * contexts + 4));
    }

    @Test
    public void learnsOneStructureForEachContextOfTheDataset() throws IOException {
        List<String> output = learn("dataset", false);
        // The dataset has four distinct rows, each one a context: 16 network lines plus 5 log
        // lines.
        assertEquals(4 * 4 + 5, output.size());
        assertStructures(output, 4);
    }

    @Test
    public void learnsOneStructureForEachContextOfAFile() throws IOException {
        File contexts = folder.newFile("contexts.csv");
        Files.writeString(contexts.toPath(), "1,1,0\n0,1,1\n");
        List<String> output = learn("file", false, contexts.getPath());
        assertEquals(2 * 4 + 5, output.size());
        // Contexts are written in file order.
        assertEquals("+v0_1 +v1_1 +v2_0", output.get(0));
        assertEquals("+v0_0 +v1_1 +v2_1", output.get(4));
        assertStructures(output, 2);
    }

    @Test
    public void cacheGivesTheSameStructures() throws IOException {
        List<String> withoutCache = learn("dataset", false);
        List<String> withCache = learn("dataset", true);
        // Only the 16 network lines are compared; the log lines are left out.
        assertEquals(withoutCache.subList(0, 16), withCache.subList(0, 16));
    }
}
