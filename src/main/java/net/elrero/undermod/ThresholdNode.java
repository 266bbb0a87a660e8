/*
 * Finds the first child whose value exceeds the threshold and outputs a value just below that
 * child's cumulative step in a GradientRamp built from the same children, carrying the child's
 * level. If no child matches, it uses the endpoint step when one exists, and otherwise returns -1.
 */
package net.elrero.undermod;

import java.util.List;

public class ThresholdNode extends ConstrainedPlacer
{

    private final ModifierData result = new ModifierData();
    private final GradientRamp lookup;
    private final List<ConstrainedPlacer> children;
    private final float threshold;

    public ThresholdNode(List<ConstrainedPlacer> rules, BlockSet defaultOut)
    {
        this(rules, defaultOut, 0.5f);
    }
    public ThresholdNode(List<ConstrainedPlacer> rules, BlockSet defaultOut, float thresholdVal)
    {
        super(new GradientRamp(rules, defaultOut));
        // The ramp is built in the super call, so it is read back from noiseSource instead of
        // being built a second time.
        this.lookup = (GradientRamp) noiseSource;
        this.children = rules;
        this.threshold = thresholdVal;
    }
    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        int index = 0;
        for(ConstrainedPlacer node : children)
        {
            ModifierData inputData = node.weigh(view, biomeContext, blockState);
            // Children are checked in list order, so earlier ones take priority, and a value equal
            // to the threshold does not match.
            if(inputData.getValue() > threshold)
            {
                // Subtracting the epsilon keeps the value below the step boundary; for example,
                // with four steps, the second child gives just under 0.5.
                result.setValue(lookup.getValue(index) - 1.0000000116860974E-7);
                result.setLevel(inputData.getLevel());
                return result;
            }
            index++;
        }
        if(lookup.hasEndpoint())
        {

            result.setValue(lookup.getLastValue() - 1.0000000116860974E-7);
            result.setLevelFromInt(0);
            return result;
        }
        result.setValue(-1);
        result.setLevelFromInt(0);
        return result;
    }
}
