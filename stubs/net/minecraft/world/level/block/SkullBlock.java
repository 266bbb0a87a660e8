// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A skull standing on the floor, turned in one of 16 rotations. */
public class SkullBlock extends AbstractSkullBlock {
    public static final IntegerProperty f_56314_ = IntegerProperty.m_61631_("rotation", 0, 15);

    public SkullBlock(SkullBlock.Type type, Properties properties) {
        super(type, properties);
        this.m_49959_(this.m_49966_().m_61124_(f_56314_, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_56314_);
    }

    /** A kind of skull; mods add their own kinds. */
    public interface Type {
    }

    /**
     * Minecraft lists more kinds, such as zombie and creeper.
     */
    public enum Types implements Type {
        SKELETON,
        PLAYER
    }
}
