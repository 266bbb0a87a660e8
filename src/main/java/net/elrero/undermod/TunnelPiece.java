/*
 * Plans and builds one straight tunnel segment from an opening. initLayout takes a profile from
 * the factory and picks a height and top offset. buildPath searches forward for free space; if the
 * search runs into another room, it switches to an aligned exit returned by findSafeExit. It then
 * records the anchors and vertical range. createEntity and fillEntity turn that recorded state
 * into a FeatureConfigHolder, and applyStructure lays the roof out and returns the reversed start
 * opening. The fields carry state between these calls, so they must run in that order on one
 * instance.
 */
package net.elrero.undermod;

import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nullable;

public class TunnelPiece extends Expansion<RoofStructure> {
   private PieceFactory2 factory;
   /**
    * Passed to the superclass and, in fillEntity, to setExcludedColumns.
    */
   private LinkedHashSet<Integer> validIds;
   protected boolean fixedHeight;
   /**
    * Only read when fixedHeight is set; the default of 10 applies otherwise.
    */
   protected int maxHeight = 10;
   protected boolean forceLast;
   /**
    * Reset to 1 each layout; it widens the search half-extents, shifts the anchor forward and
    * lowers minY2.
    */
   protected int margin;
   /**
    * Clamped in initLayout, then subtracted from the opening's Y in buildPath and findSafeExit.
    */
   protected int topOffset;
   protected int bottomOffset;
   protected int leftOffset;
   protected int rightOffset;
   protected int height;
   protected ProfileState template;
   protected Vector2 anchor;
   protected Vector2 endAnchor;
   protected int minY2;
   protected int maxY2;
   /**
    * True only when the forward search hit no room; passed to setFixedBounds.
    */
   protected boolean hasBottomBlock;
   /**
    * startTick and endTick stay 0 unless the profile is fullBlock, in which case they span the
    * bounds' full Y range.
    */
   protected int startTick;
   protected int endTick;
   protected Aperture startPath;
   /**
    * switchTarget, headPath and tailPath are set only when the path ran into another room;
    * spawnDecorations uses a null headPath to skip linking rooms.
    */
   protected PhysicsBody switchTarget;
   protected Aperture headPath;
   protected Aperture tailPath;

   /**
    * Because this clears forceLast and fixedHeight, setForceLast and setMaxHeight only affect
    * buildPath if they are called after initLayout.
    */
   private void resetState() {
      this.forceLast = false;
      this.margin = 1;
      this.topOffset = 0;
      this.bottomOffset = 0;
      this.leftOffset = 0;
      this.rightOffset = 0;
      this.fixedHeight = false;
      this.template = null;
   }

   /**
    * Reads template.totalWidth, so initLayout must have set the template first; with a null
    * template this throws NullPointerException.
    */
   private void resetTransient() {
      this.anchor = null;
      this.endAnchor = null;
      this.minY2 = 0;
      this.maxY2 = this.template.totalWidth;
      this.hasBottomBlock = false;
      this.switchTarget = null;
      this.headPath = null;
      this.tailPath = null;
      this.startTick = 0;
      this.endTick = 0;
   }

   public TunnelPiece(int id, byte minY, byte maxY, LinkedHashSet<Integer> validIds, PieceFactory2 factory, @Nullable List<String> tags) {
      super(id, minY, maxY, Directions.HORIZONTAL_DIRECTIONS, validIds, tags);
      this.factory = factory;
      this.validIds = validIds;
   }

   /**
    * Also copies the value into height, so buildPath uses it directly without a random pick.
    */
   public void setMaxHeight(int value) {
      this.fixedHeight = true;
      this.maxHeight = value;
      this.height = this.maxHeight;
   }

   public void setForceLast(boolean value) {
      this.forceLast = value;
   }

   public int getTemplateWidth() {
      return this.template.width;
   }

   /**
    * Opening height left after both margins and offsets; for example totalWidth 8, margin 1 and
    * topOffset 2 give 8 - 2 - 2 - 0 = 4.
    */
   public int getAvailableHeight() {
      return this.template.totalWidth - 2 * this.margin - this.topOffset - this.bottomOffset;
   }

   /**
    * Subtracted from the search depth in buildPath to get the forward run length.
    */
   public int getCenterOffset() {
      return this.template.width + this.margin;
   }

   public PhysicsBody getSwitchTarget() {
      return this.switchTarget;
   }

   public Aperture getTailPath() {
      return this.tailPath;
   }

   public Aperture getHeadPath() {
      return this.headPath;
   }

