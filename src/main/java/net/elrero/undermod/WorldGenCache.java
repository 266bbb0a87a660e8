package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

/**
 * Thread-safe generation cache that links region generation with entity
 * placement.
 *
 * <p>Stores per-region flags, height maps, layout structures and agent
 * containers keyed by {@link MutableVec3i} coordinates, and places the agents
 * overlapping a chunk through
 * {@link #populate(ChunkEntry, WorldView, GenerationPhase)}.</p>
 *
 * @see ChunkEntry
 * @see SpatialContainer
 * @see LevelHolder#distribute
 */
public class WorldGenCache {

	/**
	 * Maximum number of keys tracked in {@link #postGenerated}. Reaching it
	 * evicts the oldest half of the entries.
	 */
	private static final int MAX_TRACKED = 2048;

	/**
	 * Region key -> agent container. Populated by {@link #generateInto}.
	 *
	 * @see #getAgents(MutableVec3i)
	 * @see #putAgents(MutableVec3i, SpatialContainer)
	 */
	private final ConcurrentMap<MutableVec3i, SpatialContainer<Agent>> agentContainers;

	/**
	 * Region key -> height map from the last generation. Used together with
	 * {@link #levels} to decide whether a region needs to be generated again.
	 *
	 * @see RegionGenerator#getHeightMap
	 * @see RegionGenerator#sameHeights
	 */
	private final ConcurrentMap<MutableVec3i, int[]> heightMaps;

	/**
	 * Region key -> world view count at the last generation.
	 *
	 * @see #getLevel(MutableVec3i)
	 * @see #setLevel(MutableVec3i, int)
	 */
	private final ConcurrentMap<MutableVec3i, Integer> levels;

	/**
	 * Region keys generated in this session. Iterated by
	 * {@link #cleanupStaleChunks} to call {@link Agent#refresh()}.
	 *
	 * @see #generateInto
	 */
	private final Set<MutableVec3i> generated;

	/**
	 * Per-region mask flags. Produced by {@link RegionGenerator#sampleMask}
	 * and passed to {@link RegionGenerator#generateRegion} and
	 * {@link Agent#generateNodes}.
	 */
	private final ConcurrentMap<MutableVec3i, Grid<Boolean>> flags;

	/**
	 * Region key -> layout structure container. Populated by
	 * {@link #generateInto} and queried by {@link #findLayouts} and
	 * {@link #getLayoutValue}.
	 *
	 * @see #findLayouts(BlockVector, Integer)
	 * @see #getLayoutValue(BlockVector)
	 */
	private final ConcurrentMap<MutableVec3i, SpatialContainer<LayoutCandidate>> layoutContainers;

	/**
	 * Chunk keys currently in the {@link GenerationPhase#MAIN_GENERATION}
	 * pass of {@link #populate(ChunkEntry, WorldView, GenerationPhase)}.
	 *
	 * @see #markGenerating(MutableVec3i, int)
	 * @see #unmarkGenerating(MutableVec3i)
	 */
	private final Set<MutableVec3i> generating;

	/**
	 * Chunk keys that have entered the {@link GenerationPhase#POST_GENERATION}
	 * pass, in insertion order.
	 *
	 * <p>The oldest half is evicted when reaching {@link #MAX_TRACKED} entries.</p>
	 *
	 * @see #isPostGenerated(MutableVec3i)
	 * @see #markPostGenerated(MutableVec3i, int)
	 */
	private final Set<MutableVec3i> postGenerated;

	/**
	 * Chunk key -> transient per-chunk data used while {@link #populate}
	 * runs for that chunk.
	 *
	 * @see #markGenerating
	 * @see #markPostGenerated
	 * @see #unmarkGenerating
	 * @see #unmarkPostGenerated
	 */
	private final ConcurrentMap<MutableVec3i, ChunkData> chunkDatas;

	/**
	 * World seed from which the region seeds are derived.
	 */
	private final long seed;

	/**
	 * Last time {@link #cleanupStaleChunks()} ran, in epoch millis.
	 * Used for the 45-second throttle.
	 */
	private Long lastCleanupTime = 0L;

	/**
	 * Lock object for {@link #lastCleanupTime}.
	 */
	private final Object cleanupLock = new Object();

	// -- Construction ----------------------------------------------------------

