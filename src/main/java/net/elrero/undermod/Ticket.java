/*
 * Chooses between an interior and a border BlockSet by the context's name: "i" selects the
 * interior and "l" the border, while "e", any other name or a null name resolves to null. keyOf
 * turns a Containment value into that name, sending EXTERIOR and any unlisted value to "e".
 */
package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

public class Ticket extends BlockSet {
    public static final String EXTERIOR_KEY = "e";
    public static final String INTERIOR_KEY = "i";
    public static final String BORDER_KEY = "l";


    public static String keyOf(Containment kind) {
        return switch (kind) {
            case INTERIOR: yield INTERIOR_KEY;
            case BORDER: yield BORDER_KEY;
            case EXTERIOR: yield EXTERIOR_KEY;
            default: yield EXTERIOR_KEY;
        };
    }

    private BlockSet interior;
    private BlockSet border;

    public Ticket(BlockSet interior, BlockSet border) {
        this.interior = interior;
        this.border = border;
    }

    @Override
    public List<Block2> listBlocks() {
        List<Block2> blocks = interior.listBlocks();
        blocks.addAll(border.listBlocks());
        return blocks;
    }

    /**
     * The position plays no part in the choice; it is only forwarded to the chosen set.
     */
    @Nullable
    @Override
    public Block2 resolve(ModifierData context, @Nullable BlockVector position) {
        if (context.getName() == null) {
            return null;
        }
        if (context.getName().equals(INTERIOR_KEY)) {
            return interior.resolve(context, position);
        }
        if (context.getName().equals(BORDER_KEY)) {
            return border.resolve(context, position);
        }

        return null;
    }

    public BlockSet getInterior() {
        return interior;
    }

    public BlockSet getBorder() {
        return border;
    }

    // The names below are the ones the roof and tunnel code uses: the interior is the key (fill)
    // set and the border holds the material blocks.

    public BlockSet getKey() {
        return interior;
    }
}
