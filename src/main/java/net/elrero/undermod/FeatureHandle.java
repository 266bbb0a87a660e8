package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Roof-shaped feature that links to neighbouring features through connection segments and fills
 * their joints in update.
 */
public class FeatureHandle extends RoofStructure implements RoofGeometry {
	int padding;
	boolean leftConnected;
	boolean rightConnected;
	Block2 fillState;
	Mode fillProvider;
	int stackHeight;
	int spacing;
	private List<ConnectionSegment> segments2;
	float lightLevelA, lightLevelB, lightLevelC, lightLevelD, lightLevelE;
	float lightLevelF, lightLevelG;
	int minLevel;
	int maxLevel;
	BlockSet overrideBlock;
	BlockSet secondaryBlock;
	Fluid2 pathType;
	int ticks;
	int counter;
	Rotation renderer;

	protected FeatureHandle(long seed, ChunkCoord position, BoundingBox innerBox, byte halfWidth, byte wall, byte height,
			byte frame, byte effectHeight, int reduction, Ticket ticket, boolean useFrame, Size2 widthProvider,
			Size2 reductionProvider) {
		super(seed, position, innerBox, halfWidth, wall, height, frame, effectHeight, reduction, ticket, useFrame,
				widthProvider, reductionProvider);
	}

	@Override
	public void onPlacementChanged(Marker marker, @Nullable LevelHolder connected) {
		// A marker facing the same way as this feature turns it inactive before any linking is
		// done.
		if (marker.getFacing().equals(getFacing2()))
			active = false;

		ConnectionSegment seg = null;

		if (DirectionUtil.isParallel(marker.getFacing(), getFacing2())) {
			// Segments are created only where the marker's anchor sits at or below the level
			// returned by clearCaches.
			if (marker.getAnchor().getLevel() <= clearCaches()) {
				if (!(connected instanceof RoofGeometry)) {
					BoundingBox box = marker.getOpening();
					seg = createSegment(box, marker.getFacing(), connected, true);
				} else {
					boolean sameDirection = DirectionUtil.isParallel(((RoofGeometry) connected).getDirection(),
							getFacing2());
					boolean insideShallow = ((RoofGeometry) connected).getTopAt(marker.getPoint()) < clearCaches();
					boolean seedNotLower = getSeedValue() >= connected.getSeedValue();

					// A neighbour that is parallel, not shallower and has a seed at most this
					// one's gets no segment from this side.
					if (!sameDirection || insideShallow || !seedNotLower) {
						// keyright is true only when this feature is strictly narrower than the
						// neighbour's outer width.
						boolean keyright = (this.width < ((RoofGeometry) connected).getOuterWidth(width + 1));
						seg = createSegment(marker.getOpening(), marker.getFacing(), connected, keyright);
					}

				}
			}
		} else {
			if (connected instanceof RoofGeometry) {
				if (marker.getAnchor().getLevel() > ((RoofGeometry) connected).getTopAt(marker.getPoint())) {
					boolean keyright = (this.width < ((RoofGeometry) connected).getOuterWidth(width + 1));
					seg = createSegment(marker.getOpening(), marker.getFacing(), connected, keyright);
				}
			}
		}

		// Anchors above the clearCaches level go through applyNeighbor; the rest get an attachment
		// box, but only for markers on a different axis.
		if (marker.getAnchor().getLevel() > clearCaches()) {
			applyNeighbor(marker);
		} else {
			BoundingBox box = computeNeighborBox(marker);

			boolean sameChannel = DirectionUtil.axisOf(marker.getFacing())
					.equals(DirectionUtil.axisOf(getFacing2()));
			if (!sameChannel) {
				addAttachment(new BoundingBox(box).inset(getIndex2())
						.expand(DirectionUtil.opposite(marker.getFacing()), -width / 2));
			}
		}

		// Only marker types 20 and 21 build a connector, and only when the neighbour is a
		// RoofGeometry and the marker is an Aperture.
		if (marker.getType() == 20 || marker.getType() == 21) {
			if (!(connected instanceof RoofGeometry) || !(marker instanceof Aperture))
				return;

			buildConnector((Aperture) marker, connected, (RoofGeometry) connected, seg);
		}

	}

