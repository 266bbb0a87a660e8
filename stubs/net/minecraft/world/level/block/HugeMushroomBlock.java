// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A block of a huge mushroom; the up and down properties say whether those faces show the cap. */
public class HugeMushroomBlock extends Block {
    public static final BooleanProperty f_54131_ = BooleanProperty.m_61465_("up");
    public static final BooleanProperty f_54132_ = BooleanProperty.m_61465_("down");

    public HugeMushroomBlock(Properties properties) {
        super(properties);
        this.m_49959_(this.m_49966_().m_61124_(f_54131_, true).m_61124_(f_54132_, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Unlike Minecraft's, there are no north, east, south or west faces.
        builder.m_61104_(f_54131_, f_54132_);
    }
}