   @Override
   public void initLayout(RandomSource2 rng, IntBoundingBox area, PhysicsBody room, @Nullable Aperture params, ExpansionSettings settings) {
      this.resetState();
      this.template = this.factory.createPiece(rng, area, room, params, settings);
      this.margin = 1;
      // Lowest usable row index; with totalWidth 8 and margin 1 this gives 8 - 1 - 0 - 1 = 6, so
      // topOffset is clamped to 0..4.
      int bottom = this.template.totalWidth - this.margin - this.bottomOffset - 1;
      this.topOffset = MathUtils.clampInt(this.template.heightOffset, 0, bottom - 2);
      if (this.fixedHeight) {
         this.height = this.maxHeight;
      } else {
         // Without a fixed height, the height is drawn between the profile's leftLight and
         // rightLight.
         this.height = rng.nextIntInRange(this.template.leftLight, this.template.rightLight);
      }
   }

   @Override
   public Aperture buildPath(RandomSource2 rng, IntBoundingBox bounds, PhysicsBody room, Aperture headPath, ReadOnlyContainer<PhysicsBody> entities, ExpansionSettings settings) {
      // Clears the results of any earlier buildPath so that a failed attempt leaves no stale
      // anchors or room links.
      this.resetTransient();
      // Only a resizable opening is reshaped, to the profile width and the smaller of its own
      // height and the available height; a fixed opening is copied so the caller's object is not
      // moved by the shift below.
      Aperture currentPath = headPath.isResizable()
         ? BlockOffsets.resizeShape(headPath, this.getTemplateWidth(), MathUtils.floorToInt(Math.min(headPath.getSize().getY(), this.getAvailableHeight())))
         : Aperture.copyOf(headPath);
      // Lowers the opening by topOffset so the profile's top rows sit above it.
      currentPath.setPosition(currentPath.getPosition().subtract(new MutableVector(0.0, (double)this.topOffset, 0.0)));
      // The half-extents are (size + margin) / 2; forceLast lowers the fifth argument to 1, and a
      // fixed height replaces innerWidth in the seventh.
      PlacementProbe placement = BlockOffsets.findSlot(
         currentPath.getPosition(),
         Vector2.plus(currentPath.getSize(), new Vector2((float)this.margin, (float)this.margin)).scale(0.5),
         currentPath.getFacing(),
         1,
         this.forceLast ? 1 : Math.min(this.height, this.template.leftLight),
         this.height,
         this.fixedHeight ? this.height : this.template.innerWidth,
         0,
         bounds,
         entities,
         null
      );
      // No room to place anything, so the piece is dropped.
      if (placement.getBounds() == null) {
         return null;
      } else {
         int distance = placement.getDepth();
         // When overlap is allowed, a search that met no room is rejected.
         if (settings.isAllowOverlap() && placement.getRoom() == null) {
            return null;
         } else {
            // The search stopped at another room; the tunnel is kept only if findSafeExit finds a
            // matching exit in that room.
            if (placement.getRoom() != null) {
               if (settings.isAllowBacktrack()) {
                  return null;
               }

               SearchResult safeExit = this.findSafeExit(
                  bounds, entities, placement, room, currentPath, this.template.leftLight, this.height, this.template.innerWidth
               );
               if (safeExit == null) {
                  return null;
               }

               // The exit found in the other room must line up with this path's end
               Direction2 wallDir = Directions.nameOf(safeExit.path.getNormal());
               // Projects the start opening forward by the found distance and expresses the result
               // relative to the other room's exit; for example, an offset of 0.5 on each axis
               // passes and 1.0 fails.
               MutableVector deviation = MutableVector.fromBlockVector(Directions.unitVector(wallDir)).scale(safeExit.distance).add(safeExit.path.getPosition());
               deviation = Directions.mapToFace(deviation, safeExit.secondPath.getPosition(), wallDir);
               // X and both Z sides are checked; a gap of one block or more drops the
               // whole piece.
               if (Math.abs(deviation.getVecX()) >= 1.0 || Math.abs(deviation.getVecZ()) >= 1.0) {
                  return null;
               }

               // From here on, the tunnel starts at the exit's entry and runs for its distance,
               // and the hit room becomes the switch target.
               currentPath = safeExit.path;
               distance = safeExit.distance;
               this.switchTarget = placement.getRoom();
               this.headPath = safeExit.secondPath;
               // tailPath is a copy of the other room's exit with its normal reversed, so the two
               // face each other for connectRooms.
               this.tailPath = new Aperture(safeExit.secondPath, false);
               this.tailPath.setNormal(MutableVector.scaled(safeExit.secondPath.getNormal(), -1.0));
            }

            // For example, a distance of 12 with width 5 and margin 1 leaves a run of 6.
            int space = distance - this.getCenterOffset();
            // forceLast keeps the piece even with a zero or negative run.
            if (space <= 0 && !this.forceLast) {
               return null;
            } else {
               Vector2 anchorStart = new Vector2(currentPath.getPosition().getVecX(), currentPath.getPosition().getVecZ());
               MutableVector anchorDir = MutableVector.fromBlockVector(Directions.unitVector(currentPath.getFacing()));
               float offset = 0.0F;
               // Even widths have no middle block, so the center is pulled back half a block.
               if (this.template.width % 2 == 0) {
                  offset = 0.5F;
               }

               // Width 5 gives 2 + 1 - 0 = 3; width 4 gives 2 + 1 - 0.5 = 2.5 blocks from the
               // opening along its facing.
               float centerOffset = (float)(MathUtils.floorToInt((double)((float)this.template.width / 2.0F)) + this.margin) - offset;
               anchorStart.set(currentPath.getPosition().getVecX() + anchorDir.getVecX() * (double)centerOffset, currentPath.getPosition().getVecZ() + anchorDir.getVecZ() * (double)centerOffset);
               BlockVector forward = Directions.unitVector(currentPath.getFacing());
               forward.scale(space);
               this.anchor = anchorStart;
               // endAnchor is anchor moved space blocks along the facing; these two anchors later
               // set the tunnel length in scatterFeatures.
               this.endAnchor = new Vector2(anchorStart).translate((float)forward.getBlockX(), (float)forward.getBlockZ());
               this.hasBottomBlock = placement.getRoom() == null;
               // The roof starts margin below the opening center and is clamped so a
               // totalWidth-tall span fits inside the bounds; for example, center Y 64.5 gives 63,
               // and totalWidth 8 then gives maxY2 70.
               this.minY2 = MathUtils.clampInt(
                  MathUtils.floorToInt(currentPath.getCenter().getVecY()) - this.margin, bounds.minY, bounds.maxY - this.template.totalWidth + 1
               );
               this.maxY2 = Math.min(this.minY2 + this.template.totalWidth - 1, bounds.maxY);
               // A copy with a reversed normal is returned later by applyStructure as the piece's
               // opening.
               this.startPath = new Aperture(currentPath);
               this.startPath.setNormal(MutableVector.scaled(currentPath.getNormal(), -1.0));
               if (this.template.fullBlock) {
                  this.startTick = bounds.minY;
                  this.endTick = bounds.maxY;
               }

               return currentPath;
            }
         }
      }
   }

