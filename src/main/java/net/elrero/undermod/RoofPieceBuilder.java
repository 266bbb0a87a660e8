/*
 * A fluent builder that makes a RoofPiece with defaults: a 9 by 3 by 9 roof size, dark oak planks
 * as the top texture, a NULL connection and an empty bounds4. Each setter writes a field directly
 * and returns the builder. build calls updateBoundsCache, so all setters that shape the frame must
 * be called before build. sideTexture and sideMaterial stay null unless set.
 */
package net.elrero.undermod;

/**
 * Builder class for RoofPiece
 */
public class RoofPieceBuilder {
    RoofPiece piece;

    public RoofPieceBuilder(long seed, MutableVec3i arrangement, IntBoundingBox configData, byte centerXA, byte centerXB, byte centerY, int rotation, Ticket chunkDataAccess, boolean placeData, MutableVec3i anchorPos, int baseLength) {
        piece = new RoofPiece(seed, arrangement, configData, centerXA, centerXB, centerY, rotation, chunkDataAccess, placeData, anchorPos, baseLength);

        piece.roofSize = new BlockVector(9, 3, 9);
        piece.topTexture = Block2.DARK_OAK_PLANKS;
        piece.connection = Direction2.NULL;
        piece.bounds4 = new BlockVector();
    }

    public RoofPieceBuilder setOffset(BlockVector offset) {
        piece.offset = offset;

        return this;
    }

    public RoofPieceBuilder setTextures(Block2 topTexture, Block2 sideTexture) {
        piece.topTexture = topTexture;
        piece.sideTexture = sideTexture;

        return this;
    }

    public RoofPieceBuilder setSideMaterial(BlockSet sideMaterial) {
        piece.sideMaterial = sideMaterial;

        return this;
    }

    public RoofPieceBuilder setMaterials(BlockSet upperCap, BlockSet middleCap, BlockSet lowerCap, boolean flippedCap) {
        piece.upperMaterial = upperCap;
        piece.middleMaterial = middleCap;
        piece.lowerMaterial = lowerCap;
        piece.flipped = flippedCap;

        return this;
    }

    public RoofPieceBuilder setSize(int length, int width, int baseHeight) {
        // Arguments are stored in order, so width becomes the Y component and baseHeight the Z
        // component.
        piece.roofSize = new BlockVector(length, width, baseHeight);

        return this;
    }

    public RoofPieceBuilder setBounds(BlockVector roofMin) {
        piece.bounds4 = new BlockVector(roofMin);

        return this;
    }

    public RoofPieceBuilder setConnection(Direction2 connection) {
        // Only used as given when setOffset is not called; update overwrites connection from the
        // offset.
        piece.connection = connection;

        return this;
    }

    public RoofPiece build() {
        // The frame and lowered box are computed here and are not recomputed by later setter
        // calls.
        return piece.updateBoundsCache();
    }
}
