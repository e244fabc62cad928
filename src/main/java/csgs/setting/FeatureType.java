/*
 * Kinds of feature value; FileHandler reads BINARY rows as BinaryFeature and every other kind as
 * PositiveFeature.
 */
package csgs.setting;

public enum FeatureType {
    BINARY,
    POSITIVE,
    MIXED
}
