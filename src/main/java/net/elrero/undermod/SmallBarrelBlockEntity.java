/*
 * Gives the small barrel a six-slot item container that saves and loads through NBT and opens a
 * GridContainerMenu over itself. Opening, closing and tickOpeners forward to a
 * BarrelOpenersCounter built in the constructor, which calls back into setOpenState and
 * playToggleSound.
 */
package net.elrero.undermod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;

public class SmallBarrelBlockEntity extends RandomizableContainerBlockEntity {
    /**
     * Six slots, matching m_6643_; m_142466_ rebuilds the list from that count.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(6, ItemStack.f_41583_);
    private final ContainerOpenersCounter openersCounter;

    public SmallBarrelBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.smallBarrelType.get(), pos, blockState);
        openersCounter = new BarrelOpenersCounter(this);
    }

    protected void m_183515_(CompoundTag compoundTag) {
        super.m_183515_(compoundTag);
        // Items are written only when m_59634_ returns false for the tag.
        if (!this.m_59634_(compoundTag)) {
            ContainerHelper.m_18973_(compoundTag, this.items);
        }

    }

    public void m_142466_(CompoundTag compoundTag) {
        super.m_142466_(compoundTag);
        // A fresh empty list replaces the old one before reading, so no stack from before the load
        // survives; when m_59631_ returns true nothing is read and all six slots stay empty.
        this.items = NonNullList.m_122780_(this.m_6643_(), ItemStack.f_41583_);
        if (!this.m_59631_(compoundTag)) {
            ContainerHelper.m_18980_(compoundTag, this.items);
        }

    }

    public int m_6643_() {
        return 6;
    }

    @Override
    protected NonNullList<ItemStack> m_7086_() {
        return this.items;
    }

    @Override
    protected void m_6520_(NonNullList<ItemStack> items) {
        this.items = items;
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.undermod.small_barrel");
    }

    @Override
    protected @NotNull AbstractContainerMenu m_6555_(int i, Inventory inventory) {
        return GridContainerMenu.createMenu(i, inventory, this);
    }

    @Override
    public void m_5856_(Player pPlayer) {
        // No counting happens while f_58859_ is set or when the player's m_5833_ is true; m_5785_
        // applies the same guard.
        if (!this.f_58859_ && !pPlayer.m_5833_()) {
            this.openersCounter.m_155452_(pPlayer, this.m_58904_(), this.m_58899_(), this.m_58900_());
        }

    }

    @Override
    public void m_5785_(Player pPlayer) {
        if (!this.f_58859_ && !pPlayer.m_5833_()) {
            this.openersCounter.m_155468_(pPlayer, this.m_58904_(), this.m_58899_(), this.m_58900_());
        }

    }

    public void tickOpeners() {
        if (!this.f_58859_) {
            this.openersCounter.m_155476_(this.m_58904_(), this.m_58899_(), this.m_58900_());
        }

    }

    void setOpenState(BlockState blockState, boolean open) {
        // Starts from the state handed in by the counter rather than re-reading the level, and
        // writes it back with f_49043_ set to open and flag 3.
        this.f_58857_
            .m_7731_(this.m_58899_(), (BlockState)blockState.m_61124_(BarrelBlock.f_49043_, open), 3);
    }

    void playToggleSound(BlockState blockState, SoundEvent event) {
        // The sound comes from the centre of the block's top face: a barrel at (10, 64, -3) plays
        // at (10.5, 65.0, -2.5), with volume 0.5 and pitch 0.9 plus a tenth of m_188501_.
        double x = (double)this.m_58899_().m_123341_() + 0.5D;
        double y = (double)this.m_58899_().m_123342_() + 1.0D;
        double z = (double)this.m_58899_().m_123343_() + 0.5D;
        this.f_58857_
            .m_6263_(
                (Player)null, x, y, z, event, SoundSource.BLOCKS,
                0.5F, this.f_58857_.f_46441_.m_188501_() * 0.1F + 0.9F);
    }
}