	private ConnectionSegment createSegment(BoundingBox box, Direction2 dir, LevelHolder connected, boolean keyright) {
		// Directions outside SEGMENT_DIRECTIONS give null and nothing is recorded.
		if (!DirectionUtil.SEGMENT_DIRECTIONS.contains(dir))
			return null;

		if (segments2 == null)
			segments2 = new ArrayList<ConnectionSegment>();

		ConnectionSegment seg = new ConnectionSegment();
		seg.opening = new BoundingBox(box).clip(getPosition());
		seg.direction = dir;
		seg.keyright = keyright;

		if (connected != null) {
			// try to determine line level
			Edge<LevelHolder> pair = findBestLink((TreeNode) connected);
			// With no link to the neighbour the segment is dropped, even though the list was
			// already created.
			if (pair == null)
				return null;
			seg.floorLevel = pair.getEnd().getY();
		}

		segments2.add(seg);
		return seg;
	}

	private void buildConnector(Aperture sourceMarker, LevelHolder connected, RoofGeometry tunnel,
			ConnectionSegment seg) {
		// Side padding per edge; for example width 7 and padding 3 give (7 - 3) / 2 = 2, leaving a
		// shared width of 3.
		int padding = (this.width - this.padding) / 2;
		int sharedWidth = this.width - padding * 2;

		int receivingPadding = tunnel.getInnerWidth(sharedWidth);
		int receivingBorder = (tunnel.getOuterWidth(width) - receivingPadding) / 2;

		BlockVector markerColumn = DirectionUtil.axisOf(sourceMarker.getFacing());
		boolean sameDirection = markerColumn.equals(DirectionUtil.axisOf(getFacing2()));
		Vec32 markerPosition = NoiseUtil.projectMarker(sourceMarker.getOrigin(), innerBox, outerBox, sameDirection);

		BlockVector horizontalDirection = DirectionUtil.axisOf(DirectionUtil.rightOf(sourceMarker.getFacing()));
		BlockVector verticalDirection = DirectionUtil.axisOf(sourceMarker.getFacing());

		// The offsets stay at least 0.49, and each is 0.01 short of the whole number, so the box
		// can never have zero size.
		float offsetX = Math.max(receivingPadding + 2 * getIndex2() - 0.01f, 0.49f);
		if (sameDirection)
			offsetX = Math.min(offsetX, sharedWidth + 2 * getIndex2() - 0.01f);

		Vec32 offset = new Vec32();
		offset.setAxis(horizontalDirection, offsetX);
		offset.setAxis(verticalDirection, Math.max(this.width + 2 * getIndex2() - 2.0f * padding - 0.01f, 0.49f));
		offset.setY(1.0d);

		BoundingBox replacement = BoundingBox.fromVectors(markerPosition, offset);
		replacement.minY = this.baseLevel;
		replacement.maxY = clearCaches();

		if (sameDirection) {
			if (this.startInset > 0) {
				if (isLeftConnected())
					replacement.expand(DirectionUtil.leftOf(getFacing2()), padding);
				if (isRightConnected())
					replacement.expand(DirectionUtil.rightOf(getFacing2()), padding);
			}

			// Along the same axis the box is cut back to a depth of 2; across it, it is cut by
			// half its length, rounded down.
			replacement.expand(DirectionUtil.opposite(sourceMarker.getFacing()),
					-replacement.length(verticalDirection) + 2);
		} else {
			replacement.expand(DirectionUtil.opposite(sourceMarker.getFacing()),
					-MathHelper.floor((double) (replacement.length(verticalDirection) / 2.0f)));
		}

		// The box widens over the tunnel's connected sides only when both run on the same axis and
		// share one top level.
		if (markerColumn.equals(DirectionUtil.axisOf(tunnel.getDirection()))
				&& tunnel.getTopAt(sourceMarker.getPoint()) == clearCaches()) {
			if (tunnel.isLeftConnected())
				replacement.expand(DirectionUtil.leftOf(tunnel.getDirection()), receivingBorder);

			if (tunnel.isRightConnected())
				replacement.expand(DirectionUtil.rightOf(tunnel.getDirection()), receivingBorder);
		}

		replacement.clip(getPosition());

		BoundingBox ending = new BoundingBox(replacement);
		// set attachments
		Edge<LevelHolder> pair = findBestLink((TreeNode) connected);
		if (pair != null) {
			// The ending box starts one layer under the link's end; maxY is raised so the box
			// never turns upside down.
			ending.minY = pair.getEnd().getY() - 1; // remove a layer from the replacement
			ending.maxY = Math.max(ending.maxY, ending.minY);
			ending.expand(sourceMarker.getFacing(), padding + this.getIndex2());
			BoundingBox joint = new BoundingBox(ending).inset(getIndex2());
			addAttachment(joint);

			if (tunnel.getTopAt(sourceMarker.getPoint()) <= clearCaches()) {
				addReplacement(new ReplaceTask(true, this.getIndex2(), ending));

				if (seg != null) {
					// The segment joint is a one-layer slice of the joint at the marker's face,
					// widened on both sides when startInset is 0.
					seg.joint = new BoundingBox(joint).slice(sourceMarker.getFacing(), 1);
					if (startInset == 0) {
						seg.joint.expand(DirectionUtil.leftOf(getFacing2()), padding);
						seg.joint.expand(DirectionUtil.rightOf(getFacing2()), padding);
					}
				}
			}
		}

		// Clip can drop to -1 for odd widths or widths of 2 or less under a higher tunnel; then
		// expand pulls the box back by one.
		int clip = padding;
		if (tunnel.getTopAt(sourceMarker.getPoint()) <= clearCaches())
			clip = Math.max(clip - 1, 0);
		else if (this.width % 2 == 1 || this.width <= 2)
			clip--;

		replacement.expand(sourceMarker.getFacing(), clip);
		BoundingBox enclosure = new BoundingBox(replacement).inset(getIndex2());
		if (!sameDirection) {
			enclosure.expand(DirectionUtil.opposite(sourceMarker.getFacing()), 1);
			enclosure.maxY = Math.max(enclosure.maxY, MathHelper.floor(sourceMarker.getOrigin().getLevel()));
			addAttachment(enclosure);
		}

		addAttachment(sourceMarker.getArea());
		addReplacement(new ReplaceTask(true, this.getIndex2(), replacement));
	}

