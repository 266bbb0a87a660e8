/*
 * Multiplies the values of its child placers into one reused result, and combines their levels by
 * clamped addition.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class ProductNode extends ConstrainedPlacer
{
    private List<ConstrainedPlacer> children;
    private boolean clampInputs;
    /**
     * scratch and result belong to the node, so each call overwrites the object that the previous
     * call returned.
     */
    private MutableVector scratch = new MutableVector();
    private ModifierData result = new ModifierData();


    public ProductNode(BlockSet filter)
    {
        super(filter);
        this.children = new ArrayList<>();
        this.clampInputs = true;
    }

    public ProductNode(BlockSet filter, boolean clampValues)
    {
        super(filter);
        this.children = new ArrayList<>();
        this.clampInputs = clampValues;
    }

    public void addChild(ConstrainedPlacer stage)
    {
        children.add(stage);
    }
    @Override

    public ModifierData evaluate(ChunkView view, BlockVector biomeContext, MutableVector blockState)
    {
        // With no children, the result is value 1 and level 0.
        float value = 1;
        byte level = 0;
        for(ConstrainedPlacer node : children)
        {
            // scratch is set from blockState before each child, so every child starts from the
            // same position.
            ModifierData inputData = node.weigh(view, biomeContext, scratch.set(blockState));
            if(clampInputs)
            {
                // With clamping, a failing child at -1.0 counts as 0 and zeroes the whole product;
                // for example, 0.5 and 1.4 give 0.5.
                inputData.setValue(MathUtils.clampDouble(inputData.getValue(), 0, 1));
            }
            value *= inputData.getValue();
            level = ComparisonChecker.addClamped(level, inputData.getLevel());
        }
        result.setValue(value);
        result.setLevel(level);
        return result;
    }

}
