package net.elrero.undermod;

import java.util.Arrays;
import java.util.List;

public class RoofFactory
{
    /**
     * Each of the three middle layers picks one of two roof blocks on its own coin flip. The layer
     * count must match setSize's height of 4.
     */
    public static ConfiguredFeature2 createRoof(final RandomSource2 random, final FeatureFlags flags, final Ruin ruin, final BiomeContext origin, final BiomeContext roofOrigin, final BiomeContext roofOffset) {
        final int layers = 4;
        final List layerBlocks = Arrays.asList(random.nextBoolean() ? Block2.ROOF_VARIANT : Block2.ROOF, random.nextBoolean() ? Block2.ROOF_VARIANT : Block2.ROOF, random.nextBoolean() ? Block2.ROOF_VARIANT : Block2.ROOF);
        final BlockSet pattern = BlockOffsets.createAxisSwitch(new CheckerRoofPattern(origin, layers, layerBlocks), Block2.ROOF, Block2.ROOF_FILL, false, true);
        return RoofPiece.create(random.nextLong(), ruin.getOrigin(), ruin.getBounds(), PosOffset.of(ruin.getOffset(), 1), ruin.getRotation(), (byte) -3, 1, new Ticket(Block2.ROOF_FILL, pattern), true, ChunkCoord.fromCoord(origin), origin.getBlockY()).setOrigin(roofOrigin).setSize(9, layers, 9).setOffset(roofOffset).setBaseLayer(Block2.ROOF_BASE).setMaterials(Block2.ROOF, Block2.ROOF_TRIM, Block2.ROOF_FILL, true).setTextures(Block2.ROOF_TEXTURE, Block2.ROOF_FILL).build();
    }
}