	/**
	 * Constructs a new cache for the given seed. Initialises all
	 * collections.
	 *
	 * @param seed world seed
	 */
	public WorldGenCache(long seed) {
		this.seed = seed;
		this.generated = ConcurrentHashMap.newKeySet();
		this.flags = new ConcurrentHashMap<>();
		this.heightMaps = new ConcurrentHashMap<>();
		this.levels = new ConcurrentHashMap<>();
		this.agentContainers = new ConcurrentHashMap<>();
		this.layoutContainers = new ConcurrentHashMap<>();
		this.generating = ConcurrentHashMap.newKeySet();
		this.postGenerated = Collections.synchronizedSet(new LinkedHashSet<>());
		this.chunkDatas = new ConcurrentHashMap<>();
	}

	// -- Accessors -------------------------------------------------------------

	/**
	 * Returns the world seed.
	 *
	 * @return the seed
	 */
	public long getSeed() {
		return this.seed;
	}

	/**
	 * Returns the agent container for the specified region, or {@code null}.
	 * Wrapped in {@link ReadOnlyContainer}.
	 *
	 * @param key the region key
	 * @return agent container, or {@code null}
	 */
	@Nullable
	public ReadOnlyContainer<Agent> getAgents(MutableVec3i key) {
		return !this.agentContainers.containsKey(key) ? null : new ReadOnlyContainer<Agent>(this.agentContainers.get(key));
	}

	/**
	 * Returns the layout container for the specified region, or {@code null}.
	 * Wrapped in {@link ReadOnlyContainer}.
	 *
	 * @param key the region key
	 * @return layout container, or {@code null}
	 */
	@Nullable
	public ReadOnlyContainer<LayoutCandidate> getLayouts(MutableVec3i key) {
		return !this.layoutContainers.containsKey(key) ? null : new ReadOnlyContainer<LayoutCandidate>(this.layoutContainers.get(key));
	}

	/**
	 * Finds layout structures of a specific kind at the given position.
	 *
	 * @param pos the position
	 * @param kind the layout kind to match
	 * @return matching layout structures, or {@code null} if no layouts are present
	 */
	@Nullable
	public List<LayoutCandidate> findCandidates(BlockVector pos, Integer kind) {
		ReadOnlyContainer<LayoutCandidate> layouts = this.getLayouts(RegionGenerator.getChunkGridPos(ChunkView.chunkPosAt(pos.getBlockX(), pos.getBlockZ(), 0)));
		if (layouts == null) {
			return null;
		}
		List<LayoutCandidate> candidates = layouts.query(IntBoundingBox.fromBlock(new BlockVector(pos.getBlockX(), pos.getBlockY(), pos.getBlockZ())));
		// An empty result is returned as is without filtering. The kind is unboxed, so a null kind
		// throws.
		return candidates.isEmpty() ? candidates : candidates.stream().filter(t -> t.getKind() == kind.intValue()).collect(Collectors.toList());
	}

	/**
	 * Stores an agent container for the specified region.
	 *
	 * @param key       the region key
	 * @param container the spatial container of agents
	 */
	public void putAgents(MutableVec3i key, SpatialContainer<Agent> container) {
		this.agentContainers.put(key, container);
	}

	/**
	 * Stores a layout container for the specified region.
	 *
	 * @param key       the region key
	 * @param container the spatial container of layouts
	 */
	public void putLayouts(MutableVec3i key, SpatialContainer<LayoutCandidate> container) {
		this.layoutContainers.put(key, container);
	}

	/**
	 * Returns the mask flags for the specified region, or {@code null}.
	 *
	 * @param key the region key
	 * @return the mask flags, or {@code null}
	 */
	@Nullable
	public Grid<Boolean> getFlags(MutableVec3i key) {
		return !this.flags.containsKey(key) ? null : this.flags.get(key);
	}

	/**
	 * Stores (or removes) the mask flags for a region.
	 *
	 * @param key        the region key
	 * @param flags the mask flags, or {@code null} to remove
	 */
	public void putFlags(MutableVec3i key, Grid<Boolean> flags) {
		if (flags == null) {
			this.flags.remove(key);
		} else {
			this.flags.put(key, flags);
		}
	}

