/*
 * Exposes one attachment box of a PhysicsBody as a cube layer at fixed priority 108, offering
 * every cell as void through CellType.createIfAllowed.
 */
package net.elrero.undermod;

class BoundsView implements CubeLayer {
   final IntBoundingBox box;
   final PhysicsBody owner;

   BoundsView(PhysicsBody body, IntBoundingBox area) {
      owner = body;
      box = area;
   }

   @Override
   public byte getPriority() {
      return 108;
   }

   @Override
   public IntBoundingBox bounds() {
      // Returns a copy, so callers cannot change box.
      return new IntBoundingBox(box);
   }

   @Override
   public CellType getCube(BlockVector out) {
      return CellType.createIfAllowed(this, CellKind.VOID, CellRole.VOID, out);
   }

}
