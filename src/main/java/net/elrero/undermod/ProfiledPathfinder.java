/*
 * Shapes a tunnel walkway from a profile. initLayout must run first: it builds the TreeShape from
 * the factory and swaps the template for the profile's, and later steps read that profile.
 * buildPath can move the growing aperture to a height chosen by the "ep.s" placement settings,
 * lets the parent build the path, then lifts the resulting apertures to a floor limit and rejects
 * a path whose trail segment would collide above a TrailPathfinder source. fillEntity passes the
 * profile's flags, palette, chances and mode into a FeatureBuilder2 and, when the profile has a
 * fill block, adds an after-place scatter step.
 */
package net.elrero.undermod;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * {@link TunnelPiece} variant whose walkway is shaped by a {@link TreeShape} profile created in
 * {@link #initLayout} and honouring optional {@code "ep.s"} {@link PlacementSettings}.
 */
public class ProfiledPathfinder extends TunnelPiece {
    /**
     * Supplies the profile; it is called once in each initLayout.
     */
    private final ProfileFactory2 profileFactory;
    /**
     * Null until initLayout runs. fillEntity always dereferences it, and buildPath does when
     * random rotation is set.
     */
    private TreeShape profile;

    public ProfiledPathfinder(int border, byte height, byte y, LinkedHashSet<Integer> month, PieceFactory2 sticky, ProfileFactory2 factory, @Nullable List<String> bounds) {
        super(border, height, y, month, sticky, bounds);
        this.profileFactory = factory;
    }

    @Override
    public void initLayout(RandomSource2 layoutScaler, IntBoundingBox walkwayHeight, PhysicsBody walkOffset, Aperture sourceStart, ExpansionSettings topOffset) {
        // The parent layout runs first so this.template holds its state before it is passed to the
        // factory; the factory's result then replaces it.
        super.initLayout(layoutScaler, walkwayHeight, walkOffset, sourceStart, topOffset);
        this.profile = this.profileFactory.createProfile(layoutScaler, walkwayHeight, walkOffset, sourceStart, this.template, topOffset);
        this.template = this.profile.template;
    }

    @Override
    public Aperture buildPath(RandomSource2 seed, IntBoundingBox box, PhysicsBody source, Aperture growContours, ReadOnlyContainer<PhysicsBody> related, ExpansionSettings extendedBox) {
        // The aperture handed to the parent. It stays the caller's aperture unless a height
        // determiner moves a copy.
        Aperture alt = growContours;
        // The settings are read from the walk state under "ep.s". A missing entry gives null, and
        // the parent then gets the aperture unchanged.
        PlacementSettings target = (PlacementSettings) extendedBox.getWalkState().getObject("ep.s", (Object)null);
        if (target != null) {
            if (target.heightDeterminer != null) {
                float d = target.heightDeterminer.determineY(seed, source, growContours, target);
                // A copy is moved so growContours keeps its original Y, which is compared again
                // after the parent builds the path.
                alt = new Aperture(growContours);
                MutableVector doubleY = new MutableVector(alt.getPosition());
                doubleY.setVecY(d);
                alt.placeAt(doubleY);
            }
            if (target.randomRotation) {
                // Random rotation zeroes the top offset and the profile's step height. This
                // changes the floor limit in raiseAbove, the scatter range in fillEntity and the
                // step height given to withPalette.
                this.topOffset = 0;
                this.profile.stepHeight = 0;
            }
        }
        Aperture closestPath = super.buildPath(seed, box, source, alt, related, extendedBox);
        // A null from the parent means no path, and it is passed straight on.
        if (closestPath == null) {
            return null;
        }
        // The new path and the start path are both lifted to the floor limit computed in
        // raiseAbove.
        this.raiseAbove(closestPath);
        this.raiseAbove(this.startPath);
        // If the original aperture sits higher than the built path, the path is moved by that
        // aperture's Y. startPath then becomes a copy of it facing against the path's normal.
        if (growContours.getPosition().getVecY() > closestPath.getPosition().getVecY()) {
            closestPath.moveBy(growContours.getPosition().getVecY());
            this.startPath = new Aperture(closestPath);
            this.startPath.setDirection(MutableVector.scaled(closestPath.getNormal(), -1.0));
        }
        // tailPath is raised under the same check on headPath.
        if (this.headPath != null) {
            this.raiseAbove(this.headPath);
            this.raiseAbove(this.tailPath);
        }
        // Above a TrailPathfinder, the trail segment that would reach this path is planned without
        // changing the trail. If it rises at least two blocks past the trail's top, only the part
        // above that top is tested against related bodies, with the source excluded, and any hit
        // rejects the path. Example: trail maxY 10 and planned maxY 12 give a test box from Y 11
        // to 12.
        if (source instanceof TrailPathfinder tp) {
            IntBoundingBox bbox = tp.planSegment(closestPath);
            if (bbox.maxY >= tp.getBounds().maxY + 2) {
                bbox.minY = tp.getBounds().maxY + 1;
                if (PhysicsBody.collidesWithBox(bbox, related, -1, Collections.singleton(source))) {
                    return null;
                }
            }
        }
        return closestPath;
    }

    @Override
    public NodeBuilder<RoofStructure> createEntity(RandomSource2 random, IntBoundingBox maxSize, PhysicsBody minFill, Placement rewardCon, SpatialContainer<PhysicsBody> m) {
        // Draws one long from random for the builder seed. The Y range runs from getMinY (flag 1)
        // to getMaxY, and the host pairs cave air with the template block.
        return new FeatureBuilder2(random.nextLong(), minFill.getPosition(), maxSize, ComparisonChecker.of(this.getMinY(), (byte)1), this.getMaxY(), (byte)-2, (byte)-1, (byte)-1, this.margin, new Ticket(Block2.CAVE_AIR, this.template.block), this.template.enabled, this.anchor, this.endAnchor);
    }

    /**
     * Applies the profile to the {@link FeatureBuilder2} and, when the profile has a scatter block,
     * adds an after-place step that scatters it with {@link RoomPlacer#place}.
     */
    @Override
    public NodeBuilder<RoofStructure> fillEntity(RandomSource2 random, IntBoundingBox maxSize, PhysicsBody floorTile, Placement minFill, SpatialContainer<PhysicsBody> minRise, NodeBuilder<RoofStructure> rewardCon) {
        // Any other builder type is reported under REW01 with the placement's name, and the method
        // yields null.
        if (!(rewardCon instanceof FeatureBuilder2)) {
            ModErrorReporter.createErrorReport("REW01", null, minFill.getName().toString());
            return null;
        }
        FeatureBuilder2 tf = (FeatureBuilder2)rewardCon;
        // The parent fills the builder's config first; the profile settings below are layered on
        // top of it.
        super.fillEntity(random, maxSize, floorTile, minFill, minRise, tf.getConfig());
        tf.withFlags(this.profile.mainWidth, this.profile.leftOpen, this.profile.rightOpen);
        // With sides, the config's four blocks become the template state twice and then the fill
        // state twice.
        if (this.profile.hasSides) {
            tf.getConfig().setBlocks(this.template.state, this.template.state, this.template.fillState, this.template.fillState);
        }
        tf.withPalette(this.template.state, this.profile.stepHeight);
        tf.withWeight(this.profile.lightSpacing);
        tf.withShape(this.profile.slopeChance, this.profile.rubbleChance, this.profile.decayChance, this.profile.pillarChance, this.profile.beamChance, this.profile.archChance, this.profile.archMinHeight, this.profile.archMaxHeight, this.profile.jitter, this.profile.overrideBlock);
        tf.withMode(this.profile.stepSource);
        // The seed is fixed here so the filter gives the same answer for a position however often
        // it is asked.
        long seed = random.nextLong();
        PlacementFilter rotata = (pubRequiredBlock, sourceBlock) -> {
            // A position passes when the block below is neither hash-selected (hash remainder by
            // segmentSize is zero) nor on a detailCount layer, and the position itself is
            // hash-selected or on such a layer. Example with detailCount 4: Y 8 can pass because Y
            // 7 is off-layer, while Y 9 fails because Y 8 is a detail layer.
            boolean tag = Vectors.hashCoords(seed, pubRequiredBlock.getBlockX(), pubRequiredBlock.getBlockY() - 1, pubRequiredBlock.getBlockZ()) % this.profile.segmentSize != 0.0f && (pubRequiredBlock.getBlockY() - 1) % this.profile.detailCount != 0;
            boolean height_adjust = Vectors.hashCoords(seed, pubRequiredBlock.getBlockX(), pubRequiredBlock.getBlockY(), pubRequiredBlock.getBlockZ()) % this.profile.segmentSize == 0.0f;
            if (tag && (height_adjust || pubRequiredBlock.getBlockY() % this.profile.detailCount == 0)) {
                return true;
            }
            return false;
        };
        // Without a fill block no scatter step is added.
        if (this.profile.fillBlock != null) {
            Fluid2 bk = new Fluid2();
            // The decorator registers the template state and, when present, the template's extra
            // states.
            bk.registerByBlock((BlockSet)this.template.state);
            if (this.template.states != null) {
                bk.registerAll(this.template.states);
            }
            // The step height is copied into a local now, so a later change to the profile does
            // not reach the after-place step.
            int rotataY = this.profile.stepHeight;
            BlockSet decal = this.profile.fillBlock;
            tf.withAfterPlace((l, region, context) -> {
                // The range runs from minY + topOffset + 3 to maxY - bottomOffset - 2 - step
                // height. Example: bounds Y 0 to 20, offsets 0 and step 1 give 3 to 17. Both
                // offsets are read when the step runs, not when it is registered.
                PlacementRange string = new PlacementRange(l.getBounds().minY + this.topOffset + 3, l.getBounds().maxY - this.bottomOffset - 2 - rotataY);
                string.setDecorator(bk);
                string.setPlacementFilter(rotata);
                string.setHeightLow((byte)-2);
                string.setHeightHigh((byte)16);
                RoomPlacer.placeRoom(l, random, region, decal, string);
            });
        }
        return tf;
    }

    @Override
    public Aperture applyStructure(RandomSource2 random, IntBoundingBox maxSize, PhysicsBody floorTile, Aperture rewardCon, SpatialContainer<PhysicsBody> m, ExpansionSettings remains, PhysicsBody ns, List<LevelHolder> bottomOffset) {
        // The cast throws a ClassCastException unless ns is a FeatureHandle.
        FeatureHandle vineTest = (FeatureHandle)ns;
        // The handle is configured before the parent call, which receives it as ns.
        ns.configure(new Vector2(1.0, 2.0), new Vector2(vineTest.getWidth(), vineTest.getPathType()), 20, false);
        Aperture bl = super.applyStructure(random, maxSize, floorTile, rewardCon, m, remains, ns, bottomOffset);
        // The overlap test skips the floor tile and, when set, the switch target. Any other hit
        // discards the parent's result.
        Set<PhysicsBody> skippedTemplates = new HashSet<>(Collections.singletonList(floorTile));
        if (this.switchTarget != null) {
            skippedTemplates.add(this.switchTarget);
        }
        if (PhysicsBody.collidesWithAny(vineTest, m, -1, skippedTemplates)) {
            return null;
        }
        vineTest.setHost(new Ticket(Block2.CAVE_AIR, this.template.block));
        // Depth counts down from 260 by the handle's depth offset.
        vineTest.setDepth(260 - vineTest.getDepthOffset());
        return bl;
    }

    @Override
    public void spawnDecorations(RandomSource2 random, IntBoundingBox maxSize, Aperture ns, SpatialContainer<PhysicsBody> m, ExpansionSettings ordinal, PhysicsBody port, List<LevelHolder> bl) {
        super.spawnDecorations(random, maxSize, ns, m, ordinal, port, bl);
    }

    /**
     * Raises the aperture's start so its Y is at least {@link #minY2} + {@link #margin} +
     * {@link #topOffset} plus half the aperture's height.
     */
    private void raiseAbove(Aperture ap) {
        MutableVector startPos = new MutableVector(ap.getStart());
        // Example: minY2 10, margin 2, topOffset 1 and aperture height 4 give a limit of 15. A
        // start at Y 12 moves to 15, while one at Y 18 stays where it is.
        double limit = (double)this.minY2 + (double)this.margin + (double)this.topOffset + (double)ap.getSize().getY() / 2.0;
        if (limit > startPos.getVecY()) {
            startPos.setVecY(limit);
        }
        // The start is written back as a new vector even when its Y did not change.
        ap.setStart(startPos);
    }
}