	/**
	 * Returns the layout value at the specified position. Collects the
	 * kind 10 layout structures at the position, sorts them and returns the
	 * {@code "b"} value of the first one, or 0 if none found.
	 *
	 * @param pos The world position to query.
	 * @return the layout value, or 0
	 */
	public int getRegionStateAt(BlockVector pos) {
		// Unlike findLayouts, this maps the block to its chunk through chunkOf.
		ReadOnlyContainer<LayoutCandidate> layouts = this.getLayouts(RegionGenerator.getChunkGridPos(ChunkView.chunkOf(new MutableVec3i(pos.getBlockX(), pos.getBlockZ()))));
		if (layouts == null) {
			return 0;
		}
		// The list is already sorted by the stream, so the second sort in the size check is
		// redundant work but harmless.
		List<LayoutCandidate> candidates = layouts.query(IntBoundingBox.fromBlock(pos)).stream().filter(t -> t.getKind() == 10).sorted(LayoutCandidate.BY_SCORE_DESC).collect(Collectors.toList());
		if (candidates.isEmpty()) {
			return 0;
		}
		if (candidates.size() > 1) {
			candidates.sort(LayoutCandidate.BY_SCORE_DESC);
		}
		// Takes the highest-scoring candidate, with "b" falling back to 0 when absent.
		return candidates.get(0).getData().getInt("b", 0);
	}

	/**
	 * Generates the region containing the specified chunk if needed.
	 *
	 * @param key   the chunk key
	 * @param view the world view for this generation pass
	 */
	public synchronized void addRegion(MutableVec3i key, WorldView view) {
		MutableVec3i chunk = ChunkView.chunkOf(key);
		this.generateInto(RegionGenerator.getChunkGridPos(chunk), view, chunk);
	}

	/**
	 * Generates the specified region and stores the results in the cache.
	 *
	 * <p>Returns at once if the key is already in {@link #generated}. If the
	 * stored count and height map still match the world view, the existing
	 * data is kept.</p>
	 *
	 * @param key   the region key
	 * @param view the world view for this generation pass
	 * @param chunk the chunk key
	 */
	public synchronized void generateInto(MutableVec3i key, WorldView view, MutableVec3i chunk) {
		if (this.generated.contains(key)) {
			return;
		}
		int count = view.getCount();
		int[] heights = RegionGenerator.getHeightMap(key, view);
		// Reuses the cached data only when the container, count and height map all exist and
		// match. A change in any one of them triggers a full regeneration.
		if (this.agentContainers.containsKey(key) && this.levels.containsKey(key) && this.levels.get(key) == count && this.heightMaps.containsKey(key) && RegionGenerator.sameHeights(this.heightMaps.get(key), heights)) {
			this.generated.add(key);
			return;
		}
		// Clearing the flags first makes the null check below always true, so the mask is always
		// sampled again.
		this.putFlags(key, null);
		this.levels.put(key, count);
		this.heightMaps.put(key, heights);
		if (this.getFlags(key) == null) {
			Grid<Boolean> mask = RegionGenerator.sampleMask(key, view);
			// Stores the mask only if it holds some FALSE cell; an all-true mask is kept as null.
			if (mask.hasOther(Boolean.FALSE)) {
				this.putFlags(key, mask);
			} else {
				this.putFlags(key, null);
			}
		}
		// The mask is passed only when the view has rule "adc.w". The seed depends only on the
		// world seed and the region x and y.
		GenerationResult result = RegionGenerator.generateRegion(WorldGenCache.hashSeed(this.seed, key), view, key, view.hasRule("adc.w") ? this.getFlags(key) : null);
		this.putAgents(key, result.getRegions());
		this.putLayouts(key, result.getStructures());
		this.generated.add(key);
		view.tick();
	}

	/**
	 * Derives a generation seed for the given region by hashing the
	 * world seed with the region key's coordinates.
	 *
	 * @param seed world seed.
	 * @param key region key.
	 * @return derived region seed.
	 */
	public static long hashSeed(long seed, MutableVec3i key) {
		// Only x and y go into the hash, so keys that differ only in z share a seed.
		return MathUtils.hashLongs(new long[] { seed, key.getX(), key.getY() });
	}

	/**
	 * Returns the cached count for the specified region.
	 *
	 * @param key the region key
	 * @return the world view count at the last generation
	 * @throws NullPointerException if no count is stored for the key
	 */
	public int getRegionCount(MutableVec3i key) {
		// Unboxing a missing entry throws NullPointerException.
		return this.levels.get(key);
	}

	/**
	 * Returns the height map for the specified region.
	 *
	 * @param key the region key
	 * @return the height map, or {@code null}
	 */
	public int[] getRegionSizes(MutableVec3i key) {
		return this.heightMaps.get(key);
	}

	/**
	 * Records the count for a region.
	 *
	 * @param key   the region key
	 * @param level the count
	 */
	public void setRegionCount(MutableVec3i key, int level) {
		this.levels.put(key, level);
	}

	/**
	 * Sets the height map for a region.
	 *
	 * @param key        the region key
	 * @param heightMap the height map
	 */
	public void setRegionSizes(MutableVec3i key, int[] heightMap) {
		this.heightMaps.put(key, heightMap);
	}

