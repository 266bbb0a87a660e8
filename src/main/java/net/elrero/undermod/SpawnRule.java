/*
 * One spawn rule: a placement, its priority, an optional density source, and a threshold that
 * SpawnRules compares draws or samples against.
 */
package net.elrero.undermod;

public class SpawnRule {
	private final PlacementRule type;
	private final int priority;
	private final DensitySource spawnInfo;
	private final float chance;

	public SpawnRule(PlacementRule type, int priority, float chance) {
		// The chance becomes 1 - chance here, clamped to 0..1; the four-argument constructor
		// stores its chance unchanged.
		this(type, priority, null, SpawnRules.toProbability(chance));
	}

	public SpawnRule(PlacementRule type, int priority, DensitySource spawnInfo, float chance) {
		this.type = type;
		this.priority = priority;
		this.spawnInfo = spawnInfo;
		this.chance = chance;
	}

	public PlacementRule getType() {
		return type;
	}

	public DensitySource getSpawnInfo() {
		return spawnInfo;
	}

	public int getPriority() {
		return priority;
	}

	public float getChance() {
		return chance;
	}
}
