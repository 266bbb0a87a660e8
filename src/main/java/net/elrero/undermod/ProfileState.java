/*
 * Mutable bag of public fields describing one profile: blocks, sizes, lighting padding, suppliers,
 * UV ranges, face flags and renderers, insets, offsets, identity and count caps.
 * ProfileStateBuilder fills it. The copy constructor assigns every field one by one, so lists,
 * suppliers, blocks and renderers are shared with the source.
 */
package net.elrero.undermod;

import java.util.List;

import javax.annotation.Nullable;

public class ProfileState {
	/* Blocks (and levels) */
	public BlockSet block;
	/**
	 * Blocks are copied by reference, so a list changed through one copy changes in every copy.
	 */
	public Block2 state;
	public List<Block2> states;
	public Block2 fillState;

	public int width;
	/**
	 * Set by the builder to height + heightOffset + 2 * innerHeight, capped at the origin box
	 * height.
	 */
	public int totalWidth;
	public int leftLight;
	public int rightLight;
	public int innerWidth;
	/**
	 * The builder's setBlocks writes its heightOffset argument here.
	 */
	public int innerHeight;
	public boolean fullBlock;

	public int height;
	public int heightOffset;

	@Nullable
	public WeightedList<PieceShape> cornerSupplier;
	public WeightedList<Integer> damageSupplier;
	public WeightedList<Integer> animationSupplier;

	/**
	 * The builder starts this and animationSpeed at -1; setDamage sets it to 1 and setAnimation
	 * replaces the speed.
	 */
	public float cornerScale;
	public float animationSpeed;
	public int animMin;
	public int animMax;
	public float animLow;
	public float animHigh;
	public float animMid;

	/**
	 * Set by build when the UV sums cover the height; see build for the rule.
	 */
	public boolean fullyOccupied;

	/**
	 * setCorners writes the top, bottom, left and right corner depths into minU, minV, maxU and
	 * maxV, in that order.
	 */
	public int uvMinU;
	public int uvMinV;
	public int uvMaxU;
	public int uvMaxV;

	/* Faces */
	public boolean faceTop;
	public boolean faceBottom;
	public boolean faceLeft;
	public boolean faceRight;

	public Mode renderTop;
	public Mode renderBottom;
	public Mode renderLeft;
	public Mode renderRight;

	/* Insets */
	public int insetLeft;
	public int insetTop;
	public int insetRight;
	public int insetBottom;

	public int offsetLeft;
	public int offsetTop;
	public int offsetRight;
	public int offsetBottom;

	public boolean enabled;
	public long seed;
	public String name;

	/* Counts: how many pieces a placement makes, and the caps per chunk and in total */
	public int minCount;
	public int maxCount;
	public int maxPerChunk;
	public int maxTotal;

	public ProfileState() {
	}

	/**
	 * Creates a shallow copy
	 */
	public ProfileState(ProfileState toCopy) {
		this.block = toCopy.block;
		this.state = toCopy.state;
		this.fillState = toCopy.fillState;
		this.states = toCopy.states;

		this.width = toCopy.width;
		this.totalWidth = toCopy.totalWidth;
		this.leftLight = toCopy.leftLight;
		this.rightLight = toCopy.rightLight;
		this.innerWidth = toCopy.innerWidth;
		this.innerHeight = toCopy.innerHeight;
		this.fullBlock = toCopy.fullBlock;

		this.height = toCopy.height;
		this.heightOffset = toCopy.heightOffset;

		this.cornerSupplier = toCopy.cornerSupplier;
		this.cornerScale = toCopy.cornerScale;
		this.animationSpeed = toCopy.animationSpeed;
		this.damageSupplier = toCopy.damageSupplier;
		this.animationSupplier = toCopy.animationSupplier;
		this.animMin = toCopy.animMin;
		this.animMax = toCopy.animMax;
		this.animLow = toCopy.animLow;
		this.animHigh = toCopy.animHigh;
		this.animMid = toCopy.animMid;

		this.fullyOccupied = toCopy.fullyOccupied;

		this.uvMinU = toCopy.uvMinU;
		this.uvMinV = toCopy.uvMinV;
		this.uvMaxV = toCopy.uvMaxV;
		this.uvMaxU = toCopy.uvMaxU;

		this.faceBottom = toCopy.faceBottom;
		this.faceTop = toCopy.faceTop;
		this.faceRight = toCopy.faceRight;
		this.faceLeft = toCopy.faceLeft;
		this.renderTop = toCopy.renderTop;
		this.renderBottom = toCopy.renderBottom;
		this.renderLeft = toCopy.renderLeft;
		this.renderRight = toCopy.renderRight;

		this.insetLeft = toCopy.insetLeft;
		this.insetTop = toCopy.insetTop;
		this.insetRight = toCopy.insetRight;
		this.insetBottom = toCopy.insetBottom;
		this.offsetLeft = toCopy.offsetLeft;
		this.offsetTop = toCopy.offsetTop;
		this.offsetRight = toCopy.offsetRight;
		this.offsetBottom = toCopy.offsetBottom;

		this.enabled = toCopy.enabled;
		this.seed = toCopy.seed;
		this.name = toCopy.name;
		this.minCount = toCopy.minCount;
		this.maxCount = toCopy.maxCount;
		this.maxPerChunk = toCopy.maxPerChunk;
		this.maxTotal = toCopy.maxTotal;
	}

}
