/*
 * Base for placeable bodies that own shapes, links and ports, each split into primary entries
 * stored relative to the box minimum and secondary entries stored in world coordinates. The box
 * minimum is the transform: getShapes, getLinksFiltered and getPorts shift primary entries by it,
 * and setBox drops the shape and anchor caches so those views follow every move. Static helpers
 * test a body against a SpatialContainer, place it by random sampling and measure distances to
 * shapes. Link matching picks the best open link or port-made aperture on one face. Before
 * placement, prepare freezes the shapes into a Zone2 child and then calls the subclass update.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.elrero.undermod.Zone2.ZoneBuilder;

/**
 * Sets itself as owner of every link it adds through PlacementListener; onPlacementChanged does
 * nothing at this level.
 */
public abstract class PhysicsBody extends LevelHolder implements Bounded, PlacementListener {
    protected int kind;
    protected Vector2 minSize;
    protected Vector2 maxSize;
    protected boolean enabled;
    private int depth;
    /**
     * Bodies whose boxes recomputeBounds folds into this box; created on the first addChild.
     */
    private List<PhysicsBody> children;
    private final List<Zone> primaryShapes;
    private final List<Zone> secondaryShapes;
    /**
     * Built lazily by buildShapes and set to null whenever a shape list changes or the box moves.
     */
    private List<Zone> cachedShapes;
    private final List<Aperture> primaryLinks;
    private final List<Aperture> secondaryLinks;
    private final List<ApertureTemplate> primaryPorts;
    private final List<ApertureTemplate> secondaryPorts;
    private final List<IntBoundingBox> attachments;
    /**
     * The box widened by the six margins below; refreshBounds keeps it in step with the box.
     */
    private IntBoundingBox bounds;
    /**
     * When set, the anchor alone stands in for all shapes in collision tests and in bounds().
     */
    private Zone anchorSource;
    private Zone anchorCache;
    private Ticket host;
    private final int index;
    /**
     * Per-side margins passed to expandAsymmetric in refreshBounds; set together through
     * setBounds.
     */
    private int minX;
    private int minY;
    private int maxX;
    private int minZ;
    private int maxY;
    private int maxZ;
    private byte groupA;
    private byte groupB;
    private byte groupC;
    private int baseOffset;
    private int extent;
    private int limit = Integer.MAX_VALUE;
    /**
     * locked makes hasSecondPass true; lockedValue is copied into the frozen Zone2, where it picks
     * which pass writes.
     */
    private boolean locked;
    private boolean lockedValue;

    /**
     * Non-strict form of sweepPathAdvanced, where a sample is accepted when no active shape
     * collides.
     */
    public static boolean sweepPath(
            RandomSource2 random,
            WorldView world,
            PhysicsBody body,
            SpatialContainer<PhysicsBody> container,
            IntBoundingBox box,
            int count,
            boolean check) {
        return sweepPathAdvanced(random, world, body, container, box, count, check, false);
    }

    /**
     * Tries up to count random XZ sub-boxes of box, each sized from the body's bounds, and moves
     * the body onto each one until one passes. Strict mode needs no bounds overlap with any body
     * in the container; otherwise the sample only needs no active-shape collision with nearby
     * bodies. On failure the body stays on the last box it was moved to; a null box or a count of
     * 0 fails at once.
     */
    public static boolean sweepPathAdvanced(
            RandomSource2 random,
            WorldView world,
            PhysicsBody body,
            SpatialContainer<PhysicsBody> container,
            IntBoundingBox box,
            int count,
            boolean check,
            boolean strict) {
        if (box == null) return false;
        boolean done = false;
        for (int step = 0; !done && step < count; step++) {
            IntBoundingBox candidate = IntBoundingBox.randomSubBoxXZ(random, body.bounds(), box);
            // With check on, a sample is skipped when getHardness at its XZ center is below its
            // maxY, and that skip still uses up one of the count tries.
            if (check && world.getHardness(new MutableVec3i(MathUtils.floorToInt(candidate.center().getVecX()), MathUtils.floorToInt(candidate.center().getVecZ())), false) < candidate.maxY) {
                continue;
            }
            if (candidate != null) {
                // The body is moved before testing because both checks read its own box and
                // shapes.
                body.setBox(candidate);
                // && binds tighter than ||, so this reads as (strict and no overlap) or (not
                // strict and not blocked).
                if (strict && !intersectsAny(body, container) || !strict && !isBlocked(body, container)) {
                    done = true;
                }
            }
        }
        return done;
    }