	/**
	 * Lowers the top by getIndex2 and trims side padding from each side that has no connection.
	 */
	private BoundingBox withOffsets(BoundingBox box) {
		int side = (this.width - this.padding) / 2;
		BoundingBox shape = new BoundingBox(box)
				.expand(Direction2.ZENITH, -getIndex2());
		if (!this.leftConnected)
			shape.expand(DirectionUtil.leftOf(getFacing2()), -side);

		if (!this.rightConnected)
			shape.expand(DirectionUtil.rightOf(getFacing2()), -side);

		return shape;
	}

	@Override
	public Edge<LevelHolder> computeRoute(LevelHolder source, Marker target) {
		if (target.getType() == 20 || target.getType() == 21) {
			// seeded from the source position so the route stays stable
			long entrySeed = NoiseUtil.hashSeed(this.seed, source.getPosition().minX, source.getPosition().minY,
					source.getPosition().minZ);
			RandomSource2 screamer = new Accumulator(entrySeed);
			// The bias comes from a seed based on the source's minimum corner, so the same source
			// always gets the same level.
			int bias = this.startInset > 0 ? screamer.nextInt(this.startInset) : 0;
			// The level is at least getBottomLevel + 1, and it sits 1 + bias under the clearCaches
			// level.
			bias = Math.max(this.getBottomLevel() + 1, this.clearCaches() - bias - 1);

			Edge<LevelHolder> pair = source.findBestLink((TreeNode) this);
			if (pair != null) {
				// If the link's end is below the bias it is raised to the bias in place, otherwise
				// the bias takes the link's level.
				if (pair.getEnd().getY() >= bias)
					bias = pair.getEnd().getY();
				else {
					pair.setEnd(pair.getEnd().withY(bias));
				}
			}

			return new Edge<LevelHolder>(this, source,
					BlockVector.of(target.getTarget()).withY(bias));
		} else {
			return super.computeRoute(source, target);
		}
	}

