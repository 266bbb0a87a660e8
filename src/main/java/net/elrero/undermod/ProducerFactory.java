package net.elrero.undermod;

import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class ProducerFactory {
    public static BlockSource sourceProducerA;
    public static BlockSource sourceProducerB;

    /**
     * Returns the mapped facing for the block's path. An unmapped path gives the default facing,
     * or null if defaultResult is false.
     */
    public static FacingMap lookupLevel(Block2 block, boolean defaultResult) {
        if (!BlockMap.FACINGS.containsKey(block.getPath())) {
            return defaultResult ? FacingMap.DEFAULT_FACING : null;
        }
        return BlockMap.FACINGS.get(block.getPath());
    }

    /**
     * Same as lookupLevel, but reads the side-facing table and falls back to the default side.
     */
    public static FacingMap lookupSecondaryLevel(Block2 block, boolean defaultResult) {
        if (!BlockMap.SIDE_FACINGS.containsKey(block.getPath())) {
            return defaultResult ? FacingMap.DEFAULT_SIDE : null;
        }
        return BlockMap.SIDE_FACINGS.get(block.getPath());
    }

    /**
     * updateSide picks the top table and false picks the bottom one. Each has its own fallback
     * when the path is missing.
     */
    public static Block2 lookupDirectional(Block2 source, boolean updateSide, boolean defaultResult) {
        if(updateSide) {
            if (!BlockMap.TOP_SOURCES.containsKey(source.getPath())) {
                return defaultResult ? Block2.FALLBACK_TOP : null;
            }
        } else
        {
            if (!BlockMap.BOTTOM_SOURCES.containsKey(source.getPath())) {
                return defaultResult ? Block2.FALLBACK_BOTTOM : null;
            }
        }
        return updateSide ? BlockMap.TOP_SOURCES.get(source.getPath()).resolveDefault() : BlockMap.BOTTOM_SOURCES.get(source.getPath()).resolveDefault();
    }

    /**
     * An unmapped path gives the fallback counterpart, or null.
     */
    public static Block2 lookupValue(Block2 source, boolean defaultResult) {
        if (!BlockMap.COUNTERPARTS.containsKey(source.getPath())) {
            return defaultResult ? Block2.FALLBACK_COUNTERPART : null;
        }
        return BlockMap.COUNTERPARTS.get(source.getPath());
    }

    /**
     * Returns an mapped block that is allowed to be null.
     * @param block The input
     * @param defaultResult whether to use the input block if no mapping was found.
     * @return the mapped output
     */
    public static Block2 lookupNullable(Block2 block, boolean defaultResult) {
        if (!BlockMap.TWIN_BLOCKS.containsKey(block.getPath())) {
            return defaultResult ? block : null;
        }
        return BlockMap.TWIN_BLOCKS.get(block.getPath());
    }

    /**
     * The map is keyed by the block the supplier resolves to.
     */
    public static BlockSource mapped(PatternSupplier source, Map<Block2, BlockSource> free) {
        return new MappedProducer(source, free);
    }

    public static BlockSource ring(FacingMap result, MutableVec3i ringOrigin, int minSize, int maxSize, @Nullable List<Direction2> allowedDirections) {
        return new RingProducer(ringOrigin, minSize, maxSize, allowedDirections, result);
    }
    public static BlockSource line(FacingMap result, BlockVector lineAxis, int lineOffset, int minDistance, int maxDistance, @Nullable List<Direction2> allowedDirections) {
        return new LineProducer(lineAxis, lineOffset, minDistance, maxDistance, allowedDirections, result);
    }

    /**
     * Builds a cube of edge length size and hands it on to switchBetween.
     */
    public static BlockSource switchAround(BlockVector origin, int size, boolean maxY, boolean zAxis, boolean xAxis, int smallOffset, BlockSource firstSource, BlockSource secondSource) {
        BlockVector bounds = new BlockVector(size, size, size);
        return switchBetween(origin, bounds, maxY, zAxis, xAxis, smallOffset, firstSource, secondSource);
    }

    public static BlockSource switchBetween(BlockVector origin, BlockVector size, boolean maxY, boolean zAxis, boolean xAxis, int smallOffset, BlockSource firstSource, BlockSource secondSource) {
        // Argument order is sizes first, then origin coordinates.
        GridMapper grid = new OffsetGridMapper(size.getBlockX(), size.getBlockY(), size.getBlockZ(), origin.getBlockX(), origin.getBlockY(), origin.getBlockZ());
        return gridSwitch(grid, maxY, zAxis, xAxis, smallOffset, firstSource, secondSource);
    }

    public static BlockSource gridSwitch(GridMapper grid, boolean maxY, boolean zAxis, boolean xAxis, int smallOffset, BlockSource firstSource, BlockSource secondSource) {
        return new SourceSwitchFilter(grid, maxY, zAxis, xAxis, smallOffset, firstSource, secondSource);
    }
}
