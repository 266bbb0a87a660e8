/*
 * A single-block piece whose cell lookup goes to its owner renderer's spawner, read at every call,
 * and falls back to the inherited lookup while no spawner is set.
 */
package net.elrero.undermod;

class PlacedRoomPiece extends SingleBlockPiece {
    final WallRenderer owner;

    PlacedRoomPiece(WallRenderer owner, long seed, MutableVec3i pos, IntBoundingBox bounds,
            byte heightLow, byte heightHigh, BlockSet manager, boolean fillX, boolean fillZ) {
        super(seed, pos, bounds, heightLow, heightHigh, manager, fillX, fillZ);
        this.owner = owner;
    }

    @Override
    public CellType getCube(BlockVector loc) {
        return owner.getSpawner() != null ? owner.getSpawner().getCubeAt(loc) : super.getCube(loc);
    }
}