	@Override
	public void onBoundsChanged(BoundingBox previousBounds) {
		BoundingBox shape = withOffsets(frameBox);
		addReplacementTask(new ReplaceTask(true, getIndex2(), shape));
	}

	@Override
	public void update(RandomSource2 screamer, FeatureFlags useBias, Callback<Boolean> validator) {
		super.update(screamer, useBias, validator);

		// Segments are applied before horizontal connections and end caps; all three draw from the
		// same random sequence.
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
			if (i.joint != null && i.opening != null) {
				BlockVector perpendicular = DirectionUtil.axisOf(i.direction);
				// An opening more than one block deep along the segment axis is cut down to one
				// layer.
				if (i.opening.length(perpendicular) > 1)
					i.opening.slice(i.direction, 1);

				int flatten = 0;
				// This branch runs only when floorLevel is null, yet it unboxes floorLevel;
				// flatten stays 0 in every other case.
				if (i.floorLevel == null) {
					flatten = i.floorLevel - i.joint.minY;
					if (flatten < 0)
						continue;
				}

				if (i.keyright) {
					// Short interiors of 3 or less change the light chances, and these changes
					// stay in the fields for later segments.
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

				// maxLevel is capped at the opening's height but never set below minLevel.
				maxLevel = Math.max(Math.min(i.opening.getHeight(), maxLevel),
						minLevel);
				BlockSet blocks = this.overrideBlock != null ? this.overrideBlock
						: getHost().getBlocks();
				ColumnRenderer cursor = new ColumnRenderer(this, 0L, getWorld(),
						PosOffset.addClampedPositive(getSpacing(), 14), i.joint);

				if (flatten > 0) {
					cursor.push();
					cursor.move(Direction2.NADIR, flatten);
					cursor.fill(blocks, 0, 2);
					cursor.reset();
					cursor.grow(Direction2.NADIR, -flatten);
				}

				int wiggle = i.joint.getHeight() - flatten;
				int room = wiggle + i.opening.getHeight();
				// The order of nextFloat calls fixes the output for a given seed, so reordering
				// these lines changes what is generated.
				boolean primary = screamer.nextFloat() < this.lightLevelA;
				boolean secondary = primary && screamer.nextFloat() < this.lightLevelB;
				boolean tertiary = screamer.nextFloat() < this.lightLevelC;
				int maxRoom = primary ? (tertiary ? 2 : 1) : 0;
				boolean headroom = screamer.nextFloat() < this.lightLevelD;
				boolean quaternary = headroom && screamer.nextFloat() < this.lightLevelE;
				boolean skylit = headroom && !quaternary && screamer.nextFloat() < this.lightLevelF;
				boolean generous = screamer.nextFloat() < this.lightLevelG;
				if (generous && !headroom)
					primary = true;
				Direction2 door = DirectionUtil.opposite(i.direction);

				// With generous set the step-down falls somewhere in 1..wiggle-1 (at least 1), and
				// segtemp is the remaining height.
				int stepDown = generous ? screamer.nextBetween(1, Math.max(wiggle - 1, 1)) : wiggle;
				int segtemp = wiggle - stepDown;

				cursor.push();
				cursor.move(Direction2.NADIR, stepDown);

				if (primary) {
					if (!secondary || room <= wiggle + maxRoom)
						cursor.fill(DirectionalKeys.PRIMARY.getSide(door), 0, 2);
				} else
					cursor.fill(Block2.DEFAULT, 0, 2);

				cursor.pop();

				// fill above
				if (segtemp > 0) {
					cursor.move(Direction2.ZENITH, segtemp);
					cursor.fill(blocks, 0, 2);
				}

				if (headroom && room > wiggle) {
					cursor.setBounds(i.opening);

					if (quaternary)
						cursor.fill(DirectionalKeys.PRIMARY.getSide(door), 0, 2);
					else
						cursor.fill(blocks, 0, 2);

					int crawlspaceInlet = i.opening.getHeight();
					BoundingBox segment = new BoundingBox(i.joint);
					segment.maxY = i.opening.maxY;
					BoundingBox panelBounds = segment.clip(i.opening);
					if (panelBounds != null) {
						cursor.push();
						cursor.setBounds(panelBounds);
						if (!quaternary && skylit) {
							cursor.push();
							// The inlet depth is clamped to 0..panel height, so it never moves the
							// cursor outside the panel.
							crawlspaceInlet = MathHelper.clamp(screamer.nextBetween(this.minLevel, this.maxLevel), 0,
									panelBounds.getHeight());
							if (crawlspaceInlet > 0) {
								cursor.move(Direction2.NADIR, crawlspaceInlet);
								if (primary)
									cursor.fill(DirectionalKeys.PRIMARY.getSide(door), 0, 3);
								else
									cursor.fill(Block2.DEFAULT, 0, 2);
							}
							cursor.pop();
						}

						if (primary && secondary) {
							cursor.push();
							cursor.move(Direction2.NADIR, crawlspaceInlet);
							cursor.move(Direction2.ZENITH, maxRoom);
							if (tertiary) {
								cursor.push();
								cursor.move(Direction2.ZENITH, 1);
								cursor.fill(blocks, 0, 4);
								cursor.pop();
							}
							cursor.move(Direction2.NADIR, 1);
							cursor.fill(DirectionalKeys.PRIMARY.getSide(door), 0, 3);
							cursor.pop();
						}
						// This push has no pop to match it inside the loop.
						cursor.push();
					}
				}

				if (i.floorLevel != null) {
					BoundingBox topBox = new BoundingBox(i.joint);
					topBox.minY = i.floorLevel;
					topBox.maxY = i.floorLevel;
					cursor.setBounds(topBox);
					// The filter limits the fill at floor level to blocks that are already PRIMARY
					// states.
					cursor.setFilter(BlockRef.listFilter(DirectionalKeys.PRIMARY.getStates(), true));
					cursor.fill(Block2.DEFAULT, -1, 4);
				}
			}
		}

	}