   @Override
   public NodeBuilder<RoofStructure> createEntity(
      RandomSource2 rng, IntBoundingBox bounds, PhysicsBody room, Placement placement, SpatialContainer<PhysicsBody> entities
   ) {
      // Uses anchor and endAnchor, so buildPath must have succeeded on this instance first.
      return new FeatureConfigHolder(
         rng.nextLong(),
         room.getPosition(),
         bounds,
         ComparisonChecker.addClampedPositive(this.getMinY(), (byte)1),
         this.getMaxY(),
         (byte)-2,
         this.margin,
         new Ticket(Block2.CAVE_AIR, this.template.block),
         this.template.enabled,
         this.anchor,
         this.endAnchor
      );
   }

   @Override
   public NodeBuilder<RoofStructure> fillEntity(
      RandomSource2 rng, IntBoundingBox bounds, PhysicsBody room, Placement placement, SpatialContainer<PhysicsBody> sceneNodes, NodeBuilder<RoofStructure> builder
   ) {
      // Only a FeatureConfigHolder can be configured; any other builder is reported and yields
      // null.
      if (builder instanceof FeatureConfigHolder roofBuilder) {
         // The same profile state is used for all four block slots, and the left and right offsets
         // stay 0 after resetState.
         roofBuilder.setWidth(this.template.width)
            .setInsets(this.topOffset, this.bottomOffset, this.leftOffset, this.rightOffset, 0, 0)
            .setFixedBounds(this.hasBottomBlock)
            .setExcludedColumns(this.validIds)
            .setLayers(
               this.template.uvMinU, this.template.uvMinV, this.template.uvMaxU, this.template.uvMaxV
            )
            .setBlocks(this.template.state, this.template.state, this.template.state, this.template.state)
            .setFlips(this.template.faceTop, this.template.faceBottom, this.template.faceLeft, this.template.faceRight)
            .setSuppliers(this.template.renderTop, this.template.renderBottom, this.template.renderLeft, this.template.renderRight)
            .setPrimarySteps(this.template.insetLeft, this.template.insetTop, this.template.insetRight, this.template.insetBottom)
            .setSecondarySteps(this.template.offsetLeft, this.template.offsetTop, this.template.offsetRight, this.template.offsetBottom);
         // fullBlock profiles override the Y span with the bounds' range stored by buildPath.
         if (this.template.fullBlock) {
            roofBuilder.setCustomY(this.startTick, this.endTick);
         }

         return roofBuilder;
      } else {
         ModErrorReporter.createErrorReport("EBC01", null, placement.startBox().toString());
         return null;
      }
   }

