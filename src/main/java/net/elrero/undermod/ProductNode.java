package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class ProductNode extends ConstrainedPlacer
{
    private List<ConstrainedPlacer> children;
    private boolean clampInputs;
    private Vec32 scratch = new Vec32();
    private RuleContext result = new RuleContext();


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

    public RuleContext evaluate(ChunkView view, BiomeContext biomeContext, Vec32 blockState)
    {
        // An empty child list gives 1, the multiplicative identity.
        float value = 1;
        byte level = 0;
        for(ConstrainedPlacer node : children)
        {
            RuleContext inputData = node.weigh(view, biomeContext, scratch.set(blockState));
            if(clampInputs)
            {
                // Clamping writes back into the child's own result object.
                inputData.setValue(MathHelper.clampDouble(inputData.getValue(), 0, 1));
            }
            value *= inputData.getValue();
            level = PosOffset.addClamped(level, inputData.getLevel());
        }
        result.setValue(value);
        result.setLevel(level);
        return result;
    }

}