	/**
	 * Returns all region keys that have an agent container.
	 *
	 * @return the key set view (live)
	 */
	public Set<MutableVec3i> getRegionKeys() {
		// This is a live view, so it changes as containers are added.
		return this.agentContainers.keySet();
	}

	/**
	 * Places the agents overlapping the specified chunk for the given
	 * generation phase.
	 *
	 * <p>The chunk is marked as generating or post-generated while its nodes
	 * are distributed.</p>
	 *
	 * <p>If the agent container for the chunk's region is missing, the method
	 * invokes {@link #generateInto} to backfill before querying.</p>
	 *
	 * @param queue  the chunk entry being populated
	 * @param view the world view
	 * @param phase the generation phase
	 */
	public void generate(ChunkView queue, WorldView view, GenerationPhase phase) {
		MutableVec3i origin = queue.getOrigin();
		MutableVec3i position = queue.getPosition();
		ReadOnlyContainer<Agent> agents = this.getAgents(position);
		// A missing container is reported as UW06 and then generated inline. populate is not
		// synchronized, but generateInto is.
		if (agents == null) {
			ModErrorReporter.createErrorReport("UW06", null, position.toString());
			this.generateInto(position, view, origin);
			agents = this.getAgents(position);
		}
		IntBoundingBox innerBox = queue.getInnerBox();
		List<Agent> entities = new ArrayList<>();
		List<IntBoundingBox> areasList = new ArrayList<>();
		Iterator<Agent> iter = agents.query(innerBox).iterator();
		while (iter.hasNext()) {
			Agent e = iter.next();
			// Only agents whose bounds actually intersect the inner box are kept, each paired with
			// its clipped box at the same index.
			IntBoundingBox box = IntBoundingBox.intersectionOf(e.getBounds(), innerBox);
			if (box != null) {
				entities.add(e);
				areasList.add(box);
			}
		}
		if (!entities.isEmpty()) {
			PriorityQueue<LevelHolder> nodeQueue = new PriorityQueue<LevelHolder>(new FeaturePriorityComparator());
			if (phase == GenerationPhase.MAIN_GENERATION) {
				// The mark must come before chunkDataFor, which throws UW05 if no data was stored
				// for the origin.
				this.markGenerating(origin, 0);
			} else if (phase == GenerationPhase.POST_GENERATION) {
				this.markPostGenerated(origin, 0);
			}
			Map<LevelHolder, IntBoundingBox> areas = new HashMap<>();
			Map<LevelHolder, CachedField> scopes = new HashMap<>();
			for (int i = 0; i < entities.size(); ++i) {
				Agent entity = entities.get(i);
				IntBoundingBox bounds = areasList.get(i);
				// The flags are read by chunk position, while marking is keyed by origin.
				for (LevelHolder node : entity.collectTargets(bounds, view, this.getFlags(queue.getPosition()), phase, nodeQueue)) {
					areas.put(node, bounds);
					scopes.put(node, entity.cacheFor(bounds));
				}
			}
			ComparisonChecker checker;
			if (phase == GenerationPhase.MAIN_GENERATION) {
				checker = new ComparisonChecker(queue, this.chunkDataFor(origin));
			} else if (phase == GenerationPhase.POST_GENERATION) {
				checker = new ComparisonChecker(queue, this.chunkDataFor(origin), queue.getOuterBox());
			} else {
				// This branch cannot be reached with the current two-value enum.
				return;
			}
			LevelHolder.processQueue(queue, areas, scopes, checker, phase, nodeQueue);
			if (phase == GenerationPhase.MAIN_GENERATION) {
				// If distribute throws, the mark and its ChunkData are left in place.
				this.unmarkGenerating(origin);
			} else {
				this.unmarkPostGenerated(origin);
			}
		}
		// Runs even when the chunk had no agents; it is throttled inside.
		this.cleanupStaleChunks();
	}

	/**
	 * Returns whether the specified chunk is currently being processed in
	 * {@link GenerationPhase#MAIN_GENERATION}.
	 *
	 * @param key the chunk key
	 * @return {@code true} if the chunk is marked as generating
	 */
	public boolean isGenerating(MutableVec3i key) {
		boolean contains;
		synchronized (this.generating) {
			contains = this.generating.contains(key);
		}
		return contains;
	}

	/**
	 * Returns whether the specified chunk is tracked as post-generated.
	 *
	 * @param key the chunk key
	 * @return {@code true} if the chunk is in {@link #postGenerated}
	 */
	public boolean isPostGenerated(MutableVec3i key) {
		boolean contains;
		synchronized (this.postGenerated) {
			contains = this.postGenerated.contains(key);
		}
		return contains;
	}

