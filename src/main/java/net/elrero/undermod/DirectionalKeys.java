/*
 * Maps Direction2 values to the BlockSet used for that facing, then resolves by picking one facing
 * and delegating to its entry. The facing is the first entry Directions.signedDirections gives for
 * the context's position; if there is none, the facing given at construction is used, EAST by
 * default. The static fields are shared instances that stay null until assigned, and
 * Fluid2.initRegistry reads CHEST through listBlocks.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class DirectionalKeys extends BlockSet {
    public static DirectionalKeys BARREL;
    public static DirectionalKeys CHEST;
    public static DirectionalKeys DAMAGED_ANVIL;
    public static DirectionalKeys VINE;
    public static DirectionalKeys facingMape;
    public static DirectionalKeys COBBLESTONE_STAIRS;
    public static DirectionalKeys facingMapg;
    public static DirectionalKeys STONE_BRICK_STAIRS;
    public static DirectionalKeys MOSSY_STONE_BRICK_STAIRS;
    public static DirectionalKeys facingMapj;
    public static DirectionalKeys facingMapk;
    public static DirectionalKeys DARK_OAK_STAIRS;
    public static DirectionalKeys facingMapm;
    public static DirectionalKeys facingMapn;
    public static DirectionalKeys facingMapo;
    public static DirectionalKeys facingMapp;
    public static DirectionalKeys STONE_BRICK_STAIRS_TOP;
    public static DirectionalKeys facingMapr;
    public static DirectionalKeys facingMaps;
    public static DirectionalKeys facingMapt;
    public static DirectionalKeys facingMapu;
    public static DirectionalKeys facingMapv;
    public static DirectionalKeys COBBLESTONE_ERODED_STAIRS;
    public static DirectionalKeys STONE_BRICKS_ERODED_STAIRS;
    public static DirectionalKeys STONE_BRICKS_ERODED_MOLD_STAIRS;
    public static DirectionalKeys COBBLESTONE_ERODED_STAIRS_TOP;

    public static DirectionalKeys facingMapA;
    public static DirectionalKeys facingMapB;
    public static DirectionalKeys facingMapC;
    public static DirectionalKeys facingMapD;
    public static DirectionalKeys facingMapE;

    /**
     * A HashMap, so when the chosen facing has no entry, the fallback side taken in resolve
     * follows hash order rather than insertion order.
     */
    private final Map<Direction2, BlockSet> sides = new HashMap<>();
    private final Direction2 defaultFacing;

    public DirectionalKeys() {
        this(Direction2.EAST);
    }

    public DirectionalKeys(Direction2 defaultFacing) {
        this.defaultFacing = defaultFacing;
    }

    /**
     * Replaces any earlier entry for the same facing.
     */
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

    public void mergeFrom (DirectionalKeys other) {
        for (Direction2 direction : Directions.allDirections()) {
            if (other.getSide(direction) != null) {
                this.setSide(direction,other);
            }
        }
    }

    /**
     * Concatenates the blocks of every side in hash order, keeping duplicates when sides share
     * blocks; with no sides the list is empty.
     */
    @Override
    public List<Block2> listBlocks() {
        List<Block2> blocks = new ArrayList<>();
        for (BlockSet side : this.sides.values()) {
            blocks.addAll(side.listBlocks());
        }
        return blocks;
    }

    /**
     * Returns null only when the map is empty. The facing is read from context.getPosition(),
     * while the position argument is only passed on to the chosen entry. Example: with one side
     * set and a computed facing missing from the map, that one side resolves.
     */
    @Nullable
    @Override
    public Block2 resolve(ModifierData context, @Nullable BlockVector position) {
        if (this.sides.isEmpty()) {
            return null;
        }
        Direction2 choice = this.defaultFacing;
        BlockVector origin = context.getPosition();
        if (origin != null) {
            List<Direction2> directions = Directions.signedDirections(origin);
            if (!directions.isEmpty()) {
                choice = directions.iterator().next();
            }
        }
        if (!this.sides.containsKey(choice)) {
            choice = this.sides.keySet().iterator().next();
        }
        return this.sides.get(choice).resolve(context, position);
    }
}
