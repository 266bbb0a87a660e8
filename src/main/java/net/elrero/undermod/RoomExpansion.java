package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import javax.annotation.Nullable;

/**
 * Grows a set of rooms outward: rooms wait in a frontier ordered by their priority (kept in the
 * room's depth), and each one polled tries its open apertures against the expansions until a new
 * room fits there; it then waits again with the new room. New rooms join the frontier and the
 * spatial lookup, one step (base offset) further from where the expansion started.
 */
public class RoomExpansion {

    /** Rooms of higher priority (depth) are expanded first. */
    public static final Comparator<PhysicsBody> defaultOrder = (a, b) -> Integer.compare(b.getDepth(), a.getDepth());

    /** Each room ranks one above the room it grew from, so the newest room expands first. */
    public static final RoomExpansionPrioritizer stepHeuristic =
            (random, original, current, settings) -> original == null ? 0 : original.getDepth() + 1;

    /** Rooms closer to the target, along the settings' waypoints where there are any, rank higher. */
    public static RoomExpansionPrioritizer distanceHeuristic(MutableVector target) {
        return (random, original, current, settings) -> {
            MutableVector aim = heading(current, target, settings);
            return -(int) (Math.sqrt(PhysicsBody.distanceSq(current, aim)) + MutableVector.difference(aim, target).length());
        };
    }

    /**
     * Where a room grows toward: with waypoints in the settings, the one after the waypoint nearest
     * the room, so that a route goes from waypoint to waypoint; else the target.
     */
    private static MutableVector heading(PhysicsBody room, MutableVector target, ExpansionSettings settings) {
        return settings.getNodeIndex() == null ? target : settings.getNodeIndex().nextNode(room.getBounds().center()).getPosition();
    }

