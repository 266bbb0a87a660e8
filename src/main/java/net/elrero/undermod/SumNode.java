/*
 * Adds the values of child placers into one reused result, and combines their levels by clamped
 * addition. When clamping is on, negative values are treated as zero and the total is capped at 1.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class SumNode extends ConstrainedPlacer
{
    private final List<ConstrainedPlacer> children;
    private final boolean clampOutput;
    private final MutableVector scratch = new MutableVector();
    /**
     * This object is shared by the node, so each call overwrites what the previous call returned.
     */
    private final ModifierData result = new ModifierData();

    public SumNode(BlockSet filter)
    {
        super(filter);
        this.children = new ArrayList<>();
        this.clampOutput = true;
    }

    public SumNode(BlockSet filter, boolean preventOverSaturation)
    {
        super(filter);
        this.children = new ArrayList<>();
        this.clampOutput = preventOverSaturation;
    }

    public void addChild(ConstrainedPlacer stage)
    {
        children.add(stage);
    }

    @Override
    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        // With no children, the result is value 0 and level 0.
        float value = 0;
        byte level = 0;
        for(ConstrainedPlacer node : children)
        {
            ModifierData inputData = node.weigh(view, biomeContext, scratch.set(blockState));
            // With clamping on, a failing child at -1.0 adds nothing instead of cancelling the
            // other children.
            if(clampOutput && inputData.getValue() < 0)
            {
                inputData.setValue(0);
            }
            value += inputData.getValue();
            level = ComparisonChecker.addClamped(level, inputData.getLevel());
            //Fail quickly if clamped and already over 1 to reduce dead noise calculations
            if(clampOutput && value >= 1)
            {
                // For example, 0.6 then 0.7 reach 1.3, which is set to 1; the loop stops there, so
                // later children are neither evaluated nor added to the level.
                value = 1;
                break;
            }
        }
        result.setValue(value);
        result.setLevel(level);
        return result;
    }
}
