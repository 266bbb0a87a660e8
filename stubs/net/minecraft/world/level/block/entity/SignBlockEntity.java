// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A sign's front and back text. */
public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText();
    private SignText backText = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.SIGN, pos, state);
    }

    /** Sets the front (front true) or back text. */
    public boolean m_276956_(SignText text, boolean front) {
        if (front)
            frontText = text;
        else
            backText = text;
        m_6596_();
        // Always true; Minecraft gives false when handed the text it already holds.
        return true;
    }

    public SignText m_277159_(boolean front) {
        return front ? frontText : backText;
    }
}