    /**
     * Orders a room's apertures by distance to where the room heads; each distance is stretched by
     * a random factor of up to 1 + randomness, so near apertures usually, but not always, come
     * first.
     */
    public static ApertureSelector apertureSelector(MutableVector target, float randomness) {
        return (rand, room, apertures, settings) -> {
            MutableVector aim = heading(room, target, settings);
            List<Aperture> sorted = new ArrayList<>(apertures);
            List<Double> keys = new ArrayList<>();
            for (Aperture aperture : sorted) {
                double distance = Math.sqrt(MutableVector.difference(aperture.getPosition(), aim).lengthSquared());
                keys.add(distance * (1.0 + rand.nextFloat() * randomness));
            }
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < sorted.size(); i++)
                order.add(i);
            order.sort(Comparator.comparingDouble(keys::get));
            List<Aperture> result = new ArrayList<>();
            for (int i : order)
                result.add(sorted.get(i));
            return result;
        };
    }

    /**
     * Links two rooms through their apertures: each room owns its aperture and is told when it is
     * placed against the other room, so it opens its own wall there; each room gets an edge to the
     * other, and the connector body between the apertures, when one can be built, is added to
     * pending.
     */
    public static void connectRooms(IntBoundingBox bounds, PhysicsBody from, Aperture fromExit, PhysicsBody to, Aperture toExit,
                                    List<LevelHolder> pending) {
        fromExit.setOwner(from);
        toExit.setOwner(to);
        fromExit.place(to);
        toExit.place(from);
        from.attachMarked(to, fromExit);
        to.attachMarked(from, toExit);
        Connector connector = BlockOffsets.createConnector(bounds, fromExit, toExit, from, to);
        if (connector != null)
            pending.add(connector);
    }

    /** Expands with the settings, pieces, limits and ordering of the config. */
    public static List<PhysicsBody> expandWith(RandomSource2 random, IntBoundingBox box, SpatialContainer<PhysicsBody> lookup,
                                               LevelHolder parent, List<PhysicsBody> rooms, ExpansionConfig config) {
        return expandFrontier(random, box, lookup, config.getSettings(), parent, rooms, config.getExpansions(),
                config.getBranchLimit(), config.getStepLimit(), config.getStopCondition(), config.getApertureSelector(),
                config.getPrioritizer(), config.getComparator());
    }

    /**
     * Adds at most maxRooms rooms and stops after maxSteps polls in a row that add nothing. Of rooms
     * of equal priority the newest is polled first; when the settings prefer the last, the room
     * just added is polled next whatever its priority. A new room that reaches one of the settings'
     * waypoints may be followed there (the follow filter decides): it then counts as a start, at
     * step 0. The new rooms, and the connectors and other nodes the expansions produce, become
     * children of the parent; the new rooms are returned.
     */
    public static List<PhysicsBody> expandFrontier(RandomSource2 random, IntBoundingBox box, SpatialContainer<PhysicsBody> lookup,
                                                   ExpansionSettings settings, LevelHolder parent, List<PhysicsBody> initial,
                                                   List<Expansion<? extends PhysicsBody>> pieces, int maxRooms, int maxSteps,
                                                   @Nullable ExpansionStopCondition stop, @Nullable ApertureSelector selector,
                                                   @Nullable RoomExpansionPrioritizer prioritizer, Comparator<PhysicsBody> order) {
        List<PhysicsBody> added = new ArrayList<>();
        if (pieces == null || pieces.isEmpty())
            return added;

        Map<PhysicsBody, Integer> arrival = new IdentityHashMap<>();
        int stamp = 0;
        PriorityQueue<PhysicsBody> frontier = new PriorityQueue<>((order != null ? order : defaultOrder)
                .thenComparing(Comparator.comparingInt((PhysicsBody room) -> arrival.get(room)).reversed()));
        for (PhysicsBody room : initial) {
            if (prioritizer != null)
                room.setDepth(prioritizer.determineRoomExpansionPriority(random, null, room, settings));
            arrival.put(room, stamp++);
            frontier.add(room);
        }

        List<LevelHolder> pending = new ArrayList<>();
        int idle = 0;
        PhysicsBody last = null;
        while (!frontier.isEmpty() && added.size() < maxRooms && idle < maxSteps) {
            idle++;
            PhysicsBody room = last != null && frontier.remove(last) ? last : frontier.poll();
            last = null;

            // The settings' index list names the aperture types rooms may grow through.
            List<Aperture> apertures = room.getLinksFiltered(settings.ignoredIndices);
            if (selector != null)
                apertures = selector.selectApertures(random, room, apertures, settings);
            else
                shuffle(apertures, random);

            for (Aperture aperture : apertures) {
                PhysicsBody grown = null;
                List<Expansion<? extends PhysicsBody>> candidates = new ArrayList<>(pieces);
                shuffle(candidates, random);
                for (Expansion<? extends PhysicsBody> expansion : candidates) {
                    if (!expansion.matches(aperture))
                        continue;
                    grown = tryExpansion(random, box, lookup, settings, room, aperture, expansion, pending);
                    if (grown != null)
                        break;
                }
                if (grown == null)
                    continue;

                added.add(grown);
                lookup.add2(grown);
                grown.setBaseOffset(room.getBaseOffset() + 1);
                Node node = settings.getNodeIndex() == null ? null : settings.getNodeIndex().findNode(grown.getBounds().center());
                if (node != null && PhysicsBody.distanceSq(grown, node.getPosition()) < node.getWeight() * node.getWeight()
                        && (settings.getFollowFilter() == null || settings.getFollowFilter().doesFollowNode(random, grown, node, settings)))
                    grown.setBaseOffset(0);
                if (prioritizer != null)
                    grown.setDepth(prioritizer.determineRoomExpansionPriority(random, room, grown, settings));
                arrival.put(grown, stamp++);
                frontier.add(grown);
                arrival.put(room, stamp++);
                frontier.add(room);
                if (settings.isPreferLast())
                    last = grown;
                idle = 0;
                break;
            }
            if (stop != null && stop.stopExpansion(random, added, settings))
                break;
        }

        for (LevelHolder node : pending) {
            if (parent.children != null)
                parent.addChild(node);
            else
                parent.addPending(node);
        }
        return added;
    }

    /**
     * One attempt to grow a room from the aperture: the expansion picks where the new room
     * attaches, builds it and gives the aperture leading back. Null when any step fails or the new
     * room collides with another.
     */
    @Nullable
    private static <T extends PhysicsBody> PhysicsBody tryExpansion(RandomSource2 random, IntBoundingBox box, SpatialContainer<PhysicsBody> lookup,
                                                                  ExpansionSettings settings, PhysicsBody room, Aperture aperture,
                                                                  Expansion<T> expansion, List<LevelHolder> pending) {
        expansion.initLayout(random, box, room, aperture, settings);
        Aperture origin = expansion.buildPath(random, box, room, aperture, new ReadOnlyContainer<>(lookup), settings);
        if (origin == null)
            return null;
        NodeBuilder<T> builder = expansion.createBuilder(random, box, room, origin, lookup);
        if (builder == null)
            return null;
        builder = expansion.fillEntity(random, box, room, origin, lookup, builder);
        if (builder == null)
            return null;
        PhysicsBody grown = builder.build();
        if (grown == null || !box.intersects(grown.bounds()))
            return null;

        List<LevelHolder> joints = new ArrayList<>();
        Aperture entry = expansion.placeAperture(random, box, room, origin, lookup, settings, grown, joints);
        if (entry == null)
            return null;
        if (!settings.isAllowOverlap() && PhysicsBody.collidesWithAny(grown, lookup, -1, Collections.singleton(room)))
            return null;

        connectRooms(box, room, origin, grown, entry, joints);
        expansion.spawnDecorations(random, box, entry, lookup, settings, grown, joints);
        pending.add(grown);
        pending.addAll(joints);
        return grown;
    }

    private static <E> void shuffle(List<E> list, RandomSource2 random) {
        for (int i = list.size() - 1; i > 0; i--) {
            int j = random.nextIntBelow(i + 1);
            E swap = list.get(i);
            list.set(i, list.get(j));
            list.set(j, swap);
        }
    }
}