   @Override
   protected Aperture applyStructure(
      RandomSource2 rng,
      IntBoundingBox bounds,
      PhysicsBody room,
      Aperture pathIn,
      SpatialContainer<PhysicsBody> sceneNodes,
      ExpansionSettings settings,
      PhysicsBody node,
      List<LevelHolder> joints
   ) {
      // Cast without a check, so any node that is not a RoofStructure throws ClassCastException.
      RoofStructure roof = (RoofStructure)node;
      roof.layoutBetween(this.minY2, this.maxY2);
      // Extends the roof's box three layers below and three above; for sizeY 8 it spans Y from -3
      // to 10.
      IntBoundingBox boxBounds = new IntBoundingBox(0, -3, 0, roof.getBounds().sizeX() - 1, roof.getBounds().sizeY() + 2, roof.getBounds().sizeZ() - 1);
      roof.setAnchor(new BoxZone(true, boxBounds));
      roof.appendLabel(this.template.name);
      return this.startPath;
   }

   @Override
   public void spawnDecorations(
      RandomSource2 rng, IntBoundingBox bounds, Aperture startPath, SpatialContainer<PhysicsBody> stuff, ExpansionSettings params, PhysicsBody node, List<LevelHolder> state
   ) {
      // Decorations only apply to roof nodes; anything else is skipped.
      if (!(node instanceof RoofStructure roof)) return ;
      if (this.headPath != null) {
         RoomExpansion.connectRooms(bounds, roof, this.tailPath, this.switchTarget, this.headPath, state);
      }

      // Side shapes are drawn only for roofs with fixed bounds, with probability cornerScale.
      if (roof.isFixedBounds() && rng.nextFloat() < this.template.cornerScale) {
         this.placeShapeDecor(rng, roof, params.isStopSearch());
      }

      // Features are scattered with probability animationSpeed.
      if (rng.nextFloat() < this.template.animationSpeed) {
         this.scatterFeatures(rng, roof);
      }
   }

   private void placeShapeDecor(RandomSource2 rng, RoofStructure room, boolean forced) {
      // The default weights total 32, so, for example, CROSS comes up 5 times in 32 and STRAIGHT 8
      // in 32.
      WeightedList<PieceShape> shapes = this.template.cornerSupplier;
      if (shapes == null) {
         shapes = new WeightedList<>();
         shapes.add(5.0, PieceShape.ALLEY);
         shapes.add(8.0, PieceShape.STRAIGHT);
         shapes.add(4.0, PieceShape.CORNER_LEFT);
         shapes.add(4.0, PieceShape.CORNER_RIGHT);
         shapes.add(2.0, PieceShape.T_JUNCTION);
         shapes.add(2.0, PieceShape.T_JUNCTION_LEFT);
         shapes.add(2.0, PieceShape.T_JUNCTION_RIGHT);
         shapes.add(5.0, PieceShape.CROSS);
      }

      // When the settings stop the search, every side is forced open with CROSS.
      PieceShape shape = forced ? PieceShape.CROSS : (PieceShape)shapes.lookup(rng.nextFloat());
      boolean left = false;
      boolean right = false;
      boolean forward = false;
      // ALLEY has no case, so it leaves all three flags false and builds nothing.
      switch (shape) {
         case STRAIGHT:
            forward = true;
            break;
         case CORNER_LEFT:
            left = true;
            break;
         case CORNER_RIGHT:
            right = true;
            break;
         case CROSS:
            left = true;
            right = true;
            forward = true;
            break;
         case T_JUNCTION:
            left = true;
            right = true;
            break;
         case T_JUNCTION_LEFT:
            left = true;
            forward = true;
            break;
         case T_JUNCTION_RIGHT:
            right = true;
            forward = true;
      }

      // One depth is drawn and shared by every side built in this call.
      int depth = this.template.damageSupplier.lookup(rng.nextFloat());
      // Left and right are taken by rotating the roof's span direction counter-clockwise and
      // clockwise.
      Direction2 flow = Directions.nameOf(room.getSpan());
      if (left) {
         room.buildSideShape(Directions.rotateYCcw(flow), depth, true);
      }

      if (right) {
         room.buildSideShape(Directions.rotateYCw(flow), depth, true);
      }

      if (forward) {
         room.buildSideShape(flow, depth, true);
      }
   }

