/*
 * Ties a SmallBarrelBlockEntity to ContainerOpenersCounter. Two overrides call back into the
 * barrel to play a sound and write its open flag. The viewer test counts a player only through a
 * GridContainerMenu over this barrel.
 */
package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;

class BarrelOpenersCounter extends ContainerOpenersCounter {
    /**
     * Set once per barrel in SmallBarrelBlockEntity's constructor, and every callback acts on it.
     */
    final SmallBarrelBlockEntity barrel;

    BarrelOpenersCounter(SmallBarrelBlockEntity barrel) {
        this.barrel = barrel;
    }

    @Override
    protected void m_142292_(Level level, BlockPos blockPos, BlockState blockState) {
        // The sound plays first, then the block-state write with open true; the override below
        // mirrors this with f_11724_ and false.
        this.barrel.playToggleSound(blockState, SoundEvents.f_11725_);
        this.barrel.setOpenState(blockState, true);
    }

    @Override
    protected void m_142289_(Level level, BlockPos blockPos, BlockState blockState) {
        this.barrel.playToggleSound(blockState, SoundEvents.f_11724_);
        this.barrel.setOpenState(blockState, false);
    }

    @Override
    protected void m_142148_(
        Level level, BlockPos blockPos, BlockState blockState, int i, int i1) {

    }

    @Override
    protected boolean m_142718_(Player player) {
        // Only a GridContainerMenu (the barrel's own menu) whose container is this exact barrel
        // counts. A viewer using any other menu type is not counted here.
        if (player.f_36096_ instanceof GridContainerMenu menu) {
            Container container = menu.getContainer();
            // This compares references, not contents.
            return container == this.barrel;
        } else {
            return false;
        }
    }
}
