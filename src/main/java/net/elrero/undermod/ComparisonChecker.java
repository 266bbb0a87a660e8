/*
 * Guards block writes by comparing a candidate level with a per-block level map before allowing a
 * change. Every write path calls matches, which tests the level against the stored value with the
 * operator on top of a stack. It then resolves the block through a BlockSet and optional
 * BlockFilter, records the new level in the map and saves the block to the chunk view. The static
 * helpers keep level arithmetic within -127 to 127, or 0 to 127 for the positive forms.
 */
package net.elrero.undermod;

import java.util.Stack;

import javax.annotation.Nullable;

public class ComparisonChecker {
	public static final byte LEVEL_A = 0x10;
	public static final byte LEVEL_B = 0x00;
	public static final byte LEVEL_C = 0x08;
	public static final byte LEVEL_D = 0x10;
	public static final byte LEVEL_E = 0x20;
	public static final byte LEVEL_F = 0x30;
	public static final byte LEVEL_G = 0x38;
	public static final byte LEVEL_H = 0x40;
	public static final byte LEVEL_I = 0x48;
	public static final byte LEVEL_J = 0x58;
	public static final byte LEVEL_K = 0x68;
	public static final byte LEVEL_L = 0x6C;
	public static final byte LEVEL_M = 0x70;
	public static final byte MAX_LEVEL = 0x7F;

	/**
	 * Sums in int, then clamps, so the result never wraps: 100 + 50 gives 127, -100 + -50 gives
	 * -127, and -128 is never returned.
	 */
	public static byte addClamped(byte a, byte b) {
		return (byte) Math.max(Math.min(a + b, MAX_LEVEL), -MAX_LEVEL);
	}

	public static byte subtractClamped(byte a, byte b) {
		return (byte) Math.min(Math.max(a - b, -MAX_LEVEL), MAX_LEVEL);
	}

	public static byte addClampedPositive(int a, int b) {
		return (byte) Math.max(Math.min(a + b, MAX_LEVEL), 0);
	}

	public static byte subtractClampedPositive(int a, int b) {
		return (byte) Math.min(Math.max(a - b, 0), MAX_LEVEL);
	}

	/**
	 * Always zero or negative, the negated gap: (5, 9) and (9, 5) both give -4.
	 */
	public static byte negativeDifference(byte a, byte b) {
		return (byte) MathUtils.clampInt(Math.min(a, b) - Math.max(a, b), -MAX_LEVEL, MAX_LEVEL);
	}

	/**
	 * The absolute gap, so (5, 9) gives 4; a gap past 127, such as (-100, 100), is clamped to 127.
	 */
	public static byte spread(byte a, byte b) {
		int lower = Math.min(a, b);
		int upper = Math.max(a, b);
		return (byte) MathUtils.clampInt(upper - lower, -MAX_LEVEL, MAX_LEVEL);
	}

	public static byte difference(byte a, byte b) {
		return (byte) MathUtils.clampInt(b - a, -MAX_LEVEL, MAX_LEVEL);
	}
	public static byte clampSigned(int a) {
		return (byte) MathUtils.clampInt(a, -MAX_LEVEL, MAX_LEVEL);
	}

	/**
	 * Used when boundsOnly is set and for positions outside the level map; the two-argument
	 * constructor uses the level map's own bounds.
	 */
	private IntBoundingBox bounds = null;
	private boolean boundsOnly = false;
	private final ChunkView world;
	protected ChunkData valueMap;
	private final Stack<ComparisonOperator> operators;

	public ComparisonChecker(ChunkView world, ChunkData levelMap) {
		this(world, levelMap, levelMap.getBounds());
	}

	public ComparisonChecker(ChunkView world, ChunkData levelMap, IntBoundingBox bounds) {
		this.world = world;
		this.valueMap = levelMap;
		this.bounds = bounds;
		this.operators = new Stack<>();
		// matches peeks this stack, so it must not be empty while matching; after popping the
		// default GREATER, a call to matches throws EmptyStackException.
		this.operators.push(ComparisonOperator.GREATER);
	}

	public void pushOperator(ComparisonOperator operator) {
		operators.push(operator);
	}

	public ComparisonOperator popOperator() {
		if(operators.isEmpty()) {
			return ComparisonOperator.GREATER;
		}
		return operators.pop();
	}

