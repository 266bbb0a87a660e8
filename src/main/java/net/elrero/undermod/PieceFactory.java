package net.elrero.undermod;

import java.util.function.BiPredicate;

/**
 * Factories for the room pieces a dungeon node decorates itself with; every piece takes the
 * node's seed, position and flags and places in the second pass.
 */
public class PieceFactory {

    public static ChestFeature createSimpleRoom(LevelHolder node, Block2 block, BiPredicate<CubeView, BlockVector> rule, CellType cell) {
        // The area is null, and the last two flags are false and true. Both factories share this
        // pattern with the spawn room.
        return new ChestFeature(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer(),
                block, false, true, rule, cell);
    }

    public static LootFeature createOrientedRoom(LevelHolder node, DirectionalKeys blocks, BiPredicate<CubeView, BlockVector> rule,
                                                 CellType cell, OrientationFunction orientation) {
        return new LootFeature(node.getSeed(), node.getContext(), null, node.getPriority(), node.getLayer(),
                blocks, false, true, rule, cell, orientation);
    }

    /**
     * A framed room around a spawn stack of the provider's blocks, minExtra to maxExtra blocks above
     * its base; the two flags are the frame's first two options.
     */
    public static RoomPiece createSpawnRoom(LevelHolder node, int minExtra, int maxExtra, BlockSet provider,
                                            boolean first, boolean second, BiPredicate<CubeView, BlockVector> rule) {
        // The spawn stack is placed at the node's layer plus 17, through addClampedPositive. It
        // may start from any cell, because it uses PlacementRule.ANY.
        SpawnPiece spawn = new SpawnPiece(node.getSeed(), node.getContext(), null, node.getPriority(),
                ComparisonChecker.addClampedPositive(node.getLayer(), 17), provider, PlacementRule.ANY,
                minExtra, maxExtra, false);
        // The frame takes seed 0 rather than the node's seed. Only the spawn stack gets the node's
        // seed.
        return new RoomPiece(0L, node.getContext(), null, node.getPriority(), node.getLayer(), DirectionalKeys.DARK_OAK_STAIRS,
                new BlockVector(1, 1, 1), first, second, false,
                spawn, false, true, rule);
    }
}