	/**
	 * Periodically refreshes agents in all generated regions.
	 *
	 * <p>Calls {@link Agent#refresh()} on every agent in every
	 * container in {@link #generated}.</p>
	 *
	 * <p>Throttled to run at most once per 45 seconds via
	 * {@link #lastCleanupTime}.</p>
	 */
	private void cleanupStaleChunks() {
		synchronized (this.cleanupLock) {
			long now = System.currentTimeMillis();
			// 45000 ms is the 45-second interval. The time stamp is set before the refresh, so
			// concurrent callers skip it.
			if (now - this.lastCleanupTime < 45000L) {
				return;
			}
			this.lastCleanupTime = now;
		}
		for (MutableVec3i key : this.generated) {
			ReadOnlyContainer<Agent> agents = this.getAgents(key);
			// Each generated key is expected to have a container; a missing one would make agents
			// null here.
			for (Agent entity : agents.getAll()) {
				entity.expireIfStale();
			}
		}
	}

	/**
	 * Tracks the specified chunk key as "being processed" and stores its
	 * chunk data.
	 *
	 * <p>Synchronizes on {@link #generating}. If
	 * the key is already tracked, returns early.</p>
	 *
	 * @param key   the chunk key
	 * @param tick  the value passed to the chunk data
	 */
	private void markGenerating(MutableVec3i key, int tick) {
		synchronized (this.generating) {
			if (this.generating.contains(key)) {
				return;
			}
			this.generating.add(key);
			this.chunkDatas.put(key, new ChunkData(key.getX(), key.getY(), tick));
		}
	}

	/**
	 * Removes the specified chunk key from {@link #generating} and releases
	 * its chunk data. Reports an error if the key is not tracked.
	 *
	 * @param key   the chunk key
	 */
	private void unmarkGenerating(MutableVec3i key) {
		synchronized (this.generating) {
			// The re-entrant call is fine because the same monitor is already held.
			if (!this.isGenerating(key)) {
				ModErrorReporter.createErrorReport("UW02", null, key.toString());
				return;
			}
			this.generating.remove(key);
			// Assumes the data exists; remove would return null otherwise.
			this.chunkDatas.remove(key).release();
		}
	}

	/**
	 * Tracks the specified chunk key as post-generated and stores its chunk
	 * data.
	 *
	 * <p>Reports an error if the chunk is still generating and returns early
	 * if it is already tracked. If {@link #postGenerated} has reached
	 * {@link #MAX_TRACKED} entries, the oldest half is removed first.</p>
	 *
	 * @param key   the chunk key
	 * @param tick  the value passed to the chunk data
	 */
	private void markPostGenerated(MutableVec3i key, int tick) {
		synchronized (this.generating) {
			if (this.isGenerating(key)) {
				ModErrorReporter.createErrorReport("UW03", null, key.toString());
				return;
			}
			if (this.isPostGenerated(key)) {
				return;
			}
		}
		synchronized (this.postGenerated) {
			// For example, at 2048 entries the 1024 oldest are dropped in insertion order before
			// the new key is added.
			if (this.postGenerated.size() >= MAX_TRACKED) {
				int toRemove = this.postGenerated.size() / 2;
				Iterator<MutableVec3i> iterator = this.postGenerated.iterator();
				for (int i = 0; i < toRemove && iterator.hasNext(); i++) {
					iterator.next();
					iterator.remove();
				}
			}
			this.postGenerated.add(key);
		}
		// The store happens outside both locks.
		this.chunkDatas.put(key, new ChunkData(key.getX(), key.getY(), tick));
	}

	/**
	 * Removes and releases the chunk data of the specified chunk key.
	 *
	 * @param key   the chunk key
	 */
	private void unmarkPostGenerated(MutableVec3i key) {
		// Throws NullPointerException if no data was stored for the key.
		this.chunkDatas.remove(key).release();
	}

	/**
	 * Returns the {@link ChunkData} for the specified chunk key.
	 *
	 * <p>Reports an error and throws if no data is stored for the key.</p>
	 *
	 * @param key   the chunk key
	 * @return chunk data
	 */
	private ChunkData chunkDataFor(MutableVec3i key) {
		if (!this.chunkDatas.containsKey(key)) {
			ModErrorReporter.createErrorReport("UW05", null, key.toString());
			throw new RuntimeException("UW05");
		}
		return this.chunkDatas.get(key);
	}
}
