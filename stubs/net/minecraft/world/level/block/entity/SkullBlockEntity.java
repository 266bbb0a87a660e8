// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block.entity;

import com.mojang.authlib.GameProfile;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A skull's owner (for player heads) and animation. */
public class SkullBlockEntity extends BlockEntity {
    /**
     * Never set here, so always null; Minecraft loads it from the tag.
     */
    @Nullable
    private GameProfile owner;

    public SkullBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SKULL, pos, state);
    }

    /** Completes a profile (its skin) and hands it on; the stand-in has no profile service and hands it on as it is. */
    public static void m_155738_(@Nullable GameProfile profile, Consumer<GameProfile> consumer) {
        consumer.accept(profile);
    }

    @Nullable
    public GameProfile m_59779_() {
        return owner;
    }

    /** Animation progress of a moving head (dragon heads); skulls here do not move. */
    public float m_261082_(float partialTick) {
        return 0.0F;
    }
}
