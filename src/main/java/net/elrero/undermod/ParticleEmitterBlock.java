package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An eroded stone block that now and then drips dirty water from its underside.
 */
public class ParticleEmitterBlock extends Block implements UndermodBlock {
    public ParticleEmitterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Client display only. About one call in 15 starts a drop at a random point just under the
     * block, if the space below is empty; the drop then falls and splashes by itself.
     */
    public void m_214162_(BlockState pState, Level pLevel, BlockPos pPos, RandomSource pRandom) {
        // Only a 0 from fifteen outcomes goes on.
        if (pRandom.m_188503_(15) != 0) return;
        // Only an empty space below lets a drop form.
        if (!pLevel.m_46859_(pPos.m_7495_())) return;
        // The random offset in [0, 1) spreads drops over the block's whole underside.
        double x = (double) pPos.m_123341_() + pRandom.m_188500_();
        // 0.05 below the bottom face puts the drop just outside the block.
        double y = (double) pPos.m_123342_() - 0.05D;
        double z = (double) pPos.m_123343_() + pRandom.m_188500_();
        // The velocity is zero because the particle does its own falling.
        pLevel.m_7106_(DirtyWaterParticles.drippingWaterParticle.get(), x, y, z, 0.0D, 0.0D, 0.0D);
    }
}
