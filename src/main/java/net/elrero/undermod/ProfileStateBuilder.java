/*
 * Assembles a ProfileState step by step, drawing random choices from the given source. Calls must
 * come in order: setBlocks before setLightLevels, because totalWidth reads innerHeight. setCorners
 * reads width, height and heightOffset, so it must run after setLightLevels. build checks that
 * blocks and light levels were set, derives fullyOccupied and returns the one profile instance the
 * builder holds. Later setter calls therefore still change an already returned profile. The with
 * methods are aliases of the set methods.
 */
package net.elrero.undermod;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class ProfileStateBuilder {
	private ProfileState profile = new ProfileState();
	private final RandomSource2 world;
	private IntBoundingBox origin;
	/**
	 * Flags raised by setBlocks and setLightLevels; build throws unless both are set.
	 */
	private boolean hasStates, hasLight;

	public ProfileStateBuilder(RandomSource2 world, IntBoundingBox origin, boolean enabled) {
		this.world = world;
		this.origin = origin;
		this.profile.enabled = enabled;
		this.profile.cornerScale = -1.0f;
		this.profile.animationSpeed = -1.0f;
	}

	public ProfileStateBuilder setBlocks(BlockSet blocks, Block2 state, List<Block2> states, Block2 fillState,
			int heightOffset) {
		profile.block = blocks;
		profile.state = state;
		profile.states = states;
		profile.fillState = fillState;
		// The heightOffset argument goes into innerHeight, and setLightLevels later doubles it in
		// totalWidth.
		profile.innerHeight = heightOffset;
		hasStates = true;
		return this;
	}

	public ProfileStateBuilder setFullBlock(boolean fillBlock) {
		this.profile.fullBlock = fillBlock;
		return this;
	}

	public ProfileStateBuilder setLightLevels(WeightedList<Pair<Integer, Integer>> lightingTemplate,
			WeightedList<Integer> heightProvider, WeightedList<Integer> rightPadding,
			WeightedList<Integer> innerHeight, boolean preventShft) {
		// Random draws run lighting, then an optional boolean, then heightOffset, leftLight and
		// innerWidth, so changing this order changes every later result.
		Pair<Integer, Integer> lightLevels = lightingTemplate.lookup(world.nextFloat());
		this.profile.height = lightLevels.getRight();
		// The boolean is drawn only for heights 3 to 5 with preventShft set; a true draw zeroes
		// heightOffset without drawing it.
		if (preventShft && this.profile.height > 2 && this.profile.height < 6 && world.nextBoolean()) {
			this.profile.heightOffset = 0;
		} else {
			this.profile.heightOffset = heightProvider.lookup(world.nextFloat());
		}

		// Height 4, heightOffset 1 and innerHeight 2 give 9, then the min keeps it within the
		// origin box height.
		this.profile.totalWidth = this.profile.height + this.profile.heightOffset + 2 * this.profile.innerHeight;
		this.profile.totalWidth = Math.min(this.profile.totalWidth, this.origin.getHeight());
		this.profile.width = lightLevels.getLeft();

		this.profile.leftLight = rightPadding.lookup(world.nextFloat());
		// Both sides always receive the same drawn value.
		this.profile.rightLight = this.profile.leftLight;
		this.profile.innerWidth = innerHeight.lookup(world.nextFloat());
		this.hasLight = true;
		return this;
	}

	public ProfileStateBuilder setDamage(WeightedList<PieceShape> cornerLookup,
			WeightedList<Integer> damageLookup) {
		this.profile.cornerScale = 1;
		this.profile.cornerSupplier = cornerLookup;
		this.profile.damageSupplier = damageLookup;
		return this;
	}

	public ProfileStateBuilder setAnimation(WeightedList<Float> speed, WeightedList<Integer> layerLookup,
			WeightedList<Pair<Integer, Integer>> depthLookup) {
		this.profile.animationSpeed = speed.lookup(world.nextFloat());
		this.profile.animationSupplier = layerLookup;

		Pair<Integer, Integer> animDepth = depthLookup.lookup(world.nextFloat());
		this.profile.animMin = animDepth.getLeft();
		this.profile.animMax = animDepth.getRight();
		this.profile.animHigh = 0.1f;
		this.profile.animMid = 0.9f;
		this.profile.animLow = 0.5f;
		return this;
	}

	public ProfileStateBuilder setUvRange(int minU, int minV, int maxU, int maxV) {
		this.profile.uvMinU = minU;
		this.profile.uvMinV = minV;
		this.profile.uvMaxU = maxU;
		this.profile.uvMaxV = maxV;
		return this;
	}

	public ProfileStateBuilder setFaceVisibility(boolean top, boolean bottom, boolean left, boolean right) {
		this.profile.faceTop = top;
		this.profile.faceBottom = bottom;
		this.profile.faceLeft = left;
		this.profile.faceRight = right;
		return this;
	}

	public ProfileStateBuilder setFaceRenderers(Mode top, Mode bottom, Mode left, Mode right) {
		this.profile.renderTop = top;
		this.profile.renderBottom = bottom;
		this.profile.renderLeft = left;
		this.profile.renderRight = right;
		return this;
	}

	public ProfileStateBuilder setCorners(WeightedList<Float[]> withDepths) {
		// A zero heightOffset with height 2 to 6 forces every depth to 1 and makes no random draw.
		Float[] depths = (this.profile.heightOffset == 0 && this.profile.height > 1 && this.profile.height < 7)
				? new Float[] { 1f, 1f, 1f, 1f }
				: withDepths.lookup(world.nextFloat());

		// Width 6 and height 4 give 2; a depth of 0.5 then floors to 1.
		int weft = Math.min(this.profile.width / 2, this.profile.height / 2);

		int topWeft = MathUtils.floor((double) (weft * depths[0]));
		int bottomWeft = MathUtils.floor((double) (weft * depths[1]));
		int leftWeft = MathUtils.floor((double) (weft * depths[2]));
		int rightWeft = MathUtils.floor((double) (weft * depths[3]));

		setUvRange(topWeft, bottomWeft, leftWeft, rightWeft);
		return this;
	}

	public ProfileStateBuilder setInsets(int left, int top, int right, int bottom) {
		this.profile.insetLeft = left;
		this.profile.insetTop = top;
		this.profile.insetRight = right;
		this.profile.insetBottom = bottom;
		return this;
	}

	public ProfileStateBuilder setOffsets(int left, int top, int right, int bottom) {
		this.profile.offsetLeft = left;
		this.profile.offsetTop = top;
		this.profile.offsetRight = right;
		this.profile.offsetBottom = bottom;
		return this;
	}

	/**
	 * The same four values go to both insets and offsets.
	 */
	public ProfileStateBuilder setSizes(int left, int top, int right, int bottom) {
		setInsets(left, top, right, bottom);
		setOffsets(left, top, right, bottom);
		return this;
	}

	public ProfileStateBuilder setSeed(long seed) {
		this.profile.seed = seed;
		return this;
	}

	public ProfileStateBuilder setName(String name) {
		this.profile.name = name;
		return this;
	}

	public ProfileStateBuilder withBlocks(BlockSet blocks, Block2 state, List<Block2> states, Block2 fillState,
			int heightOffset) {
		return setBlocks(blocks, state, states, fillState, heightOffset);
	}

	public ProfileStateBuilder withModes(Mode top, Mode bottom, Mode left, Mode right) {
		return setFaceRenderers(top, bottom, left, right);
	}

	public ProfileStateBuilder withVariant(boolean fillBlock) {
		return setFullBlock(fillBlock);
	}

	public ProfileStateBuilder withSizes(WeightedList<Pair<Integer, Integer>> lightingTemplate,
			WeightedList<Integer> heightProvider, WeightedList<Integer> rightPadding,
			WeightedList<Integer> innerHeight, boolean preventShft) {
		return setLightLevels(lightingTemplate, heightProvider, rightPadding, innerHeight, preventShft);
	}

	public ProfileStateBuilder withShapes(WeightedList<PieceShape> cornerLookup, WeightedList<Integer> damageLookup) {
		return setDamage(cornerLookup, damageLookup);
	}

	public ProfileStateBuilder withSpacing(WeightedList<Float> speed, WeightedList<Integer> layerLookup,
			WeightedList<Pair<Integer, Integer>> depthLookup) {
		return setAnimation(speed, layerLookup, depthLookup);
	}

	public ProfileStateBuilder withChances(WeightedList<Float[]> withDepths) {
		return setCorners(withDepths);
	}

	public ProfileStateBuilder withSeed(long seed) {
		return setSeed(seed);
	}

	public ProfileStateBuilder withName(String name) {
		return setName(name);
	}

	public ProfileState build() {
		if (!this.hasStates) {
			ModErrorReporter.log("CREP01", null, origin.toString()); // must set blocks
			throw new RuntimeException("CREP01");
		}
		if (!this.hasLight) {
			ModErrorReporter.log("CREP02", null, origin.toString()); // must set light levels
			throw new RuntimeException("CREP02");
		}
		// Height 4 with every UV value 2 gives 5 on both sums, so the profile is marked fully
		// occupied. A false result leaves any earlier value unchanged.
		if (this.profile.uvMinU + this.profile.uvMaxV + 1 >= this.profile.height
				&& this.profile.uvMinV + this.profile.uvMaxU + 1 >= this.profile.height)
			this.profile.fullyOccupied = true;
		return this.profile;
	}
}
