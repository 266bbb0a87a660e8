/*
 * An expansion that lays out a box-shaped feature at an entry aperture, using a Profile from the
 * SizeSelector. initLayout must run first, since buildPath reads the profile and center it sets.
 * buildPath clears the state of any earlier attempt, fits a box at the aperture and keeps a random
 * sub-box as area. createEntity and fillEntity turn area, entries, sub-areas and pending tasks
 * into a StructureCarrier. applyStructure snaps another body onto the aperture and shifts the
 * stored zones and sub-areas with it, and spawnDecorations adds side frames over the area or the
 * sub-areas.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nullable;

public class ProfiledFeature extends Expansion<InertPlant> {
    /**
     * Chosen in initLayout. buildPath passes it to fitBox and also builds the box for randomSubBox
     * from it.
     */
    protected BlockVector center;
    /**
     * Taken from the profile's minY. It sets the carrier size and the size of each sub-area
     * region.
     */
    protected int size;
    protected Profile profile;
    protected IntBoundingBox area;
    protected List<Zone> entries;
    protected List<ApertureTemplate> pending;
    protected List<IntBoundingBox> subAreas;

    private final SizeSelector provider;
    /**
     * Direction of the last aperture handled by buildPath, which applyStructure probes toward.
     */
    private Direction2 facing;

    public ProfiledFeature(int id, byte minY, byte maxY, LinkedHashSet<Direction2> allowedDirections, LinkedHashSet<Integer> allowedIds, SizeSelector provider, @Nullable List<String> names) {
        super(id, minY, maxY, allowedDirections, allowedIds, names);
        this.pending = new ArrayList<ApertureTemplate>();
        this.subAreas = new ArrayList<IntBoundingBox>();
        this.provider = provider;
        entries = new ArrayList<Zone>();
    }

    @Override
    public void initLayout(RandomSource2 source, IntBoundingBox bounds, PhysicsBody physics, Aperture aperture, ExpansionSettings settings) {
        profile = provider.provideProfile(source, bounds, physics, settings);
        size = profile.getMinY();
        // Each axis is drawn separately between the profile's min and max bound on that axis.
        center = new BlockVector(source.nextIntInRange(profile.getMinBound().getBlockX(), profile.getMaxBound().getBlockX()), source.nextIntInRange(profile.getMinBound().getBlockY(), profile.getMaxBound().getBlockY()), source.nextIntInRange(profile.getMinBound().getBlockZ(), profile.getMaxBound().getBlockZ()));
    }

    private void resetState() {
        entries.clear();
        pending.clear();
        subAreas.clear();
        facing = Direction2.NULL;
        area = null;
    }

    @Override
    public Aperture buildPath(RandomSource2 source, IntBoundingBox bounds, PhysicsBody physics, Aperture aperture, ReadOnlyContainer<PhysicsBody> bodies, ExpansionSettings settings) {
        // Clearing first keeps entries, tasks and sub-areas from an earlier attempt out of this
        // one. area stays null if fitting fails.
        resetState();
        Aperture copy = Aperture.copyOf(aperture);
        facing = copy.getDirection();
        Aperture anchor;
        if (profile.getMaxY() > 0) {
            // lower the aperture and grow it by the same amount
            MutableVector x = new MutableVector(aperture.getPosition()).add(0.0D, -profile.getMaxY(), 0.0D);
            // Example: maxY 3 moves the aperture down 3 blocks and adds 3 to the second extent
            // component.
            Vector2 w = new Vector2(aperture.getExtent()).translate(0.0D, profile.getMaxY());
            anchor = Aperture.createCentered(x, aperture.getDirection(), w, aperture.getKind(), aperture.getLinkId());
        } else {
            anchor = aperture;
        }

        IntBoundingBox fit = BlockOffsets.fitBox(anchor, bounds, center, -1, 0.0F, bodies, null, profile.isRandomRotate());
        if (fit == null) {
            return null;
        } else {
            IntBoundingBox box = new IntBoundingBox(center);
            // For east or west facing, the x and z of the box are swapped before the sub-box is
            // chosen.
            if (aperture.getDirection().equals(Direction2.EAST) || aperture.getDirection().equals(Direction2.WEST)) {
                box.transposeXZ();
            }

            area = IntBoundingBox.randomSubBox(source, box, fit);
            // The unchanged copy of the aperture is returned, not the lowered anchor.
            return copy;
        }
    }

    @Override
    public NodeBuilder<InertPlant> createEntity(RandomSource2 source, IntBoundingBox bounds, PhysicsBody physics, Placement placement, SpatialContainer<PhysicsBody> container) {
        // The carrier's lower limit is minY plus one, clamped by addClampedPositive, and its
        // ticket pairs cave air with the profile material.
        return new StructureCarrier(source.nextLong(), physics.getPosition(), area, ComparisonChecker.addClampedPositive(getMinY(), 1), getMaxY(), (byte) -2, size, new Ticket(Block2.CAVE_AIR, profile.getMaterial()), true);
    }

    public IntBoundingBox getArea() {
        return area;
    }

    public Profile getProfile() {
        return profile;
    }

    public void addEntry(Zone zone) {
        entries.add(zone);
    }

    @Override
    public NodeBuilder<InertPlant> fillEntity(RandomSource2 source, IntBoundingBox bounds, PhysicsBody physics, Placement placement, SpatialContainer<PhysicsBody> container, NodeBuilder<InertPlant> builder) {
        if (!(builder instanceof StructureCarrier)) {
            ModErrorReporter.createErrorReport("EBR01", null, placement.getName().toString());
            return null;
        } else {
            StructureCarrier plant = (StructureCarrier) builder;
            // Without zones, a single region covering area is added instead, which needs buildPath
            // to have set area.
            if (entries.isEmpty()) {
                if (area == null) {
                    ModErrorReporter.createErrorReport("EBR02", null, placement.getName().toString());
                    return null;
                }

                plant.addMutation(area).addRegion(area, new Vector2(1.0D, 1.0D), new Vector2(1.0D, 1.0D), new Vector2(2.0D, 3.0D), new Vector2(3.0D, 4.0D), true, true, true, getAllowedIds(), Direction2.NULL, null, true);
            } else {
                for (Zone zone : entries) {
                    plant.addPlacement(zone);
                }
            }

            // Sub-area regions invert the profile's replaceable and requireSupport flags and are
            // limited to bounds.
            for (IntBoundingBox subArea : subAreas) {
                plant.addRegion(subArea, new Vector2(size, size), new Vector2(size, size), new Vector2(1.0D, 2.0D), new Vector2(999.0D, 999.0D), !profile.isReplaceable(), !profile.isRequireSupport(), true, getAllowedIds(), Direction2.NULL, bounds, true);
            }

            return plant.addTasks(pending);
        }
    }

    @Override
    public Aperture applyStructure(RandomSource2 source, IntBoundingBox bounds, PhysicsBody physics, Aperture aperture, SpatialContainer<PhysicsBody> container, ExpansionSettings settings, PhysicsBody other, List<LevelHolder> nodes) {
        IntBoundingBox probe = new IntBoundingBox(aperture.getBoundingBox());
        probe.extendToward(facing, 1);
        Aperture link = other.findBestLinkAt(probe, aperture.getExtent(), Directions.opposite(facing), aperture.getLinkId(), ClosestMode.CLOSEST_OVERALL, null);
        if (link == null) {
            return null;
        } else {
            MutableVector x = MutableVector.difference(aperture.getPosition(), link.getPosition());
            // A squared length above about 0.01 means a shift of more than about 0.1 block.
            // Smaller offsets leave the other body, zones and sub-areas where they are.
            if (x.lengthSquared() > 0.009999999776482582D) {
                if (!PhysicsBody.applyTransform(other, x, true, bounds)) {
                    return null;
                }

                if (PhysicsBody.collidesWithAny(other, container, -1, null)) {
                    return null;
                }

                // Zones and sub-areas move by the same block offset as the body, so they stay
                // lined up with it.
                entries = Zone.transformAll(entries, BlockVector.fromVector(x));
                this.subAreas = IntBoundingBox.movedAll(this.subAreas, BlockVector.fromVector(x));
            }

            // area is replaced by the other body's box even when no shift was applied.
            area = other.getBox();
            return Aperture.translated(link, x);
        }
    }

    @Override
    public void spawnDecorations(RandomSource2 source, IntBoundingBox bounds, Aperture aperture, SpatialContainer<PhysicsBody> container, ExpansionSettings settings, PhysicsBody physics, List<LevelHolder> outputs) {
        List<IntBoundingBox> objects = new ArrayList<IntBoundingBox>();
        if (profile.isStrict()) {
            objects.add(area);
        } else {
            objects.addAll(this.subAreas);
        }

        // A random float is drawn from source for each frame to pick its value from the range.
        for (IntBoundingBox box : objects) {
            BlockOffsets.addSidedFrame(physics, box, physics.getIndex2(), 0.0F, 0.0F, 2.0F, 5.0F, true, profile.getRange().lookup(source.nextFloat()), profile.getWidth(), profile.getHeight(), profile.getDepth(), profile.getSpacing(), true, aperture.getDirection());
        }

    }
}
