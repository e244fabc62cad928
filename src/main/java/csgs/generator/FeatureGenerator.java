/*
 * Builds candidate features and writes them to a feature file. main reads networks, each a
 * structure paired with its context features. For every context it projects that context onto each
 * clique of the structure and writes the result, then writes single-variable features for every
 * variable. The FeatureType passed down to each generator picks binary or positive feature
 * objects.
 */
package csgs.generator;

import csgs.Structure;
import csgs.dataset.Dataset;
import csgs.feature.BinaryFeature;
import csgs.feature.Feature;
import csgs.feature.PositiveFeature;
import csgs.setting.FeatureType;
import csgs.util.FileHandler;
import csgs.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class FeatureGenerator {

    public static void main(String[] args) {
        try {
            // Arguments are the network file, the number of variables, the output feature file and
            // an optional "positive"; with fewer than three arguments the generic handler prints
            // the failure.
            int numberOfVariables = Integer.parseInt(args[1]);
            Map<Structure, List<Feature>> structures = FileHandler.readNetworks(args[0], numberOfVariables);
            File featureFile = new File(args[2]);
            FeatureType featureType = FeatureType.BINARY;
            if (args.length > 3 && args[3].equals("positive")) featureType = FeatureType.POSITIVE;
            FileHandler.createFeatureFile(featureFile);

            for (Map.Entry<Structure, List<Feature>> pair : structures.entrySet()) {
                Structure structure = pair.getKey();
                List<Feature> structureContexts = pair.getValue();
                for (Feature f : structureContexts) {
                    Collection<Feature> features = generateFromStructure(f, structure, featureType);
                    FileHandler.writeFeature(featureFile, features);
                }
            }
            // Unitary features are written after all structure features, however many structures
            // were read.
            Collection<Feature> features = generateUnitaryFeatures(numberOfVariables, featureType);
            FileHandler.writeFeature(featureFile, features);
        } catch (FileNotFoundException e) {
            System.out.println(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the dataset's unique features into a new list.
     */
    public static List<Feature> generateFromDataset(Dataset dataset, FeatureType featureType) {
        return new ArrayList<Feature>(dataset.getUniqueFeatures());
    }

    public static Collection<Feature> generateFromStructure(Feature context, Structure structure, FeatureType featureType) {
        Collection<Feature> features = new LinkedHashSet<Feature>();
        Collection<BitSet> cliques = Util.factorizeToCompleteSubgraphs(structure);

        for (BitSet clique : cliques) {

            Feature feature;

            if (featureType == FeatureType.BINARY) {
                feature = new BinaryFeature(structure.getNumberOfVariables());
            } else {
                feature = new PositiveFeature(structure.getNumberOfVariables());
            }

            // Each clique variable takes its value from the context. For clique {1,3} with context
            // v1=1 and v3=0, a binary feature becomes +v1_1 +v3_0, while a positive feature drops
            // v3 and becomes +v1_1.
            for (int var = clique.nextSetBit(0); var >= 0; var = clique.nextSetBit(var + 1)) {
                feature.addVal(var, context.getVal(var));
            }
            // The LinkedHashSet keeps clique order and skips a feature equal to one already added.
            features.add(feature);
        }
        return features;
    }

    public static Collection<Feature> generateUnitaryFeatures(int numberOfVariables) {
        return generateUnitaryFeatures(numberOfVariables, FeatureType.BINARY);
    }

    public static Collection<Feature> generateUnitaryFeatures(int numberOfVariables, FeatureType featureType) {
        Collection<Feature> features = new LinkedHashSet<Feature>();
        for (int var = 0; var < numberOfVariables; var++) {
            // Both values 0 and 1 are tried for each variable, so binary output has 2n features
            // (n=3 gives six); for the positive type, value 0 leaves a feature with no variables.
            for (int value = 0; value < 2; value++) {
                Feature unitaryFeature;
                if (featureType == FeatureType.BINARY) {
                    unitaryFeature = new BinaryFeature(numberOfVariables);
                } else {
                    unitaryFeature = new PositiveFeature(numberOfVariables);
                }
                unitaryFeature.addVal(var, value);
                features.add(unitaryFeature);
            }
        }
        return features;
    }
}
