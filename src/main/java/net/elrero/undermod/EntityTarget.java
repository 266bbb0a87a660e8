/*
 * Picks one agent position near an offset and wraps it in an EntityTarget, a ModifierList of one
 * map item that also stores a name, a height and optional registered positions. Both finders read
 * the agent container covering the seed point and query a column box of radius ceil(maxDistance).
 * They keep agents whose class is exactly filterType and not in omit, keep points whose distance
 * from offset lies between the bounds, and sort them nearest first. A random source seeded from
 * the offset then walks the list, taking the first point whose roll beats chance, else the
 * furthest one. findClosestEntity uses each agent's anchor; findClosestTarget uses all of its
 * level-1 entries.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class EntityTarget extends ModifierList {

    public static final String keyPrimary = "c";
    public static final String keySecondary = "u";
    public static final String keyTertiary = "a";
    /**
     * Positions registered with addPosition; getTarget falls back to their centroid when no target
     * was set.
     */
    private final List<MutableVec3i> positions;
    private MutableVec3i target;
    private int height;
    private String name;
    /*
    Searches for a particular entity group near a point
    Returns -null if no such group is at reach
            - the location of the nearest instance, if a nonnegative chance test is failed on the random source for all closer instances.
     */

    public static EntityTarget findClosestEntity(String id, WorldGenCache cubeCache, MutableVec3i aimSeedPoint,  Class<? extends Agent> filterType, MutableVec3i offset, float minDistance, float maxDistance, int newHeight, @Nullable List<Agent> omit, float chance, boolean registerEntity){
        ReadOnlyContainer container = cubeCache.getAgents(aimSeedPoint);
        if(container == null){
            return null;
        }
        // The radius is rounded up, e.g. maxDistance 4.2 queries a radius of 5; the distance
        // filter below drops points the box admits beyond maxDistance.
        IntBoundingBox searchRange = IntBoundingBox.fromColumnRadius(offset,MathUtils.ceilToInt(maxDistance),MathUtils.ceilToInt(maxDistance));
        List<Agent> potential = container.query(searchRange);
        AtomicReference<List<MutableVec3i>> targets = new AtomicReference<>();
        // getClass().equals matches filterType exactly, so subclasses of it are skipped.
        targets.set(potential.stream().filter(agent -> (agent.getClass().equals(filterType)) && (omit == null || !omit.contains(agent))).toList()
                .stream().map(Agent::getAnchor)
                .filter((point) -> {
                    double dist = Vectors.distance(offset, point);
                    return (dist >= minDistance && dist <= maxDistance);
                }).sorted(Comparator.comparingDouble((a) -> (Vectors.distance(offset, a)))).toList());
        if(targets.get().isEmpty()) return null;
        AtomicReference<MutableVec3i> candidate = new AtomicReference<>();
        // Seeded only from the offset's X and Y, so the rolls repeat for the same offset.
        RandomSource2 chanceSource = new JavaRandomSource(Vectors.hashCoords(0, offset.getX(), 0, offset.getY()));
        for(MutableVec3i path : targets.get()){
            // Example: with chance 0.3, each point, nearest first, is taken when its roll falls
            // below 0.3.
            if(chanceSource.nextFloat() < chance){ //random test passed
                candidate.set(path);//chosen as the target
                break;
            }
        }
        if(candidate.get() == null){//ergo failed the chance test
            candidate.set(targets.get().get(targets.get().size() - 1));//take the furthest one within range
        }

        EntityTarget target = new EntityTarget(id);
        target.setTarget(new MutableVec3i(candidate.get()));
        target.setHeight(newHeight);
        // Registers the chosen point object itself, while the target holds a copy.
        if(registerEntity){
            target.addPosition(candidate.get());
        }

        return target;
    }

    public static EntityTarget findClosestTarget(String id, WorldGenCache cubeCache, MutableVec3i aimSeedPoint, Class<? extends Agent> filterType, MutableVec3i offset, float minDistance, float maxDistance, int height, @Nullable List<Agent> omit, float chance, boolean registerLocation){
        // Returns null when no container covers the seed point, as findClosestEntity does.
        ReadOnlyContainer container = cubeCache.getAgents(aimSeedPoint);
        if(container == null){
            return null;
        }
        IntBoundingBox searchRange = IntBoundingBox.fromColumnRadius(offset,MathUtils.ceilToInt(maxDistance),MathUtils.ceilToInt(maxDistance));
        List<Agent> targets = container.query(searchRange);
        List<MutableVec3i> targetPositions = new ArrayList<>();
        for(Agent agent : targets){
            if(!agent.getClass().equals(filterType) || (omit != null && omit.contains(agent))){
                continue;
            }
            // Every entry at level 1 counts, so one agent can contribute several positions.
            List<Placement> positions = agent.getEntriesAt(1);
            positions.removeIf(x -> {//remove positions outside the distance range
                double dist = Vectors.distance(offset, x);
                return (dist < minDistance || dist > maxDistance);
            });
            // Entries are reduced to planar positions through fromPlanar before sorting.
            targetPositions.addAll(positions.stream().map(x -> MutableVec3i.fromPlanar(x.toVector())).collect(Collectors.toList()));//add results
        }
        if(targetPositions.isEmpty()){
            return null;
        }

        // Sorting nearest first makes the chance walk below favour closer points and leaves the
        // furthest last as the fallback.
        targetPositions.sort(Comparator.comparingDouble(a -> (Vectors.distance(offset, a))));
        MutableVec3i closest = null;

        RandomSource2 chanceSource = new JavaRandomSource(Vectors.hashCoords(0, offset.getX(), 0, offset.getY()));
        for(MutableVec3i path : targetPositions){
            if(chanceSource.nextFloat() < chance){
                closest = path;
                break;
            }
        }
        if(closest == null){
            closest = targetPositions.get(targetPositions.size() - 1);
        }

        EntityTarget target = new EntityTarget(id);
        target.setTarget(new MutableVec3i(closest));
        target.setHeight(height);
        if(registerLocation){
            target.addPosition(closest);
        }

        return target;
    }

    public EntityTarget(String id){
        // Tagged as a single map item; the height defaults to 512 until setHeight replaces it.
        super(ItemKey.ITEM_MAP, 1);
        name = id;
        positions = new ArrayList<>();
        height = 512;
    }

    //add a new candidate position that could be selected
    public void addPosition(MutableVec3i point){
        positions.add(point);
    }

    public Iterable<MutableVec3i> getPositions(){
        return positions;
    }

    public int getPositionCount(){
        return positions.size();
    }

    public String getName(){
        return name;
    }

    public int getHeight(){
        return height;
    }

    public void setHeight(int v){
        height = v;
    }

    public void setTarget(MutableVec3i close){
        // Stores a copy, so later changes to the argument don't move the target.
        target = new MutableVec3i(close);
    }

    public MutableVec3i getTarget(){
        if(target == null){
            // Without an explicit target, the centroid of the registered positions is computed
            // once, converted to a block position and cached.
            target = MutableVec3i.fromCoord(BlockVector.fromVector(Vectors.centroid(getPositions())));
        }
        // Returns a copy so callers can't change the cached target.
        return new MutableVec3i(target);
    }
}
