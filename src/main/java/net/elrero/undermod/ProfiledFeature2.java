/*
 * Extends ProfiledFeature with a second FeatureProfile, built by a factory, which sets trail
 * headroom, margin, spacing and an optional room provider. initLayout must run first, because it
 * creates profile2, which buildPath and fillEntity read. buildPath can move the placement to a
 * height taken from the walk state's PlacementSettings. It then lets the superclass place it and
 * records two BoxZones for each sub-area. createEntity makes a TrailPathfinderBuilder, and
 * fillEntity configures that builder from profile2 and may add a modifier that places rooms
 * through RoomPlacer.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nullable;

public class ProfiledFeature2 extends ProfiledFeature {
	private final ProfileFactory profileFactory;
	protected FeatureProfile profile2;

	public ProfiledFeature2(int size, byte width, byte margin, LinkedHashSet<Integer> edge,
							SizeSelector profile, ProfileFactory profile2, @Nullable List<String> spawnTags) {
		// The direction set is fixed to the horizontal directions, whatever the caller wants.
		super(size, width, margin, Directions.HORIZONTAL_DIRECTIONS, edge, profile, spawnTags);
		this.profileFactory = profile2;
	}

	private void resetState() {
	}

	@Override
	public void initLayout(RandomSource2 random, IntBoundingBox area, PhysicsBody entity, Aperture placement,
						ExpansionSettings settings) {
		super.initLayout(random, area, entity, placement, settings);
		// This runs after the superclass call, so this.profile is already set when it is handed to
		// the factory.
		profile2 = this.profileFactory.createProfile(random, area, entity, placement, this.profile, settings);
	}

	@Override
	public Aperture buildPath(RandomSource2 random, IntBoundingBox bBox, PhysicsBody entity, Aperture placement, ReadOnlyContainer<PhysicsBody> container, ExpansionSettings settings) {
		this.resetState();

		Aperture shiftedPlacement = placement;
		// Settings are read from the walk state under key "ep.s", and may be absent.
		PlacementSettings placementSettings = (PlacementSettings) settings.getWalkState().getObject("ep.s", (Object) null);
		// The height shift needs both allowAir and a height determiner. The new Y goes into a new
		// Aperture built from placement rather than into placement itself.
		if (placementSettings != null && placementSettings.heightDeterminer != null && placementSettings.allowAir) {
			float y = placementSettings.heightDeterminer.determineY(random, entity, placement, placementSettings);
			shiftedPlacement = new Aperture(placement);
			MutableVector mutablePos = new MutableVector(shiftedPlacement.getPosition());
			mutablePos.setVecY(y);
			shiftedPlacement.placeAt(mutablePos);
		}

		// allowLiquid zeroes profile2.height on the stored profile. fillEntity later reads that
		// zero, so headroom and both spacing values become zero.
		if (placementSettings != null && placementSettings.allowLiquid) {
			this.profile.setRandomRotate(true);
			this.profile2.height = 0;
		}

		Aperture place = super.buildPath(random, bBox, entity, shiftedPlacement, container, settings);

		if (place == null) {
			return null;
		}

		List<IntBoundingBox> areas = new ArrayList<>();
		if (areas.isEmpty()) {
			// Raises the area's bottom by the profile height, to the floor that the trail keeps
			// above it as headroom. The list is always empty at this point, so this always runs.
			areas.add(new IntBoundingBox(this.area).extendToward(Direction2.NADIR, -this.profile2.height));
		}

		// For each sub-area two zones are added: the sub-area itself, and a core box whose Y runs
		// from area.minY to minY + size + height. For example, minY 10, size 5 and height 3 give
		// 10..18. The core box is then given -width on four sides and 0 on the other two.
		for (IntBoundingBox subArea : areas) {
			IntBoundingBox coreArea = new IntBoundingBox(subArea);
			this.entries.add(new BoxZone(true, this.size, subArea));
			coreArea.minY = this.area.minY;
			coreArea.maxY = this.area.minY + this.size + this.profile2.height;
			coreArea.expandAsymmetric(-this.profile2.width, -this.profile2.width, 0, 0, -this.profile2.width,
					-this.profile2.width);
			this.entries.add(new BoxZone(true, this.size, coreArea));
			this.subAreas.add(subArea);
		}
		return place;
	}

	@Override
	public NodeBuilder<InertPlant> createEntity(RandomSource2 random, IntBoundingBox entityBox, PhysicsBody chunkArea,
												Placement rotation, SpatialContainer<PhysicsBody> container) {
		// Seeds the builder from the feature's random and uses cave air with the profile material
		// as its Ticket.
		return new TrailPathfinderBuilder(random.nextLong(), chunkArea.getPosition(), this.area, ComparisonChecker.addClampedPositive(this.getMinY(), 1), this.getMaxY(), (byte)-2, this.size, new Ticket(Block2.CAVE_AIR, this.profile.getMaterial()), this.profile.isRandomized());
	}

	@Override
	public NodeBuilder<InertPlant> fillEntity(RandomSource2 random, IntBoundingBox bBox, PhysicsBody area, Placement rotation, SpatialContainer<PhysicsBody> container, NodeBuilder<InertPlant> builder) {
		// Only a TrailPathfinderBuilder can be configured. Any other builder is reported under
		// code "REWR01" and yields null.
		if (builder instanceof TrailPathfinderBuilder) {
			TrailPathfinderBuilder assembler = (TrailPathfinderBuilder) builder;
			super.fillEntity(random, bBox, area, rotation, container, assembler.getController());
			int height = this.profile2.height;
			// Width becomes the margin, and height serves as both spacing values and as the
			// headroom.
			assembler.setMargin(this.profile2.width).setSpacing(this.profile2.height, this.profile2.height).setHeadroom(height);
			PlacementFilter shifter = (offset, relative) -> {
				// Only offsets whose Y is a multiple of spacing pass. With spacing 4, y 8 passes
				// and y 9 does not.
				return offset.getBlockY() % this.profile2.spacing == 0;
			};

			if (this.profile2.provider != null) {
				Fluid2 mapping = new Fluid2();
				// The decorator maps the profile's primary block set, plus its extra blocks when
				// present.
				mapping.registerByBlock((BlockSet)this.profile.getPrimary());
				if (this.profile.getBlocks() != null) {
					mapping.registerAll(this.profile.getBlocks());
				}

				// The area bounds are copied into locals now, so the modifier uses them as they
				// were at fill time, even if area changes later.
				int minY = this.area.minY;
				int maxY = this.area.maxY;
				BlockSet provider = this.profile2.provider;
				assembler.addModifier((level, pos, view) -> {
					// A new chamber is built on each call, spanning from 2 above the captured minY
					// to 2 below the captured maxY.
					PlacementRange chamber = new PlacementRange(minY + 2, maxY - 2);
					chamber.setDecorator(mapping);
					chamber.setPlacementFilter(shifter);
					chamber.setHeightLow((byte)-2);
					chamber.setHeightHigh((byte)16);
					RoomPlacer.placeRoom(level, random, pos, provider, chamber);
				});
			}

			return assembler;
		} else {
			ModErrorReporter.createErrorReport("REWR01", (LevelHolder)null, rotation.getName().toString());
			return null;
		}
	}
}
