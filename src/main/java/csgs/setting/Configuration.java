/*
 * Holds the run settings and derives the dataset, network, feature and log file paths from them.
 * Settings come either from a plain text file read one value per line in a fixed order, or
 * directly from the long constructor. Every field is final, so a Configuration never changes after
 * construction. A non-empty contexts file name is folded into the network and log file names, so
 * runs with different contexts write to different files.
 */
package csgs.setting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;

public class Configuration {

    private final String _datasetName;
    private final String _datasetDirectory;
    private final String _networkDirectory;
    private final String _logDirectory;
    private final String _independenceTestName;
    private final double _independenceTestThreshold;
    private final FeatureType _featureType;
    private final String _setOfContextsType;
    private final boolean _cacheForIndependenceTests;
    private final int _cacheThreshold;
    private final String _contextsFile;

    public Configuration(String pathToConfigurationFile, String datasetName)
            throws FileNotFoundException, IOException {
        // An empty contexts file name means there is no contexts file, and getBaseFileName then
        // leaves it out of file names.
        this(pathToConfigurationFile, datasetName, "");
    }

    public Configuration(String pathToConfigurationFile, String datasetName, String contextsFile)
            throws FileNotFoundException, IOException {
        
        _datasetName = datasetName;

        // Lines are read in this order: dataset directory, network directory, log directory,
        // feature type, set-of-contexts type, test name, test threshold, cache flag and cache
        // threshold. A missing line makes nextLine throw, and an unparsable number throws
        // NumberFormatException; try-with-resources closes the scanner either way.
        try (Scanner scanner = new Scanner(new File(pathToConfigurationFile))) {
            _datasetDirectory = scanner.nextLine();
            _networkDirectory = scanner.nextLine();
            _logDirectory = scanner.nextLine();
            String strFeatureType = scanner.nextLine();
            // Matching ignores case; any other text, including an empty line, selects BINARY.
            if (strFeatureType.equalsIgnoreCase("positive")) {
                _featureType = FeatureType.POSITIVE;
            } else if (strFeatureType.equalsIgnoreCase("mixed")) {
                _featureType = FeatureType.MIXED;
            } else {
                _featureType = FeatureType.BINARY;
            }
            _setOfContextsType = scanner.nextLine();

            _independenceTestName = scanner.nextLine();
            _independenceTestThreshold = Double.parseDouble(scanner.nextLine());
            // parseBoolean gives true only for "true" in any case, so any other text turns the
            // cache off.
            _cacheForIndependenceTests = Boolean.parseBoolean(scanner.nextLine());
            _cacheThreshold = Integer.parseInt(scanner.nextLine());
        }
        _contextsFile = contextsFile;
    }

    public Configuration(String datasetName, String datasetDirectory, String networkDirectory, String logDirectory,
            String cacheDirectory, String independenceTestName, double thresholdIndependenceTest, FeatureType featureType,
            String setOfContextsType, boolean cacheForIndependenceTests, int cacheThreshold, String strategy, double gsThreshold, String contextsFile) {

        _datasetName = datasetName;
        _datasetDirectory = datasetDirectory;
        _networkDirectory = networkDirectory;
        _logDirectory = logDirectory;

        _independenceTestName = independenceTestName;
        _independenceTestThreshold = thresholdIndependenceTest;
        _featureType = featureType;
        _setOfContextsType = setOfContextsType;
        _cacheForIndependenceTests = cacheForIndependenceTests;
        _cacheThreshold = cacheThreshold;
        _contextsFile = contextsFile;
    }

    public File getDatasetFile() {
        return new File(getDatasetDirectory() + File.separator + getDatasetName());
    }

    public String getBaseFileName() {
        String baseFileName = "";
        // The contexts file name must not be null here. For dataset d.csv, test chi, threshold
        // 0.05 and contexts file ctx/a.txt, the result is d.csv_a.txt_testchi_thr0.05_ followed by
        // the feature type; without a contexts file the a.txt_ part is absent.
        if (_contextsFile.equals("")) {
            baseFileName += getDatasetName()
                    + "_test" + getIndependenceTestName() + "_thr" + getIndependenceTestThreshold()
                    + "_" + getFeatureType();
        } else {
            baseFileName += getDatasetName() + "_" + getContextsFile().getName()
                    + "_test" + getIndependenceTestName() + "_thr" + getIndependenceTestThreshold()
                    + "_" + getFeatureType();
        }
        return baseFileName;
    }

    public File getNetworkFile() {
        return new File(getNetworkDirectory() + File.separator + getBaseFileName() + ".net");
    }

    public File getFeatureFile() {
        // Unlike the network and log files, this name omits the feature type and contexts file, so
        // runs that differ only in those share one feature file.
        return new File(getNetworkDirectory() + File.separator + getDatasetName()
                + "_test" + getIndependenceTestName() + "_thr" + getIndependenceTestThreshold() + ".features");
    }

    public File getLogFile() {
        return new File(getLogDirectory() + File.separator + getBaseFileName() + ".log");
    }

    public double getIndependenceTestThreshold() {
        return _independenceTestThreshold;
    }

    public String getIndependenceTestName() {
        return _independenceTestName;
    }

    private String getDatasetName() {
        return _datasetName;
    }

    private String getDatasetDirectory() {
        return _datasetDirectory;
    }

    private String getNetworkDirectory() {
        return _networkDirectory;
    }

    private String getLogDirectory() {
        return _logDirectory;
    }

    public FeatureType getFeatureType() {
        return _featureType;
    }

    public String getSetOfContextsType() {
        return _setOfContextsType;
    }

    public boolean getCacheForIndependenceTests() {
        return _cacheForIndependenceTests;
    }

    public int getCacheThreshold() {
        return _cacheThreshold;
    }

    public File getContextsFile() {
        // With no contexts file this is a File on the empty path.
        return new File(_contextsFile);
    }
}
