/*
 * Swaps blocks on the faces of a box for a top or side block set in a striped pattern. A zero face
 * normal, or one whose length squared exceeds 1, keeps ref. On a side face the coordinate running
 * along it must give a cycleIndex of at least minHeight; on a top or bottom face both x and z
 * must.
 */
package net.elrero.undermod;

class VeinFilter extends BlockFilter {
    final int minDepth, maxDepth, minHeight;
    final IntBoundingBox box;
    final Mode topSupplier, sideSupplier;

    VeinFilter(IntBoundingBox box, int minDepth, int maxDepth, int minHeight,
               Mode top, Mode side) {
        this.box = box;
        this.minDepth = minDepth;
        this.maxDepth = maxDepth;
        this.minHeight = minHeight;
        this.topSupplier = top;
        this.sideSupplier = side;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        BlockVector face = Directions.faceNormal(box, pos, false);
        if (face.isZero()) {
            return ref;
        }
        if (face.lengthSquared() > 1) {
            return ref;
        }
        if (face.getBlockY() == 0) {
            int cmp = 0;
            // An x-facing face runs along z and a z-facing face runs along x, so the stripe
            // follows the coordinate that varies across the face.
            if (Math.abs(face.getBlockX()) > 0) {
                cmp = pos.getBlockZ();
            } else if (Math.abs(face.getBlockZ()) > 0) {
                cmp = pos.getBlockX();
            }
            if (MathUtils.cycleIndex(cmp, minDepth, maxDepth) < minHeight) {
                return ref;
            }
        } else {
            if (MathUtils.cycleIndex(pos.getBlockX(), minDepth, maxDepth) < minHeight) {
                return ref;
            }
            if (MathUtils.cycleIndex(pos.getBlockZ(), minDepth, maxDepth) < minHeight) {
                return ref;
            }
        }
        if (face.getBlockY() != 0) {
            // The supplier gets a weight of 1, ref's path and the face; a null set keeps ref, and
            // because getPath is called here ref must be non-null whenever a face passes the
            // stripe test.
            BlockSet src = topSupplier.supply(pos, new ModifierData(1.0f, ref.getPath(), face));
            if (src == null) return ref;
            return src.resolveDefault();
        } else {
            BlockSet src = sideSupplier.supply(pos, new ModifierData(1.0f, ref.getPath(), face));
            if (src == null) return ref;
            return src.resolveDefault();
        }
    }
}
