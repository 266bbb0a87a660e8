/*
 * Abstract base for one kind of expansion, which subclasses fill in through the abstract layout,
 * path, entity and decoration hooks. The concrete parts are three. matches filters apertures by
 * direction and orientation. createBuilder assembles a NodeBuilder from the subclass entity, the
 * registered decorators and an optional preconfigurer. placeAperture labels the new room before
 * delegating to applyStructure. The effect, preconfigurer and priority setters return this, so a
 * pool entry can be configured in one chained expression.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public abstract class Expansion<T extends PhysicsBody>
{
	public Expansion(int id,
			byte minLevel,
			byte maxLevel,
			LinkedHashSet<Direction2> allowedBlocks,
			LinkedHashSet<Integer> allowedIds,
			@Nullable List<String> names)
	{
		this.id = id;
		minY = minLevel;
		maxY = maxLevel;
		this.allowedBlocks = allowedBlocks;
		this.allowedIds = allowedIds;
		// A null names list becomes an empty list, so getNames and placeAperture can iterate
		// without a null check.
		this.names = names != null ? names : new ArrayList<>();
		effects = new ArrayList<>();
		// Default priority when setPriority is never called.
		priority = 3;
	}

	abstract public void initLayout(RandomSource2 rand, IntBoundingBox r, PhysicsBody room, @Nullable Aperture localOrigin, ExpansionSettings settings);
	abstract public Aperture buildPath(RandomSource2 rand, IntBoundingBox r, PhysicsBody room, Aperture origin, ReadOnlyContainer<PhysicsBody> rooms, ExpansionSettings settings);

	/**
	 * A null or empty allowed set means no restriction on that property. An aperture passes only
	 * if it satisfies both non-empty sets.
	 */
	public boolean matches(Aperture a)
	{
		Set<Direction2> hashAllows = getAllowedBlocks();
		if (hashAllows != null && !hashAllows.isEmpty())
		{
			if (!hashAllows.contains(a.getDirection()))
				return false;
		}

		Set<Integer> orientAllows = getAllowedIds();
		if (orientAllows != null && !orientAllows.isEmpty())
		{
			if (!orientAllows.contains(a.getOrientation()))
				return false;
		}
		return true;
	}

	public Expansion<T> addEffect(Decorator effectModifier)
	{
		effects.add(effectModifier);
		return this;
	}

	public Expansion<T> setPreconfigurer(NodePreconfigurer preconfigurer)
	{
		this.preconfigurer = preconfigurer;
		return this;
	}

	public Expansion<T> setPriority(int priority)
	{
		this.priority = priority;
		return this;
	}

	public int getId()
	{
		return id;
	}

	public byte getMinY()
	{
		return minY;
	}

	public byte getMaxY()
	{
		return maxY;
	}

	public Set<Direction2> getAllowedBlocks()
	{
		return allowedBlocks;
	}

	public Set<Integer> getAllowedIds()
	{
		return allowedIds;
	}

	public List<String> getNames()
	{
		return names;
	}

	public int getPriority()
	{
		return priority;
	}

	public NodeBuilder<T> createBuilder(RandomSource2 rand, IntBoundingBox r, PhysicsBody room, Placement origin, SpatialContainer<PhysicsBody> rooms)
	{
		// Order matters: decorators are attached in insertion order before the preconfigurer runs,
		// so the preconfigurer sees a builder that already carries every modifier.
		NodeBuilder<T> nodeBuilder = createEntity(rand, r, room, origin, rooms);
		for (Decorator modifier : effects)
			nodeBuilder.addModifier(modifier);
		if (preconfigurer != null)
		{
			preconfigurer.preconfigure(this, rand, r, room, origin, rooms, nodeBuilder);
		}
		return nodeBuilder;
	}

	protected abstract NodeBuilder<T> createEntity(RandomSource2 rand, IntBoundingBox r, PhysicsBody room, Placement origin, SpatialContainer<PhysicsBody> rooms);
	public abstract NodeBuilder<T> fillEntity(RandomSource2 rand, IntBoundingBox r, PhysicsBody room, Placement origin, SpatialContainer<PhysicsBody> rooms, NodeBuilder<T> builder);

	public final Aperture placeAperture(RandomSource2 rand, IntBoundingBox r, PhysicsBody room, Aperture localOrigin, SpatialContainer<PhysicsBody> rooms, ExpansionSettings settings, PhysicsBody newRoom, List<LevelHolder> addedRooms)
	{
		// Every configured name is appended as a label to the new room before the subclass builds
		// its structure, so applyStructure can already read them.
		for (String name : getNames())
			newRoom.appendLabel(name);
		return applyStructure(rand, r, room, localOrigin, rooms, settings, newRoom, addedRooms);
	}

	protected abstract Aperture applyStructure(RandomSource2 rand, IntBoundingBox r, PhysicsBody room, Aperture localOrigin, SpatialContainer<PhysicsBody> rooms, ExpansionSettings settings, PhysicsBody newRoom, List<LevelHolder> addedRooms);
	public abstract void spawnDecorations(RandomSource2 rand, IntBoundingBox r, Aperture orig, SpatialContainer<PhysicsBody> rooms, ExpansionSettings settings, PhysicsBody newRoom, List<LevelHolder> addedRooms);

	private final int id;
	private final byte minY;
	private final byte maxY;
	private final LinkedHashSet<Direction2> allowedBlocks;
	private final LinkedHashSet<Integer> allowedIds;
	private final List<String> names;
	private final List<Decorator> effects;
	private NodePreconfigurer preconfigurer;
	private int priority;

}