    /**
     * Compares the body's margin-expanded bounds with every body's bounds in the container, with
     * no spatial query and no shape test. A body that is listed in the container meets its own
     * bounds and counts as a hit; an empty container gives false.
     */
    public static boolean intersectsAny(PhysicsBody body, SpatialContainer<PhysicsBody> container) {
        boolean has = false;
        IntBoundingBox box = new IntBoundingBox(body.getBounds());
        for (PhysicsBody other : container.getAll()) {
            has = box.intersects(other.getBounds());
            if (has) break;
        }
        return has;
    }

    /**
     * Collision test with kind 0 and no excluded bodies.
     */
    public static boolean isBlocked(PhysicsBody body, SpatialContainer<PhysicsBody> container) {
        return collidesWithAny(body, container, 0, null);
    }

    /**
     * Queries the container with the anchor's outer box when there is an anchor, else with a copy
     * of the box, then shape-tests each hit that is not in set; kind is passed on to
     * Zone.intersects.
     */
    public static boolean collidesWithAny(PhysicsBody body, SpatialContainer<PhysicsBody> container, int kind, @Nullable Set<PhysicsBody> set) {
        Zone anchor = body.getAnchor();
        List<PhysicsBody> nearby = container.query(anchor == null ? body.copyBox() : anchor.getOuterBox());
        boolean has = false;
        for (PhysicsBody node : nearby) {
            if (set != null && set.contains(node)) continue;
            has = collidesAtOffset(body, node, kind);
            if (has) break;
        }
        return has;
    }

    /**
     * Same loop for a bare box: a body counts as hit when clipAgainst finds any overlap with its
     * active shapes.
     */
    public static boolean collidesWithBox(
            IntBoundingBox box,
            SpatialContainer<PhysicsBody> container,
            int kind,
            @Nullable Set<PhysicsBody> set) {
        List<PhysicsBody> nearby = container.query(box);
        boolean has = false;
        for (PhysicsBody node : nearby) {
            if (set != null && set.contains(node)) continue;
            has = clipAgainst(box, node, kind) != null;
            if (has) break;
        }
        return has;
    }

    public static boolean collides(PhysicsBody body, PhysicsBody other) {
        return collidesAtOffset(body, other, 0);
    }

    /**
     * Stops at the first intersecting pair of active shapes; when either side has an anchor,
     * getActiveShapes gives just that anchor.
     */
    public static boolean collidesAtOffset(PhysicsBody body, PhysicsBody other, int kind) {
        List<Zone> shapes = body.getActiveShapes();
        List<Zone> otherShapes = other.getActiveShapes();
        boolean has = false;
        reverse:
        for (Zone shape : shapes) {
            if (!shape.isActive()) continue;
            for (Zone otherShape : otherShapes) {
                if (otherShape.isActive() && shape.intersects(otherShape, kind)) {
                    has = true;
                    break reverse;
                }
            }
        }
        return has;
    }

    /**
     * Returns the smallest box that covers every overlap between box and the active shapes of
     * other, each shape's outer box first grown by kind, or null when none meet. For example, a
     * shape spanning x 0..10 with kind 2 and a box spanning x 11..20 overlap on x 11..12. A shape
     * that Zone.intersects reports as touching but whose grown box gives no overlap is reported as
     * UAR01 and skipped.
     */
    public static IntBoundingBox clipAgainst(IntBoundingBox box, PhysicsBody other, int kind) {
        List<Zone> shapes = other.getActiveShapes();
        IntBoundingBox out = null;
        for (Zone shape : shapes) {
            if (!shape.isActive() || !shape.intersects(box, kind)) continue;
            IntBoundingBox overlap = IntBoundingBox.intersectionOf(new IntBoundingBox(shape.getOuterBox()).expand(kind), box);
            if (overlap == null) {
                ModErrorReporter.reportError("UAR01", other);
            } else if (out != null) {
                out.encompass(overlap);
            } else {
                out = overlap;
            }
        }
        return out;
    }

