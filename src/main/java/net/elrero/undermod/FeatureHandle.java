/*
 * Extends RoofStructure with connection handling. onPlacementChanged reacts to each marker by
 * recording ConnectionSegment entries through createSegment. For marker types 20 and 21 next to a
 * RoofGeometry, it also adds attachment and replacement boxes in buildConnector, which is the only
 * place a segment's joint is filled. update consumes that state: after the superclass pass it
 * places stairs, air and fill blocks at segments that have both a joint and an opening, renders
 * horizontal roof layers when stackHeight is positive, and adds an end-cap piece on the bottom
 * layer. Placements must therefore arrive before update. makeEdge and getPositions draw from
 * random sources seeded by the seed and a bounds corner, so equal inputs give equal results.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class FeatureHandle extends RoofStructure implements RoofGeometry {
	/**
	 * Inner opening width: each side strip is (width - padding) / 2, so width 8 with padding 3
	 * gives sides of 2 and getMaxColumn returns 4.
	 */
	int padding;
	/**
	 * Reported by isOpenBottom and isOpenTop; when false, withOffsets trims a side strip from that
	 * side.
	 */
	boolean leftConnected;
	boolean rightConnected;
	/**
	 * addHorizontalConnections uses fillState as a constant provider only when fillProvider is
	 * null; when both are null no layers are rendered.
	 */
	Block2 fillState;
	Mode fillProvider;
	/**
	 * Returned by getPathType; when positive, update renders horizontal layers and passes this
	 * value to renderRoofLayers.
	 */
	int stackHeight;
	int spacing;
	/**
	 * Stays null until createSegment first runs, and update skips segment handling while it is
	 * null.
	 */
	private List<ConnectionSegment> segments2;
	/**
	 * Chances compared against nextFloat in applySegments; A, D, E and F are overwritten there for
	 * low inner heights, and the new values stay for later segments and later updates.
	 */
	float lightLevelA, lightLevelB, lightLevelC, lightLevelD, lightLevelE;
	float lightLevelF, lightLevelG;
	/**
	 * Bounds for the random inlet depth in applySegments; maxLevel is clamped per segment and
	 * keeps the clamped value.
	 */
	int minLevel;
	int maxLevel;
	BlockSet overrideBlock;
	BlockSet secondaryBlock;
	Fluid2 pathType;
	int ticks;
	int counter;
	PlacementFilter renderer;
	int radius;

	protected FeatureHandle(long seed, MutableVec3i position, IntBoundingBox innerBox, byte halfWidth, byte wall, byte height,
			byte frame, byte effectHeight, int reduction, Ticket ticket, boolean useFrame, Vector2 widthProvider,
			Vector2 reductionProvider) {
		super(seed, position, innerBox, halfWidth, wall, height, frame, effectHeight, reduction, ticket, useFrame,
				widthProvider, reductionProvider);
	}

	/** Tallest opening this feature accepts. */
	public int getPathType() {
		// Returns stackHeight, the same value that gates addHorizontalConnections in update.
		return stackHeight;
	}

	public int getDepthOffset() {
		return radius;
	}

	/**
	 * Chooses one of three outcomes from the marker's axis and its anchor level against
	 * clearCaches(): record a segment, call applyNeighbor or add an attachment. For types 20 and
	 * 21 it then builds a connector, passing the segment, which may be null.
	 */
	@Override
	public void onPlacementChanged(Placement marker, @Nullable LevelHolder connected) {
		// A marker facing the same way as this feature clears fixedBounds; any other facing leaves
		// it unchanged.
		if (marker.getFacing().equals(getFacing2()))
			fixedBounds = false;

		ConnectionSegment seg = null;

		// On this feature's axis a segment is only considered when the anchor is at or below
		// clearCaches().
		if (Directions.sameAxis(marker.getFacing(), getFacing2())) {
			if (marker.getAnchor().getLevel() <= clearCaches()) {
				// A neighbour that is not a RoofGeometry, null included, always yields a segment
				// with keyright set.
				if (!(connected instanceof RoofGeometry)) {
					IntBoundingBox box = marker.getOpening();
					seg = createSegment(box, marker.getFacing(), connected, true);
				} else {
					boolean sameDirection = Directions.sameAxis(((RoofGeometry) connected).getFacing(),
							getFacing2());
					boolean insideShallow = ((RoofGeometry) connected).getMinLayer(marker.getPoint()) < clearCaches();
					boolean seedNotLower = getId() >= connected.getId();

					// The segment is skipped only when the neighbour shares the axis, its min
					// layer at the marker point is not below clearCaches(), and this id is at
					// least the neighbour's.
					if (!sameDirection || insideShallow || !seedNotLower) {
						// For a FeatureHandle neighbour getMinColumn returns its width, so width 5
						// next to width 7 gives keyright true.
						boolean keyright = (this.width < ((RoofGeometry) connected).getMinColumn(width + 1));
						seg = createSegment(marker.getOpening(), marker.getFacing(), connected, keyright);
					}

				}
			}
		} else {
			if (connected instanceof RoofGeometry) {
				// Across the axis, a segment needs a RoofGeometry neighbour whose min layer at the
				// point is below the anchor level.
				if (marker.getAnchor().getLevel() > ((RoofGeometry) connected).getMinLayer(marker.getPoint())) {
					boolean keyright = (this.width < ((RoofGeometry) connected).getMinColumn(width + 1));
					seg = createSegment(marker.getOpening(), marker.getFacing(), connected, keyright);
				}
			}
		}

		// The anchor level is compared to clearCaches() again here, independently of the segment
		// choice above.
		if (marker.getAnchor().getLevel() > clearCaches()) {
			applyNeighbor(marker);
		} else {
			IntBoundingBox box = computeNeighborBox(marker);

			boolean sameChannel = Directions.axisOf(marker.getFacing())
					.equals(Directions.axisOf(getFacing2()));
			// Only a marker on the other axis adds this attachment: the neighbour box inset by
			// getIndex2(), moved by -width / 2 (-2 for width 5) on the side opposite the marker.
			if (!sameChannel) {
				addAttachment(new IntBoundingBox(box).inset(getIndex2())
						.expand(Directions.opposite(marker.getFacing()), -width / 2));
			}
		}

		// Types 20 and 21 also need a RoofGeometry neighbour and an Aperture marker; otherwise the
		// method returns without a connector.
		if (marker.getType() == 20 || marker.getType() == 21) {
			if (!(connected instanceof RoofGeometry) || !(marker instanceof Aperture))
				return;

			buildConnector((Aperture) marker, connected, (RoofGeometry) connected, seg);
		}

	}

	/**
	 * Returns null, adding nothing, when the direction is not in SEGMENT_DIRECTIONS or when a
	 * neighbour gives no link from findBestLink.
	 */
	private ConnectionSegment createSegment(IntBoundingBox box, Direction2 dir, LevelHolder connected, boolean keyright) {
		if (!Directions.SEGMENT_DIRECTIONS.contains(dir))
			return null;

		// The list is created before the link check, so it can exist yet stay empty.
		if (segments2 == null)
			segments2 = new ArrayList<ConnectionSegment>();

		ConnectionSegment seg = new ConnectionSegment();
		// The opening is copied before clipping to this feature's bounds, so the marker's box is
		// not altered.
		seg.opening = new IntBoundingBox(box).clip(getBounds());
		seg.direction = dir;
		seg.keyright = keyright;

		if (connected != null) {
			// try to determine line level
			Edge<LevelHolder> pair = findBestLink((TreeNode) connected);
			// With no neighbour, floorLevel stays null and applySegments treats the floor offset
			// as 0.
			if (pair == null)
				return null;
			seg.floorLevel = pair.getAnchor().getY();
		}

		segments2.add(seg);
		return seg;
	}

	/**
	 * Sizes a replacement box around the projected marker origin, widens or trims it by axis and
	 * open sides, then adds it with attachment boxes. When a link exists it also sets the
	 * segment's joint.
	 */
	private void buildConnector(Aperture sourceMarker, LevelHolder connected, RoofGeometry tunnel,
			ConnectionSegment seg) {
		// Side strip shadowing the field: width 9 with padding 3 gives 3, and sharedWidth 3.
		int padding = (this.width - this.padding) / 2;
		int sharedWidth = this.width - padding * 2;

		int receivingPadding = tunnel.getMaxColumn(sharedWidth);
		// For a FeatureHandle tunnel this equals the tunnel's own side strip, since its min and
		// max columns are width and width - 2 * side.
		int receivingBorder = (tunnel.getMinColumn(width) - receivingPadding) / 2;

		BlockVector markerColumn = Directions.axisOf(sourceMarker.getFacing());
		boolean sameDirection = markerColumn.equals(Directions.axisOf(getFacing2()));
		MutableVector markerPosition = Vectors.projectMarker(sourceMarker.getOrigin(), innerBox, outerBox, sameDirection);

		BlockVector horizontalDirection = Directions.axisOf(Directions.rightOf(sourceMarker.getFacing()));
		BlockVector verticalDirection = Directions.axisOf(sourceMarker.getFacing());

		// Half extent across the marker, at least 0.49. On the same axis it is capped by this
		// feature's shared width: receivingPadding 5, index 1 and sharedWidth 3 give max(6.99,
		// 0.49) then min(6.99, 4.99) = 4.99.
		float offsetX = Math.max(receivingPadding + 2 * getIndex2() - 0.01f, 0.49f);
		if (sameDirection)
			offsetX = Math.min(offsetX, sharedWidth + 2 * getIndex2() - 0.01f);

		MutableVector offset = new MutableVector();
		offset.setComponent(horizontalDirection, offsetX);
		// Since width - 2 * padding equals sharedWidth, this half extent is sharedWidth + 2 *
		// getIndex2() - 0.01, floored at 0.49.
		offset.setComponent(verticalDirection, Math.max(this.width + 2 * getIndex2() - 2.0f * padding - 0.01f, 0.49f));
		offset.setY(1.0d);

		IntBoundingBox replacement = IntBoundingBox.fromCenterHalfExtents(markerPosition, offset);
		// The vertical span is replaced outright, from minCoord up to clearCaches().
		replacement.minY = this.minCoord;
		replacement.maxY = clearCaches();

		// Same axis: with a positive startInset the box gains padding on each open side, then is
		// moved by minus its length plus 2 on the side away from the marker. Otherwise it is moved
		// back by half its length, floored.
		if (sameDirection) {
			if (this.startInset > 0) {
				if (isOpenBottom())
					replacement.expand(Directions.leftOf(getFacing2()), padding);
				if (isOpenTop())
					replacement.expand(Directions.rightOf(getFacing2()), padding);
			}

			replacement.expand(Directions.opposite(sourceMarker.getFacing()),
					-replacement.length(verticalDirection) + 2);
		} else {
			replacement.expand(Directions.opposite(sourceMarker.getFacing()),
					-MathUtils.floor((double) (replacement.length(verticalDirection) / 2.0f)));
		}

		// A tunnel on the marker's axis whose min layer at the point equals clearCaches() widens
		// the box by receivingBorder on each of its open sides.
		if (markerColumn.equals(Directions.axisOf(tunnel.getFacing()))
				&& tunnel.getMinLayer(sourceMarker.getPoint()) == clearCaches()) {
			if (tunnel.isOpenBottom())
				replacement.expand(Directions.leftOf(tunnel.getFacing()), receivingBorder);

			if (tunnel.isOpenTop())
				replacement.expand(Directions.rightOf(tunnel.getFacing()), receivingBorder);
		}

		replacement.clip(getBounds());

		IntBoundingBox ending = new IntBoundingBox(replacement);
		// set attachments
		Edge<LevelHolder> pair = findBestLink((TreeNode) connected);
		// Without a link no joint or ending is made, so the segment keeps a null joint and
		// applySegments skips it.
		if (pair != null) {
			ending.minY = pair.getAnchor().getY() - 1; // remove a layer from the replacement
			// Keeps maxY from falling below the lowered minY, so the box is never inverted.
			ending.maxY = Math.max(ending.maxY, ending.minY);
			ending.expand(sourceMarker.getFacing(), padding + this.getIndex2());
			IntBoundingBox joint = new IntBoundingBox(ending).inset(getIndex2());
			addAttachment(joint);

			// The ending replacement and joint are only made when the tunnel's min layer at the
			// point is not above clearCaches().
			if (tunnel.getMinLayer(sourceMarker.getPoint()) <= clearCaches()) {
				addReplacement(new BoxZone(true, this.getIndex2(), ending));

				if (seg != null) {
					// The joint becomes a one-thick slice toward the marker, widened by padding on
					// both sides only when startInset is 0.
					seg.joint = new IntBoundingBox(joint).slice(sourceMarker.getFacing(), 1);
					if (startInset == 0) {
						seg.joint.expand(Directions.leftOf(getFacing2()), padding);
						seg.joint.expand(Directions.rightOf(getFacing2()), padding);
					}
				}
			}
		}

		// Padding 2 gives 1 when the tunnel is not higher. Otherwise it gives 1 for odd widths or
		// widths up to 2, and 2 for the rest.
		int clip = padding;
		if (tunnel.getMinLayer(sourceMarker.getPoint()) <= clearCaches())
			clip = Math.max(clip - 1, 0);
		else if (this.width % 2 == 1 || this.width <= 2)
			clip--;

		replacement.expand(sourceMarker.getFacing(), clip);
		IntBoundingBox enclosure = new IntBoundingBox(replacement).inset(getIndex2());
		// Only across the axis: the enclosure grows one back and its top reaches at least the
		// floored marker level.
		if (!sameDirection) {
			enclosure.expand(Directions.opposite(sourceMarker.getFacing()), 1);
			enclosure.maxY = Math.max(enclosure.maxY, MathUtils.floor(sourceMarker.getOrigin().getLevel()));
			addAttachment(enclosure);
		}

		addAttachment(sourceMarker.getArea());
		addReplacement(new BoxZone(true, this.getIndex2(), replacement));
	}

	/**
	 * Lowers the top by getIndex2() and trims a side strip, (width - padding) / 2, from each
	 * unconnected side.
	 */
	private IntBoundingBox withOffsets(IntBoundingBox box) {
		int side = (this.width - this.padding) / 2;
		IntBoundingBox shape = new IntBoundingBox(box)
				.expand(Direction2.ZENITH, -getIndex2());
		if (!this.leftConnected)
			shape.expand(Directions.leftOf(getFacing2()), -side);

		if (!this.rightConnected)
			shape.expand(Directions.rightOf(getFacing2()), -side);

		return shape;
	}

	@Override
	public Edge<LevelHolder> makeEdge(LevelHolder source, Placement target) {
		if (target.getType() == 20 || target.getType() == 21) {
			// seeded from the source position so the route stays stable
			long entrySeed = Vectors.hashCoords(this.seed, source.getBounds().minX, source.getBounds().minY,
					source.getBounds().minZ);
			// The existing comment names the seed; the bias roll lies in [0, startInset) and is
			// skipped when startInset is 0.
			RandomSource2 screamer = new JavaRandomSource(entrySeed);
			int bias = this.startInset > 0 ? screamer.nextInt(this.startInset) : 0;
			// clearCaches() 10 and roll 2 give 7, unless minCoord + 1 is higher.
			bias = Math.max(this.minCoord + 1, this.clearCaches() - bias - 1);

			Edge<LevelHolder> pair = source.findBestLink((TreeNode) this);
			if (pair != null) {
				// A link anchor at or above the bias sets the edge height; a lower anchor is
				// raised to the bias on the link itself.
				if (pair.getAnchor().getY() >= bias)
					bias = pair.getAnchor().getY();
				else {
					pair.setAnchor(pair.getAnchor().withY(bias));
				}
			}

			return new Edge<LevelHolder>(this, source,
					BlockVector.fromVector(target.getCenter()).withY(bias));
		} else {
			return super.makeEdge(source, target);
		}
	}

	@Override
	public void onBoundsChanged(IntBoundingBox previousBounds) {
		// Rebuilds the secondary shape from outerBox alone; previousBounds is not read.
		IntBoundingBox shape = withOffsets(outerBox);
		addSecondaryShape(new BoxZone(true, getIndex2(), shape));
	}

	@Override
	public void update(RandomSource2 screamer, WorldView useBias, Grid<Boolean> validator) {
		// The superclass runs first; segment handling, optional layers and end caps then follow in
		// that order, with segments sharing the same random source.
		super.update(screamer, useBias, validator);

		if (this.segments2 != null) {
			applySegments(screamer);
		}

		if (stackHeight > 0) {
			addHorizontalConnections();
		}

		buildEndCaps();
	}

	private void applySegments(RandomSource2 screamer) {
		for (ConnectionSegment i : this.segments2) {
			// Segments without a joint or opening are skipped, as are those whose floor lies below
			// the joint bottom, before any random draw.
			if (i.joint != null && i.opening != null) {
				BlockVector perpendicular = Directions.axisOf(i.direction);
				// A thicker opening is cut to one layer along the segment's own axis.
				if (i.opening.length(perpendicular) > 1)
					i.opening.slice(i.direction, 1);

				int flatten = 0;
				// This branch runs only when floorLevel is set; flatten stays 0 in every other
				// case.
				if (i.floorLevel != null) {
					// floorLevel 64 with joint minY 62 gives flatten 2.
					flatten = i.floorLevel - i.joint.minY;
					if (flatten < 0)
						continue;
				}

				// With inner height 3 or less, keyright forces A and D to 1, and E to 1 with F to
				// 0 on a 0.75 draw. Otherwise a 0.75 draw zeroes all four fields.
				if (i.keyright) {
					if (getInnerHeight() <= 3) {
						lightLevelA = 1.0f;
						lightLevelD = 1.0f;
						if (screamer.nextFloat() < 0.75f) {
							lightLevelE = 1.0f;
							lightLevelF = 0.0f;
						}
					}
				} else if (getInnerHeight() <= 3) {
					if (screamer.nextFloat() < 0.75f) {
						lightLevelA = 0.0f;
						lightLevelD = 0.0f;
						lightLevelE = 0.0f;
						lightLevelF = 0.0f;
					}
				}

				// minLevel 1 and maxLevel 5 with an opening of height 3 give 3; height 0 gives 1.
				maxLevel = Math.max(Math.min(i.opening.getHeight(), maxLevel),
						minLevel);
				BlockSet blocks = this.overrideBlock != null ? this.overrideBlock
						: getHost().getBorder();
				ColumnRenderer cursor = new ColumnRenderer(this, 0L, getWorld(),
						ComparisonChecker.addClampedPositive(getFeatureFlags(), 14), i.joint);

				// A positive flatten places fill flatten steps along NADIR, then the cursor is
				// reset and nudged back by the same amount.
				if (flatten > 0) {
					cursor.pushCursor();
					cursor.stepCursor(Direction2.NADIR, flatten);
					cursor.placePieceAt(blocks, 0, 2);
					cursor.resetCursor();
					cursor.nudgeCursor(Direction2.NADIR, -flatten);
				}

				// Joint height 4 with flatten 1 and opening height 3 gives wiggle 3 and room 6.
				int wiggle = i.joint.getHeight() - flatten;
				int room = wiggle + i.opening.getHeight();
				// Draws happen in a fixed order, but secondary, quaternary and skylit draw only
				// when their guard holds, so the number of draws varies.
				boolean primary = screamer.nextFloat() < this.lightLevelA;
				boolean secondary = primary && screamer.nextFloat() < this.lightLevelB;
				boolean tertiary = screamer.nextFloat() < this.lightLevelC;
				int maxRoom = primary ? (tertiary ? 2 : 1) : 0;
				boolean headroom = screamer.nextFloat() < this.lightLevelD;
				boolean quaternary = headroom && screamer.nextFloat() < this.lightLevelE;
				boolean skylit = headroom && !quaternary && screamer.nextFloat() < this.lightLevelF;
				boolean generous = screamer.nextFloat() < this.lightLevelG;
				// A forced primary here keeps secondary false, since secondary was decided from
				// the earlier primary.
				if (generous && !headroom)
					primary = true;
				Direction2 door = Directions.opposite(i.direction);

				// Without generous, stepDown equals wiggle and segtemp is 0, so nothing is filled
				// above.
				int stepDown = generous ? screamer.nextIntInRange(1, Math.max(wiggle - 1, 1)) : wiggle;
				int segtemp = wiggle - stepDown;

				cursor.pushCursor();
				cursor.stepCursor(Direction2.NADIR, stepDown);

				if (primary) {
					// With room 6, wiggle 3 and maxRoom 1, a secondary segment places nothing here
					// because 6 exceeds 4.
					if (!secondary || room <= wiggle + maxRoom)
						cursor.placePieceAt(DirectionalKeys.STONE_BRICK_STAIRS.getSide(door), 0, 2);
				} else
					cursor.placePieceAt(Block2.CAVE_AIR, 0, 2);

				cursor.popCursor();

				// fill above
				if (segtemp > 0) {
					cursor.stepCursor(Direction2.ZENITH, segtemp);
					cursor.placePieceAt(blocks, 0, 2);
				}

				// room exceeds wiggle only when the opening has positive height.
				if (headroom && room > wiggle) {
					cursor.moveCursor(i.opening);

					if (quaternary)
						cursor.placePieceAt(DirectionalKeys.STONE_BRICK_STAIRS.getSide(door), 0, 2);
					else
						cursor.placePieceAt(blocks, 0, 2);

					// panelBounds is the joint raised to the opening top and clipped to the
					// opening; null means no overlap.
					int crawlspaceInlet = i.opening.getHeight();
					IntBoundingBox segment = new IntBoundingBox(i.joint);
					segment.maxY = i.opening.maxY;
					IntBoundingBox panelBounds = segment.clip(i.opening);
					if (panelBounds != null) {
						cursor.pushCursor();
						cursor.moveCursor(panelBounds);
						if (!quaternary && skylit) {
							cursor.pushCursor();
							// The inlet defaults to the opening height and is only re-rolled when
							// skylit and not quaternary, then clamped to the panel height.
							crawlspaceInlet = MathUtils.clamp(screamer.nextIntInRange(this.minLevel, this.maxLevel), 0,
									panelBounds.getHeight());
							if (crawlspaceInlet > 0) {
								cursor.stepCursor(Direction2.NADIR, crawlspaceInlet);
								if (primary)
									cursor.placePieceAt(DirectionalKeys.STONE_BRICK_STAIRS.getSide(door), 0, 3);
								else
									cursor.placePieceAt(Block2.CAVE_AIR, 0, 2);
							}
							cursor.popCursor();
						}

						// Net offset along NADIR is inlet - maxRoom + 1, so inlet 3 with maxRoom 2
						// places the stair two steps down.
						if (primary && secondary) {
							cursor.pushCursor();
							cursor.stepCursor(Direction2.NADIR, crawlspaceInlet);
							cursor.stepCursor(Direction2.ZENITH, maxRoom);
							if (tertiary) {
								cursor.pushCursor();
								cursor.stepCursor(Direction2.ZENITH, 1);
								cursor.placePieceAt(blocks, 0, 4);
								cursor.popCursor();
							}
							cursor.stepCursor(Direction2.NADIR, 1);
							cursor.placePieceAt(DirectionalKeys.STONE_BRICK_STAIRS.getSide(door), 0, 3);
							cursor.popCursor();
						}
						cursor.pushCursor();
					}
				}

				// Clears the single layer at floorLevel over the joint footprint, through a filter
				// built from the stair block list.
				if (i.floorLevel != null) {
					IntBoundingBox topBox = new IntBoundingBox(i.joint);
					topBox.minY = i.floorLevel;
					topBox.maxY = i.floorLevel;
					cursor.moveCursor(topBox);
					cursor.setDecorator(BlockFilter.listFilter(DirectionalKeys.STONE_BRICK_STAIRS.listBlocks(), true));
					cursor.placePieceAt(Block2.CAVE_AIR, -1, 4);
				}
			}
		}

	}

	private void addHorizontalConnections() {
		// Local side strip shadowing the padding field.
		int padding = (this.width - this.padding) / 2;
		BlockFilter filter = BlockFilter.boxFilter(getAttachments());
		Mode provider = null;
		if (this.fillProvider != null) {
			provider = this.fillProvider;
		} else if (this.fillState == null) {
			return;
		} else {
			DirectionalKeys path = ProducerFactory.lookupLevel(this.fillState, true);
			provider = (first, second) -> {
				return path;
			};
		}

		Direction2 dir = Directions.opposite(getFacing2());
		// Starts on the back face of innerBox at minCoord, stepped getIndex2() along the facing
		// normal.
		MutableVector origin = this.innerBox.faceCenterPoint(dir, true).setY(this.minCoord);
		origin.add(MutableVector.fromBlockVector(Directions.normalOf(getFacing2())).scale(this.getIndex2()));
		MutableVector orientation = MutableVector.fromBlockVector(Directions.normalOf(Directions.rightOf(this.getFacing2())));

		// Face centers 10 apart with index 1 give 9; fixed bounds with side 2 then give 7,
		// otherwise 8.
		int depth = MathUtils.floor(MutableVector.difference(this.innerBox.faceCenter(this.getFacing2()),
				this.innerBox.faceCenter(dir)).length()) + 1 - 2 * this.getIndex2();
		if (isFixedBounds())
			depth -= padding;
		else
			depth--;

		// The two calls mirror each other left and right; a connected side gets no edge padding.
		renderRoofLayers(origin, orientation, depth, provider, Directions.leftOf(getFacing2()), Direction2.NADIR,
				stackHeight, isOpenBottom() ? 0 : padding, true, filter);
		renderRoofLayers(origin, MutableVector.scaled(orientation, -1.0), depth, provider,
				Directions.rightOf(getFacing2()), Direction2.NADIR, stackHeight, isOpenTop() ? 0 : padding,
				true, filter);
	}

	public void buildEndCaps() {
		Placer fill = new ColumnPlacer(getHost().getBorder(), getHost().getBorder(), Fluid2.AIR,
				null, -1, false);
		fill.setOrigin(new BlockVector(0, -1, 0));
		BlockVector column = Directions.axisOf(getFacing2());
		CheckerField pattern = new CheckerField(new OffsetGridMapper(1, 1, 1, 0),
				column.getX() > 0,
				false, column.getZ() > 0, 4);
		WeightedRule rule = new WeightedRule(null, fill, pattern, 10);

		// A single bottom layer clamped to Y -63 to 196; when clampY returns null no piece is
		// added.
		IntBoundingBox endcaps = getBounds()
				.slice(Direction2.NADIR, 1)
				.clampY(-63, 196);
		if (endcaps != null) {
			addPiece(new DualListPiece(getId(), this.getPosition(),
					endcaps,
					(byte) 16, ComparisonChecker.spread((byte) 16, (byte) 88),
					Collections.singletonList(rule)));
		}
	}

	@Override
	public int getMinLayer(MutableVector pos) {
		return super.clearCaches();
	}

	@Override
	public int getMaxLayer(MutableVector pos) {
		return super.getInnerMaxEdge();
	}

	@Override
	public int getMinColumn(int depth) {
		return this.width;
	}

	/**
	 * Ignores depth: width 7 with padding 3 gives a side of 2 and returns 3.
	 */
	@Override
	public int getMaxColumn(int depth) {
		int side = (this.width - this.padding) / 2;
		return this.width - 2 * side;
	}

	@Override
	public boolean isOpenBottom() {
		return this.leftConnected;
	}

	@Override
	public boolean isOpenTop() {
		return this.rightConnected;
	}

	@Override
	public boolean isClosed() {
		return this.width < 6;
	}

	@Override
	public Direction2 getFacing() {
		return this.getFacing2();
	}

	@Override
	public List<BlockVector> getPositions() {
		Direction2 facing = this.getFacing();
		long seed = Vectors.hashCoords(this.seed, this.getBounds().minX, this.getBounds().minY,
				this.getBounds().minZ);
		RandomSource2 offsetRand = new JavaRandomSource(seed);

		// Returns an empty list when nextFloat is below 0.33; the draws depend only on seed and
		// bounds corner, so repeated calls agree.
		if (offsetRand.nextFloat() < 0.33f) {
			return new ArrayList<BlockVector>();
		}

		MutableVector sourceVec = new MutableVector(this.getStartCorner());
		MutableVector sinkVec = new MutableVector(this.getEndCorner());
		// The point lies between the start and end corners at a fraction in 0.15 to 0.85, one
		// above the min layer.
		sourceVec = MutableVector.fromBlockVectorCentered(BlockVector.fromVector(MathUtils.lerpVector4d(sourceVec, sinkVec, offsetRand.nextFloatInRange(0.15f, 0.85f))));

		BlockVector source = BlockVector.fromVector(sourceVec)
				.withY(this.getMinLayer(sourceVec) + 1);
		// find left or right branch
		Direction2 path = Direction2.NULL;
		// Moves toward an unconnected side: random when both are unconnected, and none when both
		// are connected.
		if (!this.isOpenBottom()) {
			if (!this.isOpenTop()) {
				if (offsetRand.nextBoolean())
					path = Directions.rightOf(facing);
				else
					path = Directions.leftOf(facing);
			} else {
				path = Directions.leftOf(facing);
			}
		} else {
			if (!this.isOpenTop())
				path = Directions.rightOf(facing);
		}

		if (path != Direction2.NULL) {
			// The point is set to the bounds face on that side, then stepped one block back
			// inward.
			int height = this.getBounds().getFaceCoord(path);

			source.setComponent(Directions.axisOf(path), height);
			source.add(Directions.normalOf(path)
					.scale(-1));
		}

		return new ArrayList<BlockVector>(Arrays.asList(source));
	}
}
