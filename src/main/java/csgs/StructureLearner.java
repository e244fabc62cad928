/*
 * Runs the command-line pipeline. It reads a configuration and a CSV dataset, marks every variable
 * binary, and optionally builds an AD-tree cache for the independence test. It then gathers
 * contexts either from the dataset or from a contexts file and runs Algorithm.execute over them.
 * Afterwards it logs how many distinct structures were produced and the per-phase test counts. The
 * AD-tree threshold is a static field on ADNode, so it must be set before makeADNode is called.
 */
package csgs;

import csgs.adtree.ADNode;
import csgs.dataset.Dataset;
import csgs.dataset.DatasetType;
import csgs.feature.Feature;
import csgs.generator.FeatureGenerator;
import csgs.independenceTest.ChiSquare;
import csgs.independenceTest.IndependenceTest;
import csgs.setting.Configuration;
import csgs.setting.FeatureType;
import csgs.util.FileHandler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class StructureLearner {

    public static void main(String[] args) {

        // run with a configuration file, a dataset name and optionally a third configuration argument
        if (args.length < 2) {
            System.out.println("Please provide the path to a configuration file, and a dataset name.");
            System.exit(0);
        }

        try {

            // A third argument selects the three-argument Configuration constructor; any further
            // arguments are ignored.
            Configuration conf = args.length > 2 ? new Configuration(args[0], args[1], args[2]) : new Configuration(args[0], args[1]);

            // we assume that the dataset is composed by binary variables only.
            Dataset dataset = FileHandler.readDataset(conf.getDatasetFile(), 0, DatasetType.CSV);
            // Every variable gets cardinality 2, matching the binary cell indexing in
            // Dataset.computeSufficientStatistics.
            Vector<Integer> card = new Vector<Integer>();
            for (int i = 0; i < dataset.getNumberOfVariables(); i++) {
                card.add(2);
            }
            dataset.setCard(card);

            ADNode adTree = null;
            if (conf.getCacheForIndependenceTests()) {

                ADNode.MIN_RECORD_SIZE = conf.getCacheThreshold();

                // The threshold is clamped to the range from 0 to the size of the dataset's
                // example list, so -3 becomes 0. When caching is off, adTree stays null and that
                // null is what setADTree receives.
                if(ADNode.MIN_RECORD_SIZE < 0) ADNode.MIN_RECORD_SIZE = 0;
                if(ADNode.MIN_RECORD_SIZE > dataset.getList().size()) ADNode.MIN_RECORD_SIZE = dataset.getList().size();

                adTree = ADNode.makeADNode(dataset);
            }

            IndependenceTest test;
            // Both branches build a ChiSquare test with the configured threshold, so any test name
            // yields the same test.
            if (conf.getIndependenceTestName().contentEquals("chi"))
                test = new ChiSquare(dataset, conf.getIndependenceTestThreshold());
            else
                // ChiSquare is the default
                test = new ChiSquare(dataset, conf.getIndependenceTestThreshold());
            test.setADTree(adTree);

            List<Feature> contexts = null;
            if (conf.getSetOfContextsType().contentEquals("dataset"))
                contexts = FeatureGenerator.generateFromDataset(dataset, FeatureType.BINARY);
            else {
                // When contexts do not come from the dataset, a missing contexts file ends the run
                // with status 1.
                if (!conf.getContextsFile().exists()) {
                    System.err.println("file of contexts does not exist.");
                    System.exit(1);
                }
                contexts = FileHandler.readContexts(conf.getContextsFile(), FeatureType.BINARY);
            }

            Algorithm algorithm = new Algorithm(dataset.getNumberOfVariables(), test, conf);

            // writeNetwork is called once with a null structure and context before any context is
            // learned, ahead of the per-context writes made by execute.
            FileHandler.writeNetwork(null, null, conf.getNetworkFile());

            // algorithm execution

            long startTime = System.currentTimeMillis();

            Map<Structure, List<Feature>> structures = algorithm.execute(contexts);

            // totalTime spans all of execute, including its per-context logging and network
            // writes.
            long totalTime = System.currentTimeMillis() - startTime;

            FileHandler.writeMessage(conf.getLogFile(), "Generated " +
                    structures.keySet().size() + " structures for " + contexts.size() + " contexts in " + totalTime + " ms.");

            // Printing the number of statistical tests
            FileHandler.writeMessage(conf.getLogFile(), "Grow phase - Number of tests:" + algorithm.getCountG());
            FileHandler.writeMessage(conf.getLogFile(), "Grow phase - Number of weighted tests:" + algorithm.getWcountG());
            FileHandler.writeMessage(conf.getLogFile(), "Shrink phase - Number of tests:" + algorithm.getCountS());
            FileHandler.writeMessage(conf.getLogFile(), "Shrink phase - Number of weighted tests:" + algorithm.getWcountS());

        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before the general IOException it extends. Other I/O
            // failures print a stack trace, and main then returns normally.
            System.out.println("The configuration file was not found.");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