	private void addHorizontalConnections() {
		int padding = (this.width - this.padding) / 2;
		BlockRef filter = BlockRef.boxFilter(getBlockList());
		Mode provider = null;
		if (this.fillProvider != null) {
			provider = this.fillProvider;
		} else if (this.fillState == null) {
			return;
		} else {
			DirectionalKeys path = BlockFilter.lookupLevel(this.fillState, true);
			provider = (first, second) -> {
				return path;
			};
		}

		Direction2 dir = DirectionUtil.opposite(getFacing2());
		Vec32 origin = this.spanBox.faceCenter(dir, true).setY(this.baseLevel);
		origin.add(Vec32.from(DirectionUtil.normalOf(getFacing2())).scale(this.getIndex2()));
		Vec32 orientation = Vec32.from(DirectionUtil.normalOf(DirectionUtil.rightOf(this.getFacing2())));

		// Depth is the face-to-face distance plus one, minus getIndex2 at each end, minus padding
		// when bounds are fixed, otherwise minus 1.
		int depth = MathHelper.floor(Vec32.difference(this.spanBox.facePoint(this.getFacing2()),
				this.spanBox.facePoint(dir)).length()) + 1 - 2 * this.getIndex2();
		if (isFixedBounds())
			depth -= padding;
		else
			depth--;

		addSideShape(origin, orientation, depth, provider, DirectionUtil.leftOf(getFacing2()), Direction2.NADIR,
				stackHeight, isLeftConnected() ? 0 : padding, true, filter);
		addSideShape(origin, Vec32.scaled(orientation, -1.0), depth, provider,
				DirectionUtil.rightOf(getFacing2()), Direction2.NADIR, stackHeight, isRightConnected() ? 0 : padding,
				true, filter);
	}

