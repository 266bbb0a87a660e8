/*
 * Builds evenly spaced cumulative thresholds in a SortedWeightedList, one per variant's noise
 * source plus an optional endpoint, which ThresholdNode then reads by child index.
 */
package net.elrero.undermod;

import java.util.List;

//Uses a list of child values to create a WeightedList lookup so that conditional threshold nodes have the correct
//range for RuleContexts
public class GradientRamp extends RandomProvider
{
    private final BlockSet endpoint;
    public GradientRamp(List<ConstrainedPlacer> variants, BlockSet defaultOut)
    {
        super(null);
        this.choices = new SortedWeightedList<>();
        this.endpoint = defaultOut;
        int max = variants.size();
        if(endpoint != null)
            max += 1;

        // Each step is 1/max; for example, three variants plus an endpoint give thresholds 0.25,
        // 0.5, 0.75 and 1.0.
        float increment = 1f / max;

        // When there are too many entries, the spacing becomes too small to tell apart in float,
        // so the error is reported before construction is aborted.
        if(increment <= 2.0000000233721948E-7)
        {
            ModErrorReporter.reportError("RDN01", (LevelHolder) null);
            throw new RuntimeException("RDN01");
        }

        for(int i = 0 ; i < variants.size() ; i++)
        {
            BlockSet value = variants.get(i).getNoiseSource();
            choices.add(increment * (i + 1), value);
        }

        // The endpoint always takes the last step, 1.0, after every variant.
        if(endpoint != null)
        choices.add(increment * (variants.size() + 1), endpoint);
    }
    public boolean hasEndpoint()
    {
        return this.endpoint != null;
    }
    public double getValue(int index)
    {
        return choices.getThreshold(index);
    }
    public double getLastValue()
    {
        return choices.getThreshold(choices.size2() - 1);
    }
}
