/*
 * Builds one randomized roof piece for a town generator, with CheckerRoofPattern as the host
 * pattern.
 */
package net.elrero.undermod;

import java.util.Arrays;
import java.util.List;

public class RoofFactory
{
    public static PhysicsBody createRoof(final RandomSource2 random, final WorldView flags, final TownGenerator ruin, final BlockVector origin, final BlockVector roofOrigin, final BlockVector roofOffset) {
        final int layers = 4;
        // Three coin flips pick acacia or dark oak for pattern layers 1 to 3, below the fence at
        // layer 4; these draws come before nextLong, so reordering them changes the results for a
        // given seed.
        final List layerBlocks = Arrays.asList(random.nextBoolean() ? Block2.ACACIA_PLANKS : Block2.DARK_OAK_PLANKS, random.nextBoolean() ? Block2.ACACIA_PLANKS : Block2.DARK_OAK_PLANKS, random.nextBoolean() ? Block2.ACACIA_PLANKS : Block2.DARK_OAK_PLANKS);
        final BlockSet pattern = BlockOffsets.createAxisSwitch(new CheckerRoofPattern(origin, layers, layerBlocks), Block2.DARK_OAK_PLANKS, Block2.OAK_PLANKS, false, true);
        // The 9 by layers by 9 size matches the pattern's four layers.
        return RoofPiece.create(random.nextLong(), ruin.getPosition(), ruin.getBounds(), ComparisonChecker.of(ruin.flagsA(), 1), ruin.flagsB(), (byte) -3, 1, new Ticket(Block2.OAK_PLANKS, pattern), true, MutableVec3i.fromCoord(origin), origin.getBlockY()).setBounds(roofOrigin).setSize(9, layers, 9).setOffset(roofOffset).setSideMaterial(Block2.STONE_BRICKS).setMaterials(Block2.DARK_OAK_PLANKS, Block2.BIRCH_PLANKS, Block2.OAK_PLANKS, true).setTextures(Block2.COBBLESTONE, Block2.OAK_PLANKS).build();
    }
}