	public boolean matches(BlockVector location, byte level, BlockFilter filter) {
		if (boundsOnly && !(bounds.containsBlockXYZ(location.getBlockX(), location.getBlockY(), location.getBlockZ()))) {
			return false;
		}
		// Inside the level map, the top operator compares the candidate with the stored level:
		// with GREATER, a candidate of 0x20 passes against a stored 0x10, but 0x10 does not.
		if (valueMap.getBounds().containsBlock(location)) {
			switch (operators.peek()) {
				case GREATER:
					return level > valueMap.getBlock(location);
				case GREATER_OR_EQUAL:
					return level >= valueMap.getBlock(location);
				case LESS:
					return level < valueMap.getBlock(location);
				case LESS_OR_EQUAL:
					return level <= valueMap.getBlock(location);
			}
			return false;
		}
		// Outside the level map, a position inside bounds passes only when a filter is supplied.
		if (!bounds.containsBlock(location)) {
			return false;
		}
		if (filter != null) {
			return true;
		}
		return false;
	}

	public boolean applyBounded(ChunkView chunk, BlockVector pos, BlockSet source, ModifierData data, byte level, boolean randomize) {
		// With randomize set, positions outside bounds fail before the level map is checked; the
		// flag is cleared after this single apply. The null filter means positions outside the
		// level map always fail.
		boundsOnly = randomize;
		boolean apply = apply(chunk, pos, source, data, null, level);
		boundsOnly = false;
		return apply;
	}

	public boolean apply(ChunkView world, BlockVector location, BlockSet source, ModifierData data, @Nullable BlockFilter filter, byte level) {
		return applyWithLevels(world, location, source, data, filter, level, level);
	}

	/**
	 * result is what gets stored in the level map and checkLevel is what gets compared, so a
	 * caller can test at one level and record another.
	 */
	public boolean applyWithLevels(ChunkView world, BlockVector location, BlockSet source, ModifierData data, @Nullable BlockFilter filter, byte result, byte checkLevel) {
		Block2 resolve = this.resolveBlock(world, location, checkLevel, source, data, filter);
		// Null means no match, no source, or a refusal by the filter. Block2.nullKey counts as
		// success but changes nothing.
		if (resolve == null) {
			return false;
		}
		if (resolve != Block2.nullKey) {
			// Positions outside the level map are still written to the chunk, just without a level
			// record.
			if (valueMap.getBounds().containsBlock(location)) {
				valueMap.setBlock(location, result);
			}
			world.saveState(location, resolve);
			source.apply(world, location);
		}

		return true;
	}

	public boolean applyBlock(ChunkView world, BlockVector location, Block2 replacement, @Nullable BlockFilter filter, byte level) {
		return applyBlockWithLevels(world, location, replacement, filter, level, level);
	}

	public boolean applyBlockWithLevels(ChunkView world, BlockVector location, Block2 replacement, @Nullable BlockFilter filter, byte result, byte checkLevel) {
		// Unlike resolveBlock, no data level is added here, so checkLevel is compared as given.
		if (!matches(location, checkLevel, filter)) {
			return false;
		}
		Block2 resolve = replacement;
		if (filter != null) {
			resolve = filter.apply(world, location, replacement);
		}

		if (resolve == null) {
			return false;
		}
		if (resolve != Block2.nullKey) {
			if (valueMap.getBounds().containsBlock(location)) {
				valueMap.setBlock(location, result);
			}
			world.saveState(location, resolve);
		}

		return true;
	}

	/**
	 * Uses the view given to the constructor rather than a parameter, skips positions outside its
	 * inner box, and never touches the level map.
	 */
	public void setBlockIfAllowed(BlockVector location, Block2 result) {
		if(!world.getInnerBox().containsBlock(location)) {
			return;
		}
		world.saveState(location, result);
	}

	public Block2 resolveBlock(ChunkView world, BlockVector location, byte checkLevel, BlockSet source, ModifierData data, @Nullable BlockFilter filter) {
		// The data's level is added to checkLevel before matching: 0x70 plus 0x20 clamps to 127.
		if (!matches(location, addClamped(checkLevel, data.getLevel()), filter)) {
			return null;
		}
		if(source == null) {
			return null;
		}
		Block2 resolve = source.resolve(data, location);
		if (filter != null) {
			resolve = filter.apply(world, location, resolve);
		}

		return resolve;
	}

	// The names below are the ones the roof, wall and piece code uses for the level arithmetic
	// above; each one stands for the member named in its body.

	public static byte of(int level, int offset) {
		return addClampedPositive(level, offset);
	}

	public static byte offsetOf(int level, int offset) {
		return addClampedPositive(level, offset);
	}

	public static byte after(int level, int offset) {
		return addClampedPositive(level, offset);
	}

	public boolean place(ChunkView world, BlockVector location, BlockSet source, ModifierData data, @Nullable BlockFilter filter, byte level) {
		return apply(world, location, source, data, filter, level);
	}
}