	public void buildEndCaps() {
		Placer fill = new ColumnPlacer(getHost().getBlocks(), getHost().getBlocks(), Fluid2.DEFAULT,
				null, -1, false);
		fill.setOffset(new BlockVector(0, -1, 0));
		BlockVector column = DirectionUtil.axisOf(getFacing2());
		CheckerField pattern = new CheckerField(new OffsetGridMapper(1, 1, 1, 0),
				column.getX() > 0,
				false, column.getZ() > 0, 4);
		WeightedRule rule = new WeightedRule(null, fill, pattern, 10);

		// The end caps cover the bottom layer clamped to Y from -63 to 196; if clamping leaves
		// nothing, no piece is added.
		BoundingBox endcaps = getBounds()
				.slice(Direction2.NADIR, 1)
				.clampVertical(-63, 196);
		if (endcaps != null) {
			addPiece(new StructurePiece(getSeedValue(), this.getCellIndex(),
					endcaps,
					(byte) 16, PosOffset.spread((byte) 16, (byte) 88),
					Collections.singletonList(rule)));
		}
	}

	@Override
	public int getTopAt(Vec32 pos) {
		return super.clearCaches();
	}

	@Override
	public int getBottomAt(Vec32 pos) {
		return super.getInnerMaxEdge();
	}

	@Override
	public int getOuterWidth(int depth) {
		return this.width;
	}

	@Override
	public int getInnerWidth(int depth) {
		// Same padding arithmetic as buildConnector, so the inner width matches the shared width
		// used there.
		int side = (this.width - this.padding) / 2;
		return this.width - 2 * side;
	}

	@Override
	public boolean isLeftConnected() {
		return this.leftConnected;
	}

	@Override
	public boolean isRightConnected() {
		return this.rightConnected;
	}

	@Override
	public boolean isNarrow() {
		return this.width < 6;
	}

	@Override
	public Direction2 getDirection() {
		return this.getFacing2();
	}

	@Override
	public List<BlockVector> getBranchPoints() {
		Direction2 facing = this.getDirection();
		long seed = NoiseUtil.hashSeed(this.seed, this.getPosition().minX, this.getPosition().minY,
				this.getPosition().minZ);
		RandomSource2 offsetRand = new Accumulator(seed);

		// One call in three (below 0.33) gives no branch; the rest give one point placed at 15 to
		// 85 percent along the feature.
		if (offsetRand.nextFloat() < 0.33f) {
			return new ArrayList<BlockVector>();
		}

		Vec32 sourceVec = new Vec32(this.getStartCorner());
		Vec32 sinkVec = new Vec32(this.getEndCorner());
		sourceVec = MathHelper.lerp(sourceVec, sinkVec, offsetRand.nextFloatBetween(0.15f, 0.85f)).toBlockCenter();

		BlockVector source = BlockVector.of(sourceVec)
				.withY(this.getTopAt(sourceVec) + 1);
		// find left or right branch
		Direction2 path = Direction2.NULL;
		// An open side is picked; if both are open a coin flip decides; if both are connected the
		// point stays on the axis.
		if (!this.isLeftConnected()) {
			if (!this.isRightConnected()) {
				if (offsetRand.nextBoolean())
					path = DirectionUtil.rightOf(facing);
				else
					path = DirectionUtil.leftOf(facing);
			} else {
				path = DirectionUtil.leftOf(facing);
			}
		} else {
			if (!this.isRightConnected())
				path = DirectionUtil.rightOf(facing);
		}

		if (path != Direction2.NULL) {
			int height = this.getPosition().edgeAt(path);

			// The point moves to that side's edge and then one block back inward.
			source.setAxis(DirectionUtil.axisOf(path), height);
			source.add(DirectionUtil.normalOf(path)
					.scale(-1));
		}

		return new ArrayList<BlockVector>(Arrays.asList(source));
	}
}