    /**
     * Takes the smallest distanceSqBetween over all pairs of outer boxes, active or not, so the
     * result is a squared gap; it stays Float.MAX_VALUE when either body has no shapes.
     */
    public static float minDistanceBetween(PhysicsBody body, PhysicsBody cmp) {
        List<Zone> shapes = body.getShapes();
        List<Zone> otherShapes = cmp.getShapes();
        float out = Float.MAX_VALUE;
        for (Zone shape : shapes) {
            for (Zone otherShape : otherShapes) {
                float dist = (float) IntBoundingBox.distanceSqBetween(shape.getOuterBox(), otherShape.getOuterBox());
                if (dist < out) out = dist;
            }
        }
        return out;
    }

    /**
     * Smallest IntBoundingBox.distanceTo over every shape, active or not; Float.MAX_VALUE with no
     * shapes.
     */
    public static float minDistanceTo(PhysicsBody body, MutableVector cmp) {
        float out = Float.MAX_VALUE;
        for (Zone shape : body.getShapes()) {
            float dist = (float) IntBoundingBox.distanceTo(shape.getOuterBox(), cmp);
            if (dist < out) out = dist;
        }
        return out;
    }

    /**
     * As minDistanceTo, but measured with horizontalDistanceTo.
     */
    public static float minOffsetTo(PhysicsBody body, MutableVector cmp) {
        float out = Float.MAX_VALUE;
        for (Zone shape : body.getShapes()) {
            float dist = (float) IntBoundingBox.horizontalDistanceTo(shape.getOuterBox(), cmp);
            if (dist < out) out = dist;
        }
        return out;
    }

    /**
     * Clamps the point into each shape's outer box and keeps the clamp nearest to it; with no
     * shapes the result is a copy of the point.
     */
    public static MutableVector nearestPoint(PhysicsBody body, MutableVector cmp) {
        float out = Float.MAX_VALUE;
        MutableVector output = new MutableVector(cmp);
        for (Zone shape : body.getShapes()) {
            MutableVector candidate = IntBoundingBox.clampPoint(shape.getOuterBox(), cmp);
            float dist = (float) MutableVector.difference(candidate, cmp).lengthSquared();
            if (dist < out) {
                out = dist;
                output = candidate;
            }
        }
        return output;
    }

    /**
     * Shifts only the secondary shapes, links and ports by cmp, because primary entries already
     * follow the box through the transform. With remap, the box is refit on all three axes to the
     * moved shapes and the children; without it, the containment check uses the unmoved box.
     * Returns true when bounds is null.
     */
    public static boolean applyTransform(
            PhysicsBody body,
            MutableVector cmp,
            boolean remap,
            @Nullable IntBoundingBox bounds) {
        List shapes = Zone.transformAll(body.secondaryShapes, BlockVector.fromVector(cmp));
        List links = Aperture.translateAll(body.secondaryLinks, cmp);
        List ports = ApertureTemplate.translateAll(body.secondaryPorts, cmp);
        // Clearing and re-adding drops cachedShapes and makes this body the owner of each moved
        // link.
        body.clearSecondaryShapes();
        body.addSecondaryShapes(shapes);
        body.clearSecondaryLinks();
        body.addSecondaryLinks(links);
        body.clearSecondaryPorts();
        body.addSecondaryPorts(ports);
        if (remap) body.recomputeBounds(true, true, true);
        if (bounds == null) return true;
        return bounds.contains(body.getBox());
    }

