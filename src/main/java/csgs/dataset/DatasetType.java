/*
 * Names the dataset file formats; each prints as its lowercase name.
 */
package csgs.dataset;

public enum DatasetType {
    WDATA("wdata"),
    CSV("csv");

    private final String description;

    DatasetType(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

}