   private void scatterFeatures(RandomSource2 rng, RoofStructure room) {
      int numberShapes = rng.nextIntInRange(this.template.animMin, this.template.animMax);
      Vector2 direction = Vector2.minus(this.endAnchor, this.anchor);
      // Feature count scales with the tunnel length
      int shapeValue = MathUtils.floorToInt((double)((float)direction.length() * (float)numberShapes / 20.0F));

      for (int i = 0; i < shapeValue; i++) {
         // Each shape rolls its own flag against animLow, a float between animHigh and animMid,
         // and a size from animationSupplier.
         room.buildShape(
            rng.nextFloat() < this.template.animLow,
            rng.nextFloatInRange(this.template.animHigh, this.template.animMid),
            this.template.animationSupplier.lookup(rng.nextFloat()).intValue(),
            true
         );
      }
   }

   // Looks for a way back out of the room this path ran into; falls back to the original path when none fits
   private SearchResult findSafeExit(
      IntBoundingBox bounds,
      SpatialContainer<PhysicsBody> stuff,
      PlacementProbe placement,
      PhysicsBody room,
      Aperture pathIn,
      int minSize,
      int innerHeight,
      int outerHeight
   ) {
      // Looks back from the blocking room: the box is widened one block toward the move direction,
      // and the link search faces the opposite way.
      Direction2 moveDir = Directions.nameOf(pathIn.getNormal());
      IntBoundingBox expandedBounds = new IntBoundingBox(placement.getBounds()).extendToward(moveDir, 1);
      Direction2 lookDir = Directions.opposite(moveDir);
      // No exit with a matching size and link type means no result at all, so buildPath drops the
      // piece.
      Aperture altExit = placement.getRoom().findBestLinkAt(expandedBounds, pathIn.getSize(), lookDir, pathIn.getLinkType(), ClosestMode.CLOSEST_OVERALL, null);
      if (altExit == null) {
         return null;
      } else {
         // The exit gets the same topOffset shift as the start opening.
         altExit.setPosition(altExit.getPosition().subtract(new MutableVector(0.0, (double)this.topOffset, 0.0)));
         // The return search checks only against this piece's own room, to see whether the exit
         // can reach back to it.
         SpatialContainer innerSceneNodes = new FlatContainer<>();
         innerSceneNodes.add2(room);
         PlacementProbe altPlacement = BlockOffsets.findSlot(
            altExit.getPosition(),
            Vector2.plus(pathIn.getSize(), new Vector2((float)this.margin, (float)this.margin)).scale(0.5),
            lookDir, 0, minSize, innerHeight, outerHeight, 0, bounds, innerSceneNodes, null
         );
         // Each fallback keeps the original start opening and depth, paired with the exit found
         // above.
         if (altPlacement.getBounds() == null) {
            return new SearchResult(pathIn, altExit, placement.getDepth());
         } else {
            // Picks the opening in the own room that lies closest horizontally to the return
            // search's reach.
            Aperture altEntry = room.findBestLink(new IntBoundingBox(altPlacement.getBounds()).extendToward(lookDir, 1), pathIn, ClosestMode.CLOSEST_HORIZONTAL);
            if (altEntry == null) {
               return new SearchResult(pathIn, altExit, placement.getDepth());
            } else {
               // Searches forward again from that entry, this time against all scene nodes.
               altPlacement = BlockOffsets.findSlot(
                  altEntry.getPosition(),
                  Vector2.plus(pathIn.getSize(), new Vector2((float)this.margin, (float)this.margin)).scale(0.5),
                  moveDir, 1, minSize, innerHeight, outerHeight, 0, bounds, stuff, null
               );
               if (altPlacement.getBounds() == null) {
                  return new SearchResult(pathIn, altExit, placement.getDepth());
               } else if (altPlacement.getRoom() != null && !altPlacement.getRoom().equals(placement.getRoom())) {
                  return new SearchResult(pathIn, altExit, placement.getDepth());
               } else {
                  // The entry reaches only the same room, so it replaces the start opening along
                  // with its own depth.
                  int distance = altPlacement.getDepth();
                  return new SearchResult(altEntry, altExit, distance);
               }
            }
         }
      }
   }
}
