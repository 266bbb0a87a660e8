package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A speleothem: a stone column through the full height of the block, centred in it. The thickness
 * is the distance from the centre to each side, so 0.125, 0.25 and 0.375 give columns 4, 8 and 12
 * pixels wide.
 */
public class PanelBlock extends Block implements UndermodBlock {
    private final VoxelShape shape;

    public PanelBlock(float thickness) {
        super(BlockBehaviour.Properties.m_284310_()
            .m_284180_(MapColor.f_283947_)
            .m_280658_(NoteBlockInstrument.BASEDRUM).m_60999_()
            .m_60913_(1.5F, 6.0F)
            .m_60955_());
        // Thickness 0.25 gives min 4 and max 12 pixels, an 8-pixel column.
        double min = (0.5D - thickness) * 16.0D;
        double max = (0.5D + thickness) * 16.0D;
        // The shape is given in pixels, with 16 per block, and spans the full height.
        this.shape = Block.m_49796_(min, 0.0D, min, max, 16.0D, max);
    }

    /**
     * Every state of the block returns the same shape.
     */
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return this.shape;
    }
}
