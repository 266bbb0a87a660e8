/*
 * Single-block piece bound to a ColumnRenderer. Its cell lookups use the renderer's current placer
 * when one is set, and otherwise fall back to the inherited lookup.
 */
package net.elrero.undermod;

class OwnedPiece extends SingleBlockPiece
{
    final ColumnRenderer owner;

    OwnedPiece(ColumnRenderer owner, long seed, MutableVec3i coord, IntBoundingBox bounds, byte xOffset, byte yOffset, BlockSet material)
    {
        super(seed, coord, bounds, xOffset, yOffset, material);
        this.owner = owner;
    }

    @Override
    public CellType getCube(BlockVector pos)
    {
        CubeProvider provider = this.owner.getPlacer();
        return provider != null ? provider.getCubeAt(pos) : super.getCube(pos);
    }
}
