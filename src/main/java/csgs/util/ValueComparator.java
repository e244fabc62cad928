package csgs.util;

import csgs.feature.Feature;

import java.util.Comparator;
import java.util.Map;

public class ValueComparator implements Comparator<Feature>
{
    Map<Feature, Integer> base;
    
    public ValueComparator(Map<Feature, Integer> base) 
    {
        this.base = base;
    }
    
    // Note: this comparator imposes orderings that are inconsistent with equals.    
    @Override
    public int compare(Feature a, Feature b)
    {
        // Sorts by descending mapped value; equal values compare as equal.
        return Integer.compare(base.get(b), base.get(a));
  }
}
