/*
 * Moves datasets, contexts and learned networks between files and features. Dataset and context
 * files share one row parser, readRows, and one converter, toFeature. Networks are written as a
 * context line followed by one 0/1 row per variable, and readNetworks parses that layout back.
 * Every writer goes through write, which opens, writes and closes the file on each call, so a file
 * is started by a non-appending write and then grown by appends.
 */
package csgs.util;

import csgs.Structure;
import csgs.dataset.Dataset;
import csgs.dataset.DatasetType;
import csgs.feature.BinaryFeature;
import csgs.feature.Feature;
import csgs.feature.PositiveFeature;
import csgs.setting.FeatureType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads datasets, contexts and networks, and writes logs, networks and features.
 */
public class FileHandler {

    /**
     * A CSV file of 0/1 values: one example a line, one variable a column, no header. Each line
     * becomes a BinaryFeature that values every variable.
     */
    public static Dataset readDataset(File file, int maximumNumberOfFeatures, DatasetType datasetType)
            throws FileNotFoundException, IOException {
        Dataset dataset = new Dataset(maximumNumberOfFeatures);
        List<String[]> rows = readRows(file);
        if (!rows.isEmpty()) {
            // The first row sets the number of variables; an empty file leaves it unset.
            dataset.setNumberOfVariables(rows.get(0).length);
        }
        for (String[] row : rows) {
            // As FileHandlerTest shows, a repeated row does not add a second example but raises
            // the count of the first.
            dataset.addExample(toFeature(row, FeatureType.BINARY));
        }
        return dataset;
    }

    /**
     * One context a line, in the row form of the dataset.
     */
    public static List<Feature> readContexts(File file, FeatureType featureType)
            throws FileNotFoundException, IOException {
        List<Feature> contexts = new ArrayList<Feature>();
        for (String[] row : readRows(file)) {
            contexts.add(toFeature(row, featureType));
        }
        return contexts;
    }

    /**
     * Reads back the blocks of writeNetwork: a context line such as "+v0_1 +v1_0", then one row of
     * 0/1 a variable. Contexts with equal structures share one entry, in the order of the file.
     */
    public static Map<Structure, List<Feature>> readNetworks(String path, int numberOfVariables)
            throws FileNotFoundException, IOException {
        // Keeps first-seen order; grouping relies on Structure's equality.
        Map<Structure, List<Feature>> structures = new LinkedHashMap<Structure, List<Feature>>();
        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                Feature context = new BinaryFeature(numberOfVariables);
                // An empty context line gives no values, and extra spaces give empty tokens that
                // are skipped.
                for (String token : line.trim().split(" ")) {
                    if (token.isEmpty()) continue;
                    // "+v3_1" gives variable 3 with value 1
                    int separator = token.indexOf('_');
                    // Skips the two leading characters: "+v12_0" gives variable 12 with value 0.
                    context.addVal(Integer.parseInt(token.substring(2, separator)),
                            Integer.parseInt(token.substring(separator + 1)));
                }

                Structure structure = new Structure(numberOfVariables);
                for (int i = 0; i < numberOfVariables; i++) {
                    // Reads exactly numberOfVariables more lines; a block with fewer ends in a
                    // NullPointerException from trim.
                    String[] row = reader.readLine().trim().split(" ");
                    for (int j = 0; j < numberOfVariables; j++) {
                        // Only "1" marks an edge, from row i to column j.
                        if (row[j].equals("1")) structure.addEdge(i, j);
                    }
                }

                List<Feature> contextsOfStructure = structures.containsKey(structure)
                        ? structures.get(structure) : new ArrayList<Feature>();
                contextsOfStructure.add(context);
                // Putting back an existing list changes nothing, since it is the same list.
                structures.put(structure, contextsOfStructure);
            }
        } finally {
            // Closing in finally releases the file even when parsing fails.
            reader.close();
        }
        return structures;
    }

    /**
     * Appends the message to the log file as one line.
     */
    public static void writeMessage(File logFile, String message) {
        write(logFile, message + "\n", true);
    }

    /**
     * With a null structure and context the file is started empty; otherwise the context line and
     * the structure's rows are appended.
     */
    public static void writeNetwork(Structure structure, Feature context, File networkFile) {
        if (structure == null && context == null) {
            // A non-appending write truncates or creates the file, so this call must come before
            // the blocks are appended.
            write(networkFile, "", false);
        } else {
            // The context's toString gives the line readNetworks parses, and the structure's
            // toString gives the rows.
            write(networkFile, context + "\n" + structure, true);
        }
    }

    public static void createFeatureFile(File featureFile) {
        // Truncates or creates the file before writeFeature appends to it.
        write(featureFile, "", false);
    }

    /**
     * Appends each feature as one line.
     */
    public static void writeFeature(File featureFile, Collection<Feature> features) {
        StringBuilder stringBuilder = new StringBuilder();
        for (Feature feature : features) {
            stringBuilder.append(feature + "\n");
        }
        // All features go in one append.
        write(featureFile, stringBuilder.toString(), true);
    }

    /**
     * Failures are printed, not thrown, so a caller never learns that a write failed.
     */
    private static void write(File file, String text, boolean append) {
        try {
            FileWriter writer = new FileWriter(file, append);
            try {
                writer.write(text);
            } finally {
                // Closed even when the write throws.
                writer.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static List<String[]> readRows(File file) throws FileNotFoundException, IOException {
        List<String[]> rows = new ArrayList<String[]>();
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped; fields are split on commas and may keep spaces, which
                // toFeature trims.
                if (!line.trim().isEmpty()) rows.add(line.trim().split(","));
            }
        } finally {
            reader.close();
        }
        return rows;
    }

    /**
     * The feature's domain is the row's length; a field that is not an integer throws
     * NumberFormatException.
     */
    private static Feature toFeature(String[] row, FeatureType featureType) {
        Feature feature;
        if (featureType == FeatureType.BINARY) {
            feature = new BinaryFeature(row.length);
        } else {
            feature = new PositiveFeature(row.length);
        }
        for (int i = 0; i < row.length; i++) {
            feature.addVal(i, Integer.parseInt(row[i].trim()));
        }
        return feature;
    }
}
