package net.elrero.undermod;

import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * The standard pieces a dungeon node is decorated with, built once per node from its seed,
 * position and flags.
 */
public class DecoratorContext {
    /* Spawn rules, placed at random accepted cells */
    public final PlacementRule ambientSpawn;
    public final PlacementRule scatterSpawn;
    public final PlacementRule fallbackSpawn;
    public final PlacementRule ceilingSpawn;
    public final PlacementRule rareSpawn;

    /* Placement rules, placed a counted number of times */
    public final PlacementRule floorPiece;
    public final PlacementRule centerPiece;
    public final PlacementRule ceilingPiece;

    /* Block clusters that columns carry at their heads */
    public final Template columnTemplate;
    public final Template capTemplate;
    public final Template pedestalTemplate;
    public final Template clusterTemplate;

    public DecoratorContext(PhysicsBody node) {
        ambientSpawn = DungeonBuilder.createPlantRule(node);
        scatterSpawn = DungeonBuilder.createCubeRule(node);
        fallbackSpawn = DungeonBuilder.createCaveRule(node);
        ceilingSpawn = DungeonBuilder.createSpire(node, Block2.TERRACOTTA, 1, 2, true);
        rareSpawn = DungeonBuilder.createLootFeature(node);

        floorPiece = DungeonBuilder.createRoomA(node);
        centerPiece = DungeonBuilder.createRoomB(node);
        ceilingPiece = DungeonBuilder.createRoomC(node);

        // Sizes are x, y, z extents in blocks: 3, 1, 3 fills a 3 by 3 slab one block tall.
        columnTemplate = new Template(node, Block2.QUARTZ_PILLAR, new BlockVector(3, 1, 3));
        capTemplate = new Template(node, Block2.GLOWSTONE, new BlockVector(5, 3, 5));
        pedestalTemplate = new Template(node, Block2.GOLD_BLOCK, new BlockVector(3, 2, 3));
        clusterTemplate = new Template(node, Block2.TERRACOTTA, new BlockVector(3, 3, 3));
    }

    /**
     * A solid box of one block whose minimum corner sits at the placed cell. It only fits where
     * every cell of the box is still empty.
     */
    public static class Template extends SingleBlockPiece implements PlacementRule {
        private final BlockVector size;

        Template(LevelHolder node, BlockSet block, BlockVector size) {
            super(node.getSeed(), node.getContext(), null, node.getPriority(),
                    ComparisonChecker.addClampedPositive(node.getLayer(), 16), block, false, true);
            this.size = new BlockVector(size);
        }

        public BlockVector getSize() {
            // A copy is returned, so callers cannot change the template's size.
            return new BlockVector(size);
        }

        @Override
        public BiPredicate<CubeView, BlockVector> getPredicate() {
            // The fit test is left to generate, which checks the whole box.
            return ANY;
        }

        @Override
        public List<LevelHolder> generate(RandomSource2 random, CubeView view, BlockVector pos) {
            IntBoundingBox box = IntBoundingBox.fromBlockCorners(pos,
                    new BlockVector(pos).addOffset(size.getBlockX() - 1, size.getBlockY() - 1, size.getBlockZ() - 1));
            // A single non-empty cell anywhere in the box refuses the placement, and the result is
            // then null, not an empty list.
            if (!view.noneMatch(box, CellType.IS_NOT_EMPTY))
                return null;
            // The product keeps this template's id, flags and block but takes the box just
            // measured.
            return Collections.singletonList(new SingleBlockPiece(this.id, getPosition(), box, flagsA(), flagsB(),
                    this.block, this.placeFirst, this.placeSecond));
        }
    }
}
