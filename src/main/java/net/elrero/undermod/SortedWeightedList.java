/*
 * Weighted values whose insertWeight keeps the superclass's thresholds list in ascending order as
 * each one is added.
 */
package net.elrero.undermod;

public class SortedWeightedList<T> extends WeightedValues<T> {
    @Override
    protected void insertWeight(double threshold, T value) {
        int index;
        for(index = 0; index < thresholds.size(); ++index) {
            // Stops at the first strictly larger threshold, so equal thresholds go after the
            // existing ones: [0.2, 0.5] plus 0.3 gives [0.2, 0.3, 0.5].
            if(thresholds.get(index) > threshold) {
                break;
            }
        }
        thresholds.add(index, threshold);
    }
}