    /**
     * A shape whose outer box contains the target area beats any shape that does not; within each
     * group the smallest distanceSqBetween wins. Returns null when no shape qualifies.
     */
    public static Zone findClosestShape(PhysicsBody body, Placement tar) {
        Zone outside = null;
        Zone inside = null;
        float dist1 = Float.MAX_VALUE;
        float dist2 = Float.MAX_VALUE;
        // Shapes that are not collidable are skipped.
        for (Zone shape : body.getShapes()) {
            if (!shape.isActive()) continue;
            float dist = (float) IntBoundingBox.distanceSqBetween(shape.getOuterBox(), tar.getArea());
            if (shape.getOuterBox().contains(tar.getArea())) {
                if (dist < dist2) {
                    dist2 = dist;
                    inside = shape;
                }
            } else if (dist < dist1) {
                dist1 = dist;
                outside = shape;
            }
        }
        if (inside != null) return inside;
        return outside;
    }

    public void setBaseOffset(int base) {
        baseOffset = base;
    }

    public int getBaseOffset() {
        return baseOffset;
    }

    public void setExtent(int ext) {
        extent = ext;
    }

    public int getExtent() {
        return extent;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * Turns on the second pass for this body and sets the flag that its frozen Zone2 carries.
     */
    public void lock(boolean port) {
        locked = true;
        lockedValue = port;
    }

    public void configure(Vector2 min, Vector2 max, int type, boolean enable) {
        minSize = min;
        maxSize = max;
        kind = type;
        enabled = enable;
    }

    /**
     * Gathers open links of the source's type, plus apertures made by ports on the source's
     * nearest face, and lets selectBest pick one no smaller than the source in either axis (0.01
     * slack). The result sits at the chosen position on that face, with the chosen link's type.
     * Its size is the smaller of the two sizes when the source is shrinkable, else the source's
     * size.
     */
    public Aperture findBestLink(IntBoundingBox bounds, Aperture source, ClosestMode method) {
        List<Aperture> candidates = getLinksFiltered(Arrays.asList(source.getType()));
        Direction2 face = Directions.nearestFace(source.getNormal());
        for (ApertureTemplate port : getPorts())
            if (face.equals(port.getFacing())) {
                Aperture link = port.createAperture(bounds, source);
                if (link != null)
                    candidates.add(link);
            }
        Aperture best = selectBest(bounds, face, candidates, method, source.getSize());
        if (best == null) return null;
        Vector2 rangeMatch = source.isShrinkable() ? Vector2.min(best.getSize(), source.getSize()) : source.getSize();
        return new Aperture(best.getPosition(),
                face,
                rangeMatch,
                source.isShrinkable(),
                best.getType());
    }

    /**
     * Like findBestLink, but the face, type and range are given directly and there is no size
     * floor. The result is centered on the chosen link's origin and side, with its size limited to
     * range only when that link is shrinkable.
     */
    public Aperture findBestLinkAt(
            IntBoundingBox bounds, Vector2 range, Direction2 face, Integer linkType, ClosestMode method, LinkAdjuster sanitizer) {
        List<Aperture> candidates = getLinksFiltered(Collections.singletonList(linkType));
        for (ApertureTemplate port : getPorts())
            if (face.equals(port.getFacing())) {
                Aperture link = port.createAperture(bounds, range, linkType);
                if (link != null) candidates.add(link);
            }
        Aperture best = selectBest(bounds, face, candidates, method, null);
        if (best == null) return null;
        Vector2 rangeMatch = best.isShrinkable() ? Vector2.min(best.getSize(), range) : best.getSize();
        return Aperture.createCentered(best.getOrigin(), best.getSide(), rangeMatch, best.isShrinkable(), best.getType());
    }

    /**
     * Keeps candidates whose normal's nearest face is face and, when range is given, whose size is
     * not below it by more than 0.01 in either axis. Until some candidate overlaps bounds, the one
     * closest to its own clamp into bounds is tracked. Once any overlaps, only the overlapping
     * ones are ranked, by distance to the center of the bounds face opposite face. Returns null
     * when nothing passes the filter.
     */
    private Aperture selectBest(
            IntBoundingBox bounds, Direction2 face, List<Aperture> candidates, ClosestMode method, @Nullable Vector2 range) {
        Aperture best = null;
        float bestDist = Float.MAX_VALUE;
        List<Aperture> overlapCandidates = new ArrayList<>();
        for (Aperture link : candidates)
            if (Directions.nearestFace(link.getNormal()).equals(face) && (range == null || (
                    !(link.getSize().getX() < range.getX() - 0.01F) && !(link.getSize().getY() < range.getY() - 0.01F)))) {
                if (bounds.intersects(link.getArea())) overlapCandidates.add(link);
                if (overlapCandidates.isEmpty()) {
                    MutableVector pos = link.getPosition();
                    MutableVector inBounds = IntBoundingBox.clampPoint(bounds, pos);
                    float dist = (float) MutableVector.difference(inBounds, pos).lengthSquared();
                    if (dist < bestDist) {
                        bestDist = dist;
                        best = link;
                    }
                }
            }
        if (!overlapCandidates.isEmpty()) {
            float bestDist2 = Float.MAX_VALUE;
            MutableVector intoPlacement = bounds.faceCenter(Directions.opposite(face));
            for (Aperture link : overlapCandidates) {
                MutableVector target = link.getPosition();
                // CLOSEST_OVERALL has no case, so all three axes count for it.
                switch (method) {
                    case CLOSEST_HORIZONTAL:
                        target.setVecY(intoPlacement.getVecY());
                        break;
                    case CLOSEST_VERTICAL:
                        // Copies the target's component along the axis of face turned clockwise
                        // about Y, so that axis adds nothing to the distance.
                        BlockVector compo = Directions.axisUnit(Directions.rotateYCw(face));
                        target.setComponent(compo, intoPlacement.getComponent(compo));
                }
                float dist1 = (float) MutableVector.difference(intoPlacement, target).lengthSquared();
                if (dist1 < bestDist2) {
                    bestDist2 = dist1;
                    best = link;
                }
            }
        }
        return best;
    }

    @Override
    public boolean hasSecondPass() {
        return locked;
    }

    @Override
    public void prepare(WorldView ctx, Grid<Boolean> grid) {
        // toFrozenCopy gives a Zone2, which is not a PhysicsBody, so this call and the cast below
        // reach an inherited addChild overload. The cast also keeps the loop from calling this
        // class's addChild, which would append to children while it is being iterated.
        addChild(toFrozenCopy());
        if (children != null)
            for (PhysicsBody child : children)
                addChild((LevelHolder) child);
        update(getRandom(), ctx, grid);
    }

    public abstract void update(RandomSource2 rand, WorldView ctx, Grid<Boolean> grid);

    /**
     * When an anchor is set, its outer box stands in for the body; otherwise the result is a copy
     * of the box.
     */
    @Override
    public IntBoundingBox bounds() {
        Zone out = getAnchor();
        if (out == null) return copyBox();
        return out.getOuterBox();
    }

    /**
     * Without an anchor this returns the cached shape list itself, so callers must not modify it.
     */
    public List<Zone> getActiveShapes() {
        Zone anchor = getAnchor();
        List list;
        if (anchor == null) {
            list = getShapes();
        } else {
            list = new ArrayList<>();
            list.add(anchor);
        }

        return list;
    }

    public List<Zone> getPrimaryShapes() {
        return primaryShapes;
    }

    public List<Zone> getSecondaryShapes() {
        return secondaryShapes;
    }

    public List<Zone> getShapes() {
        return buildShapes(false);
    }

    /**
     * The port filter only applies when the cache is being built; later calls return the list
     * built first, whatever port is. Primary shapes are shifted to world space by the box minimum,
     * and secondary shapes are offset by zero.
     */
    public List<Zone> buildShapes(boolean port) {
        if (cachedShapes == null) {
            cachedShapes = new ArrayList<>();
            BlockVector transform = getTransform();
            for (Zone primary : primaryShapes) {
                if (!port || primary.isActive())
                    cachedShapes.add(primary.offset(transform));
            }
            for (Zone secondary : secondaryShapes) {
                if (!port || secondary.isActive())
                    cachedShapes.add(secondary.offset(new BlockVector()));
            }
        }
        return cachedShapes;
    }

    public Zone transformShape(Zone out) {
        return out.offset(getTransform());
    }

    /**
     * Returns the live margin-expanded box, which refreshBounds updates in place.
     */
    public IntBoundingBox getBounds() {
        return bounds;
    }

    public Ticket getHost() {
        return host;
    }

    public void setHost(Ticket b) {
        host = b;
    }

    /**
     * When enabled is false, the refit keeps every axis, but setBox still clears the caches.
     */
    public void addChild(PhysicsBody node) {
        if (children == null) children = new ArrayList<>();
        children.add(node);
        recomputeBounds(enabled, enabled, enabled);
    }

    /**
     * Primary links are in local coordinates; the body becomes each link's owner.
     */
    public void addLink(Aperture link) {
        primaryLinks.add(link);
        link.setOwner((PlacementListener) this);
    }

    public void addSecondaryLink(Aperture link) {
        secondaryLinks.add(link);
        link.setOwner((PlacementListener) this);
    }

    public void addSecondaryLinks(List<Aperture> list) {
        for (Aperture link : list) addSecondaryLink(link);
    }

    public void clearSecondaryLinks() {
        secondaryLinks.clear();
    }

    public void addPort(ApertureTemplate port) {
        primaryPorts.add(port);
    }

    public void addSecondaryPort(ApertureTemplate port) {
        secondaryPorts.add(port);
    }

    public void addSecondaryPorts(List<ApertureTemplate> list) {
        for (ApertureTemplate port : list) addSecondaryPort(port);
    }

    public void clearSecondaryPorts() {
        secondaryPorts.clear();
    }

    public List<Aperture> getLinks() {
        return getLinksFiltered(null);
    }

    /**
     * A null list allows every type, and closed links are always dropped. Primary links are
     * translated by the box minimum; secondary links go through the Aperture copy constructor.
     */
    public List<Aperture> getLinksFiltered(@Nullable List<Integer> allowed) {
        List<Aperture> out = new ArrayList<>();
        MutableVector transform = MutableVector.fromBlockVector(getTransform());
        for (Aperture link : primaryLinks) {
            if ((allowed == null || allowed.contains(link.getType())) && !link.isClosed())
                out.add(Aperture.translated(link, transform));
        }
        for (Aperture link : secondaryLinks) {
            if ((allowed == null || allowed.contains(link.getType())) && !link.isClosed())
                out.add(new Aperture(link));
        }
        return out;
    }

    public List<ApertureTemplate> getPorts() {
        List<ApertureTemplate> out = new ArrayList<>();
        MutableVector offset = MutableVector.fromBlockVector(getTransform());
        for (ApertureTemplate port : primaryPorts)
            out.add(ApertureTemplate.translated(port, offset));
        for (ApertureTemplate port : secondaryPorts) out.add(new ApertureTemplate(port));
        return out;
    }

    public int getIndex2() {
        return index;
    }

    /**
     * Covers every shape, active or not, and returns null when there are none.
     */
    public IntBoundingBox unionBounds() {
        List<Zone> shapes = getShapes();
        IntBoundingBox out = null;
        for (Zone shape : shapes) {
            if (out == null) {
                out = new IntBoundingBox(shape.getOuterBox());
                continue;
            }
            out.encompass(shape.getOuterBox());
        }
        return out;
    }

    /**
     * The anchor is stored in local coordinates and translated lazily, so it follows the box
     * through setBox.
     */
    public Zone getAnchor() {
        if (anchorSource != null && anchorCache == null)
            anchorCache = anchorSource.offset(getTransform());
        return anchorCache;
    }

    /**
     * Clearing anchorCache makes getAnchor translate the new source on its next call.
     */
    public void setAnchor(@Nullable Zone m) {
        anchorSource = m;
        anchorCache = null;
    }

    public void setBounds(int mnX, int mnY, int mnZ, int mxX, int mxY, int mxZ) {
        minX = mnX;
        minY = mnY;
        minZ = mnZ;
        maxX = mxX;
        maxY = mxY;
        maxZ = mxZ;
        refreshBounds();
    }

    /**
     * Inverse of getTransform: world (12,70,5) with box minimum (10,64,0) gives local (2,6,5).
     */
    public BlockVector toLocal(BlockVector cmp) {
        return new BlockVector(
                cmp.getBlockX() - getBox().minX,
                cmp.getBlockY() - getBox().minY,
                cmp.getBlockZ() - getBox().minZ
        );
    }

    public int localX(int out) {
        return out - getBox().minX;
    }

    public int localY(int out) {
        return out - getBox().minY;
    }

    public int localZ(int out) {
        return out - getBox().minZ;
    }

    /**
     * Adds groupB and groupC on top of the shorter constructor.
     */
    protected PhysicsBody(
            long id,
            MutableVec3i pos,
            IntBoundingBox bounds,
            byte flagsA,
            byte flagsB,
            byte groupA,
            byte groupB,
            byte groupC,
            int index,
            Ticket dimension,
            boolean enabled) {
        this(id, pos, bounds, flagsA, flagsB, groupA, index, dimension, enabled);
        this.groupB = groupB;
        this.groupC = groupC;
    }

    protected PhysicsBody(
            long id,
            MutableVec3i pos,
            IntBoundingBox bounds,
            byte flagsA,
            byte flagsB,
            byte groupA,
            int index,
            Ticket dimension,
            boolean enabled) {
        super(id, pos, bounds, flagsA, flagsB);
        groupB = 0;
        groupC = 0;
        primaryShapes = new ArrayList<>();
        secondaryShapes = new ArrayList<>();
        primaryLinks = new ArrayList<>();
        secondaryLinks = new ArrayList<>();
        primaryPorts = new ArrayList<>();
        secondaryPorts = new ArrayList<>();
        attachments = new ArrayList<>();
        host = dimension;
        this.index = index;
        this.groupA = groupA;
        anchorSource = null;
        kind = 0;
        minSize = new Vector2((double) 1.0F, (double) 2.0F);
        maxSize = new Vector2((double) 999.0F, (double) 999.0F);
        // The enabled argument goes to locked, not to this field, which always starts true here.
        this.enabled = true;
        locked = enabled;
        lockedValue = false;
    }

    /**
     * Every move resyncs the expanded bounds and drops the shape and anchor caches, since both
     * depend on the box minimum.
     */
    @Override
    protected void setBox(IntBoundingBox newBounds) {
        super.setBox(newBounds);
        refreshBounds();
        clearCaches();
    }

    @Override
    public void onPlacementChanged(Placement newPos, @Nullable LevelHolder from) {
    }

    /**
     * Each attachment becomes one BoundsView in getSubLayers.
     */
    public void addAttachment(IntBoundingBox bounds) {
        attachments.add(bounds);
    }

    public List<IntBoundingBox> getAttachments() {
        return Collections.unmodifiableList(attachments);
    }

    protected void clearAnchorSource() {
        anchorSource = null;
    }

    protected byte getGroupA() {
        return groupA;
    }

    protected void setGroupA(byte group) {
        groupA = group;
    }

    protected byte getGroupB() {
        return groupB;
    }

    protected byte getGroupC() {
        return groupC;
    }

    protected void addPrimaryShape(Zone m) {
        primaryShapes.add(m);
        cachedShapes = null;
    }

    protected void addSecondaryShape(Zone out) {
        secondaryShapes.add(out);
        cachedShapes = null;
    }

    protected void addSecondaryShapes(List<Zone> list) {
        for (Zone shape : list) addSecondaryShape(shape);
    }

    /**
     * Removes the first match from the primary shapes, else from the secondary shapes, and reports
     * whether either held it.
     */
    protected boolean removeShape(Zone child) {
        boolean out = primaryShapes.remove(child);
        if (!out) out = secondaryShapes.remove(child);
        return out || out;
    }

    protected void clearAllShapes() {
        primaryShapes.clear();
        secondaryShapes.clear();
        cachedShapes = null;
    }

    protected void clearSecondaryShapes() {
        secondaryShapes.clear();
        cachedShapes = null;
    }

    protected void clearPrimaryShapes() {
        primaryShapes.clear();
        cachedShapes = null;
    }

    protected void resetBounds() {
        recomputeBounds(true, true, true);
    }

    /**
     * Fits the chosen axes to the union of the shapes plus each child's box and keeps the old
     * extent on the others; with no shapes the union starts from the current box. Example: a box
     * spanning y 0..20 with shapes at y 5..8 and resizeY false keeps y 0..20 while x and z refit.
     */
    protected void recomputeBounds(boolean resizeX, boolean resizeY, boolean resizeZ) {
        IntBoundingBox out = Zone2.unionOf(getShapes());
        if (out == null) out = copyBox();
        if (children != null)
            for (PhysicsBody child : children)
                out.encompass(child.getBox());
        IntBoundingBox dest = copyBox();
        if (resizeX) {
            dest.minX = out.minX;
            dest.maxX = out.maxX;
        }
        if (resizeY) {
            dest.minY = out.minY;
            dest.maxY = out.maxY;
        }
        if (resizeZ) {
            dest.minZ = out.minZ;
            dest.maxZ = out.maxZ;
        }
        setBox(dest);
    }

    /**
     * The box minimum is the origin for every local shape, primary link, primary port and the
     * anchor.
     */
    protected BlockVector getTransform() {
        return new BlockVector(
                getBox().minX,
                getBox().minY,
                getBox().minZ
        );
    }

    /**
     * Snapshots getShapes as the Zone2's primary shapes, groupA to groupC as its kind and levels,
     * and lockedValue as its pass choice. build then clips the zone's box to the union of those
     * shapes and this box.
     */
    protected Zone2 toFrozenCopy() {
        ZoneBuilder builder = Zone2.createBuilder(
                getId(),
                position,
                copyBox(),
                getFlagsA(),
                getFlagsB(),
                host
        );
        for (Zone shape : getShapes()) builder.addShape(shape);
        builder.setGroups(groupA, groupB, groupC);
        builder.setLocked(lockedValue);
        return builder.build(getBox());
    }

    @Override
    public List<CubeLayer> getSubLayers() {
        List<CubeLayer> layers = new ArrayList<>();
        for (IntBoundingBox box : getAttachments())
            layers.add(new BoundsView(this, box));
        return layers;
    }

    /**
     * Reuses the same bounds object after the first call, so holders of getBounds see later
     * updates.
     */
    protected void refreshBounds() {
        if (bounds != null) {
            bounds.setFrom(getBox());
        } else {
            bounds = copyBox();
        }
        bounds.expandAsymmetric(minX, minY, minZ, maxX, maxY, maxZ);
    }

    private void clearCaches() {
        cachedShapes = null;
        anchorCache = null;
    }

    // The names the roof, tunnel, town and biome code uses for this body's data; each one stands
    // for the member named in its body.

    /** Squared horizontal distance from the body's box to the point: town points stand at the surface, above the rooms. */
    public static double distanceSq(PhysicsBody body, MutableVector point) {
        // Measured against the margin-expanded bounds, not against the shapes.
        return IntBoundingBox.horizontalDistanceTo(body.getBounds(), point);
    }

    /**
     * Adds the zone as a world-space secondary shape.
     */
    public void addReplacement(Zone zone) {
        addSecondaryShape(zone);
    }

    public void addPiece(LevelHolder piece) {
        // piece is a LevelHolder, so this reaches the inherited addChild overload, not the
        // children list here.
        addChild(piece);
    }

    public Vector2 getMinSize() {
        return minSize;
    }

    public Vector2 getMaxSize() {
        return maxSize;
    }
}
