// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Placing a block: where, with what, by whom. */
public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack itemStack;
    private BlockPos clickedPos;
    private final Direction clickedFace;

    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockPos clickedPos) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemStack = itemStack;
        this.clickedPos = clickedPos;
        this.clickedFace = Direction.UP;
    }

    /** A player clicks a face of a block with the stack: the block goes there if it may replace the clicked one, else beside that face. */
    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hit) {
        this.level = player.m_9236_();
        this.player = player;
        this.hand = hand;
        this.itemStack = itemStack;
        this.clickedFace = hit.m_82434_();
        this.clickedPos = hit.m_82425_();
        BlockState clicked = level.m_8055_(hit.m_82425_());
        if (!clicked.m_60795_() && !clicked.m_60734_().m_6864_(clicked, this))
            this.clickedPos = hit.m_82425_().m_121945_(hit.m_82434_());
    }

    /** getClickedFace */
    public Direction m_43719_() { return clickedFace; }

    public BlockPos m_8083_() { return clickedPos; }

    public Level m_43725_() { return level; }

    public ItemStack m_43722_() { return itemStack; }

    @Nullable
    public Player m_43723_() { return player; }

    /** getHorizontalDirection: the way the player faces; north without a player. */
    public Direction m_8125_() {
        if (player == null)
            return Direction.NORTH;
        int quarter = (int) Math.floor(player.m_146908_() / 90.0F + 0.5F) & 3;
        return new Direction[] {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[quarter];
    }

    /** getNearestLookingDirection: up or down when the player looks steeply, else horizontal. */
    public Direction m_7820_() {
        if (player == null)
            return Direction.DOWN;
        if (player.m_146909_() > 45.0F)
            return Direction.DOWN;
        if (player.m_146909_() < -45.0F)
            return Direction.UP;
        return m_8125_();
    }
}
