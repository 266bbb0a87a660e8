package net.elrero.undermod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Chooses between per-direction block sets, falling back to a default facing and then to any
 * present side.
 */
public class DirectionalKeys extends BlockSet {
    public static DirectionalKeys keysA;
    public static DirectionalKeys keysB;
    public static DirectionalKeys keysC;
    public static DirectionalKeys keysD;
    public static DirectionalKeys keysE;
    public static DirectionalKeys keysF;
    public static DirectionalKeys keysG;
    public static DirectionalKeys keysH;
    public static DirectionalKeys keysI;
    public static DirectionalKeys keysJ;
    public static DirectionalKeys keysK;
    public static DirectionalKeys keysL;
    public static DirectionalKeys keysM;
    public static DirectionalKeys keysN;
    public static DirectionalKeys keysO;
    public static DirectionalKeys keysP;
    public static DirectionalKeys keysQ;
    public static DirectionalKeys keysR;
    public static DirectionalKeys keysS;
    public static DirectionalKeys keysT;
    public static DirectionalKeys keysU;
    public static DirectionalKeys keysV;
    public static DirectionalKeys keysW;
    public static DirectionalKeys keysX;
    public static DirectionalKeys keysY;
    public static DirectionalKeys keysZ;

    public static DirectionalKeys keysUpperA;
    public static DirectionalKeys keysUpperB;
    public static DirectionalKeys keysUpperC;
    public static DirectionalKeys keysUpperD;
    public static DirectionalKeys keysUpperE;

    private final Map<Direction2, BlockSet> sides = new HashMap<>();
    private final Direction2 defaultFacing;

    /**
     * Defaults to EAST when no facing is given.
     */
    public DirectionalKeys() {
        this(Direction2.EAST);
    }

    public DirectionalKeys(Direction2 defaultFacing) {
        this.defaultFacing = defaultFacing;
    }

    public void setSide(Direction2 facing, BlockSet entry) {
        this.sides.put(facing, entry);
    }

    @Nullable
    public BlockSet getSide(Direction2 facing) {
        if (!this.sides.containsKey(facing)) {
            return null;
        }
        return sides.get(facing);
    }

    /**
     * Stores other itself, not its side, for each direction other has set.
     */
    public void mergeFrom (DirectionalKeys other) {
        for (Direction2 direction : DirectionUtil.allDirections()) {
            if (other.getSide(direction) != null) {
                this.setSide(direction,other);
            }
        }
    }

    @Override
    public List<Block2> listBlocks() {
        List<Block2> blocks = new ArrayList<>();
        for (BlockSet side : this.sides.values()) {
            blocks.addAll(side.listBlocks());
        }
        return blocks;
    }

    @Nullable
    @Override
    public Block2 resolve(RuleContext context, @Nullable BiomeContext position) {
        // With no sides at all there is nothing to fall back to, so null is returned.
        if (this.sides.isEmpty()) {
            return null;
        }
        Direction2 choice = this.defaultFacing;
        BiomeContext origin = context.getPosition();
        if (origin != null) {
            // Only the first signed direction of the context position is used; the rest are
            // ignored.
            List<Direction2> directions = DirectionUtil.signedDirections(origin);
            if (!directions.isEmpty()) {
                choice = directions.iterator().next();
            }
        }
        // HashMap order is unspecified, so which side is used as the fallback is not predictable.
        if (!this.sides.containsKey(choice)) {
            choice = this.sides.keySet().iterator().next();
        }
        return this.sides.get(choice).resolve(context, position);
    }
}
