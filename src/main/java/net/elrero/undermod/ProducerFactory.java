/*
 * Swaps a block for a related one by looking up its path in tables held by Fluid2, and wraps
 * producer classes as BlockSet. Each lookup returns the table entry when the path is present.
 * Otherwise it returns a fixed fallback when defaultResult is true, and null when it is false.
 */
package net.elrero.undermod;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class ProducerFactory {
    public static BlockSet sourceProducerA;
    public static BlockSet sourceProducerB;

    /**
     * Missing paths fall back to the stone brick stairs keys only when defaultResult is true.
     */
    public static DirectionalKeys lookupLevel(Block2 block, boolean defaultResult) {
        if (!Fluid2.FACINGS.containsKey(block.getPath())) {
            return defaultResult ? DirectionalKeys.STONE_BRICK_STAIRS : null;
        }
        return Fluid2.FACINGS.get(block.getPath());
    }

    public static DirectionalKeys lookupSecondaryLevel(Block2 block, boolean defaultResult) {
        if (!Fluid2.SIDE_FACINGS.containsKey(block.getPath())) {
            return defaultResult ? DirectionalKeys.STONE_BRICK_STAIRS_TOP : null;
        }
        return Fluid2.SIDE_FACINGS.get(block.getPath());
    }

    /**
     * updateSide picks the TOP_SOURCES table and the top slab fallback; otherwise BOTTOM_SOURCES
     * and the bottom slab are used. A found entry is resolved to its default block.
     */
    public static Block2 lookupDirectional(Block2 source, boolean updateSide, boolean defaultResult) {
        if(updateSide) {
            if (!Fluid2.TOP_SOURCES.containsKey(source.getPath())) {
                return defaultResult ? Block2.STONE_BRICK_SLAB_TOP : null;
            }
        } else
        {
            if (!Fluid2.BOTTOM_SOURCES.containsKey(source.getPath())) {
                return defaultResult ? Block2.STONE_BRICK_SLAB_BOTTOM : null;
            }
        }
        return updateSide ? Fluid2.TOP_SOURCES.get(source.getPath()).resolveDefault() : Fluid2.BOTTOM_SOURCES.get(source.getPath()).resolveDefault();
    }

    public static DirectionalKeys variantsOf(Block2 block, boolean defaultResult) {
        return lookupLevel(block, defaultResult);
    }

    public static Block2 normalize(Block2 source, boolean updateSide, boolean defaultResult) {
        return lookupDirectional(source, updateSide, defaultResult);
    }

    /**
     * Falls back to the cobblestone wall block when defaultResult is true.
     */
    public static Block2 lookupValue(Block2 source, boolean defaultResult) {
        if (!Fluid2.COUNTERPARTS.containsKey(source.getPath())) {
            return defaultResult ? Block2.COBBLESTONE_WALL : null;
        }
        return Fluid2.COUNTERPARTS.get(source.getPath());
    }

    /**
     * Returns an mapped block that is allowed to be null.
     * @param block The input
     * @param defaultResult whether to use the input block if no mapping was found.
     * @return the mapped output
     */
    public static Block2 lookupNullable(Block2 block, boolean defaultResult) {
        if (!Fluid2.TWIN_BLOCKS.containsKey(block.getPath())) {
            return defaultResult ? block : null;
        }
        return Fluid2.TWIN_BLOCKS.get(block.getPath());
    }

    /**
     * The map's keys are the blocks the mode resolves to; MappedProducer looks up each result
     * here.
     */
    public static BlockSet mapped(Mode source, Map<Block2, BlockSet> free) {
        return new MappedProducer(source, free);
    }

    /**
     * Extent is the larger of the horizontal offsets from ringOrigin; a null direction list allows
     * every side.
     */
    public static BlockSet ring(DirectionalKeys result, MutableVec3i ringOrigin, int minSize, int maxSize, @Nullable List<Direction2> allowedDirections) {
        return new RingProducer(ringOrigin, minSize, maxSize, allowedDirections, result);
    }
    /**
     * lineAxis selects the measured coordinate and lineOffset the line's position on it; cells
     * nearer than minDistance or farther than maxDistance get no block.
     */
    public static BlockSet line(DirectionalKeys result, BlockVector lineAxis, int lineOffset, int minDistance, int maxDistance, @Nullable List<Direction2> allowedDirections) {
        return new LineProducer(lineAxis, lineOffset, minDistance, maxDistance, allowedDirections, result);
    }

    /**
     * Uses a cube of side size, so switchAround(o, 4, ...) equals switchBetween with a 4×4×4 size.
     */
    public static BlockSet switchAround(BlockVector origin, int size, boolean maxY, boolean zAxis, boolean xAxis, int smallOffset, BlockSet firstSource, BlockSet secondSource) {
        BlockVector bounds = new BlockVector(size, size, size);
        return switchBetween(origin, bounds, maxY, zAxis, xAxis, smallOffset, firstSource, secondSource);
    }

    public static BlockSet switchBetween(BlockVector origin, BlockVector size, boolean maxY, boolean zAxis, boolean xAxis, int smallOffset, BlockSet firstSource, BlockSet secondSource) {
        // OffsetGridMapper takes the three sizes first, then the three origin coordinates.
        GridMapper grid = new OffsetGridMapper(size.getBlockX(), size.getBlockY(), size.getBlockZ(), origin.getBlockX(), origin.getBlockY(), origin.getBlockZ());
        return gridSwitch(grid, maxY, zAxis, xAxis, smallOffset, firstSource, secondSource);
    }

    public static BlockSet gridSwitch(GridMapper grid, boolean maxY, boolean zAxis, boolean xAxis, int smallOffset, BlockSet firstSource, BlockSet secondSource) {
        return new SourceSwitchFilter(grid, maxY, zAxis, xAxis, smallOffset, firstSource, secondSource);
    }
}
