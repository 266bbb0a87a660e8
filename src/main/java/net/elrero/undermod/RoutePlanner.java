/*
 * Plans tunnel routes from a host body to other bodies. findRoute ranks candidates by distance
 * with sortByDistance and calls routeBetween for each one. routeBetween walks a TunnelPiece out of
 * the host's matching openings, turning between the horizontal directions that point toward the
 * target. It adds the pieces to the shared container, the remaining list and the frontier only
 * once the target is reached. With lastHope set, it falls back to buildStartMove and buildLink,
 * which build up to two forced pieces and join the last one directly to the target.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class RoutePlanner
{
    /**
     * Each body gets a decorator that, when it runs, adds a label piece at the center of its
     * bounds. The labeler is called inside the decorator, not at this point.
     */
    public static void applyDebugLabels(List<PhysicsBody> entities, DebugLabeler cb)
    {
        for (PhysicsBody entity : entities) {
            entity.addDecorator((host, cache, surface)->{
                host.addChild(new LabelPiece(
                        host.getPosition(),
                        host.getBounds().centerBlock(),
                        (byte) 112,
                        (byte)0,
                        cb.writeDebugOutput(entity)
                ));
            });
        }
    }

    /**
     * Returns the first non-empty route found by trying members in ascending distance, skipping
     * the host itself; an empty list means nothing was built.
     */
    public static List<RoofStructure> findRoute(
            RandomSource2 rand,
            IntBoundingBox bounds,
            PhysicsBody host,
            List<PhysicsBody> members,
            TunnelPiece dig,
            SpatialContainer<PhysicsBody> container,
            List<PhysicsBody> remaining,
            List<LevelHolder> frontier,
            ExpansionSettings settings,
            boolean lastHope){
        List<PhysicsBody> ladder= sortByDistance(members,host);
        for (PhysicsBody node : ladder) {
            if (node.equals(host)) {
                continue;
            }
            List<RoofStructure> route = routeBetween(
                    rand, bounds, host, node, dig, container, remaining, frontier, settings, false);
            if (!route.isEmpty()) {
                return route;
            }
        }

        // The fallback retries only the first entry of the sorted list, this time with lastHope so
        // that routeBetween forces a connection.
        if (lastHope && !ladder.isEmpty()) {
            return routeBetween(rand, bounds, host, ladder.get(0), dig, container, remaining, frontier, settings, true);
        }
        return new ArrayList<>();
    }

    /**
     * A non-empty result has also been added to container and remaining. The one exception is a
     * lastHope fallback that fails on its second piece, which returns the first piece without
     * adding it.
     */
    public static List<RoofStructure> routeBetween(
            RandomSource2 rand,
            IntBoundingBox bounds,
            PhysicsBody host,
            PhysicsBody target,
            TunnelPiece dig,
            SpatialContainer<PhysicsBody> container,
            List<PhysicsBody> remaining,
            List<LevelHolder> frontier,
            ExpansionSettings settings,
            boolean lastHope)
    {
        List<RoofStructure> pieces = new ArrayList<>();
        List<LevelHolder> pending = new ArrayList<>();

        // Compute allowed initial directions toward target
        MutableVector hostCenter = host.getBounds().center();
        MutableVector targetCenter = target.getBounds().center();
        // Only horizontal directions whose sign points from the host center toward the target
        // center are allowed; if the centers give none, nothing is built.
        List<Direction2> allowedDirs = Directions.signedHorizontalDirections(
                Directions.signBetweenPoints(hostCenter, targetCenter));

        if (allowedDirs.isEmpty()) {
            return pieces;
        }

        boolean reachedTarget = false;

        // Each host opening is tried in turn. An opening qualifies when it lies inside bounds,
        // matches the digger and faces an allowed direction.
        for (Aperture blocked : host.getLinks()) {
            if (!bounds.containsPoint(blocked.getPosition())) {
                continue;
            }
            if (!dig.matches(blocked) || !allowedDirs.contains(blocked.getFacing())) {
                continue;
            }

            // Each attempt works on its own copy of the allowed directions and uses each direction
            // once, so a route has at most one segment per allowed direction.
            List<Direction2> dirLeft = new ArrayList<>(allowedDirs);
            Direction2 dir = blocked.getFacing();
            Aperture lastExit = blocked;
            PhysicsBody lastNode = host;

            while (!reachedTarget && !dirLeft.isEmpty()) {
                dirLeft.remove(dir);

                double verticalDiff = Directions.mapToFace(
                        lastExit.getPosition(), target.getBounds().center(), dir).getVecY();
                // Tunnel height is the vertical offset to the target on the exit face, floored,
                // plus one, and at least 1. For example, 3.7 gives 4, and -2.5 gives -3+1, which
                // is clamped to 1.
                int height = MathUtils.floorToInt(verticalDiff) + 1;
                if (height < 1) {
                    height = 1;
                }
                dig.setMaxHeight(height);

                dig.initLayout(rand, bounds, lastNode, lastExit, settings);
                Aperture pathEnd = dig.buildPath(rand, bounds, lastNode, lastExit, new ReadOnlyContainer<>(container), settings);

                if (pathEnd == null) {
                    break;
                }

                // A switch target that differs from the intended target aborts the attempt.
                // Without a switch target, a piece is built only if another direction remains to
                // turn into.
                if (dig.getSwitchTarget() != null) {
                    if (!target.equals(dig.getSwitchTarget())) {
                        break;
                    }
                    reachedTarget = true;
                } else if (dirLeft.isEmpty()) {
                    break;
                }

                // Build the piece
                NodeBuilder builder = dig.createBuilder(rand, bounds, lastNode, lastExit, container);
                builder = dig.fillEntity(rand, bounds, lastNode, lastExit, container, builder);
                if (builder == null) {
                    break;
                }

                RoofStructure piece = (RoofStructure) builder.build();
                if (piece == null) {
                    break;
                }

                Aperture nextExit = dig.applyStructure(rand, bounds, lastNode, pathEnd, container, settings, piece, pending);
                if (nextExit == null) {
                    break;
                }
                RoomExpansion.connectRooms(bounds, lastNode, pathEnd, piece, nextExit, pending);

                pieces.add(piece);
                // For the next segment, the walk turns to the first unused direction and opens a
                // new exit on that side of the piece, at the previous exit's level.
                if (!reachedTarget) {
                    dir = dirLeft.get(0);
                    lastNode = piece;
                    lastExit = piece.buildSideShape(dir, lastExit.getLevel(), true);
                }
            }

            // A failed attempt discards its pieces and pending entries before the next opening is
            // tried; a success stops the search.
            if (!reachedTarget) {
                pieces.clear();
                pending.clear();
            } else {
                break;
            }
        }

        // Fallback when no walk reached the target: build at most two forced pieces and join the
        // last one directly to the target.
        if (lastHope && pieces.isEmpty()) {
            List<Direction2> dirLeft = new ArrayList<>(allowedDirs);
            Aperture firstExit = null;

            for (Aperture blocked : host.getLinks()) {
                if (!bounds.containsPoint(blocked.getPosition())) {
                    continue;
                }
                if (!dig.matches(blocked) || !allowedDirs.contains(blocked.getFacing())) {
                    continue;
                }
                firstExit = blocked;
                dirLeft.remove(blocked.getFacing());
                break;
            }

            // Here the layout is initialised with no exit, unlike in the normal walk.
            dig.initLayout(rand, bounds, host, null, settings);

            // If no opening qualifies, a synthetic one is made facing the first allowed direction.
            if (firstExit == null) {
                Direction2 fallbackDir = allowedDirs.get(0);
                firstExit = buildStartMove(bounds, host, dig, fallbackDir);
                dirLeft.remove(fallbackDir);
            }

            RoofStructure firstPiece = buildLink(rand, bounds, host, firstExit, target, dig, settings, pending);
            if (firstPiece == null) {
                return pieces;
            }
            pieces.add(firstPiece);

            RoofStructure lastPiece;
            Aperture lastExit;

            // If a second allowed direction remains, a second piece turns into it; otherwise the
            // single piece continues in the first exit's facing.
            if (dirLeft.size() > 0) {
                Aperture connection = firstPiece.buildSideShape(dirLeft.get(0), firstExit.getLevel(), true);
                RoofStructure secondPiece = buildLink(rand, bounds, firstPiece, connection, target, dig, settings, pending);

                if (secondPiece == null) {
                    return pieces;
                }
                pieces.add(secondPiece);
                lastPiece = secondPiece;
                lastExit = secondPiece.buildSideShape(dirLeft.get(0), firstExit.getLevel(), true);
            } else {
                lastPiece = firstPiece;
                lastExit = firstPiece.buildSideShape(firstExit.getFacing(), firstExit.getLevel(), true);
            }

            // Connects to the target through the reversed last exit and counts the target as
            // reached without any switch-target check.
            RoomExpansion.connectRooms(bounds, lastPiece, lastExit, target, Aperture.reversed(lastExit), pending);
            reachedTarget = true;
        }

        // Only a route that reached its target is committed, and its pending entries go to the
        // front of frontier.
        if (reachedTarget) {
            container.addAll(pieces);
            remaining.addAll(pieces);
            frontier.addAll(0, pending);
        }

        return pieces;
    }

    /**
     * Pairs each member with its minDistanceBetween to host and drains a priority queue in
     * ascending order. Ties come out in no guaranteed order, because PriorityQueue is not stable.
     * If the host is among the members, it is kept.
     */
    public static List<PhysicsBody> sortByDistance(List<PhysicsBody> members, PhysicsBody host){
        PriorityQueue<Pair<PhysicsBody,Float>> ladder = new PriorityQueue<>(new RightFloatComparator());
        for (PhysicsBody entity:members)
        {
            float distance=PhysicsBody.minDistanceBetween(host,entity);
            ladder.add(new ImmutablePair<>(entity,distance));
        }
        List<PhysicsBody> foundBodies=new ArrayList<>();
        while(!ladder.isEmpty())
        {
            foundBodies.add(ladder.poll().getLeft());
        }
        return foundBodies;
    }

    /**
     * Makes an opening facing dir at the center of the outer box of the host's first shape, or of
     * the host's bounds if it has no shapes, clamped into bounds. Its size is the digger's
     * template width by its available height.
     */
    private static Aperture buildStartMove(IntBoundingBox bounds, PhysicsBody host, TunnelPiece dig, Direction2 dir){
        List<Zone> boxes = host.buildShapes(true);

        MutableVector localPos;
        MutableVector center;
        if(!boxes.isEmpty()){
            center = boxes.get(0).getOuterBox().center();
        }else{
            center = host.getBounds().center();
        }

        localPos = IntBoundingBox.clampPoint(bounds,center);
        Vector2 size = new Vector2(dig.getTemplateWidth(), dig.getAvailableHeight());

        // The level is whichever allowed id the set's iterator yields first, or 0 when there are
        // none.
        int level = 0;
        Set<Integer> ids = dig.getAllowedIds();
        if(ids != null && !ids.isEmpty()){
            level = ids.iterator().next();
        }

        return new Aperture(localPos,dir,size,true,level);
    }

    /**
     * Builds one forced piece from entry toward target, using fresh FlatContainers instead of the
     * shared container; returns null if any step fails.
     */
    private static RoofStructure buildLink(RandomSource2 rand, IntBoundingBox bounds, PhysicsBody host, Aperture entry, PhysicsBody target,
                                           TunnelPiece dig, ExpansionSettings settings, List<LevelHolder> pending)
    {
        MutableVector targetCenter = target.getBounds().center();

        double height = Directions.mapToFace(entry.getPosition(),targetCenter,entry.getFacing()).getVecY();

        // Uses the same height rule as routeBetween: floor plus one, with a minimum of 1.
        int heightVal = Math.max(MathUtils.floorToInt(height)+1,1);

        dig.setForceLast(true);
        dig.setMaxHeight(heightVal);

        Aperture lastExit = dig.buildPath(rand,bounds,host,entry,new ReadOnlyContainer<>(new FlatContainer<>()),settings);
        if(lastExit == null)
        {
            return null;
        }

        NodeBuilder builder = dig.createBuilder(rand,bounds,host,entry,new FlatContainer<>());
        builder = dig.fillEntity(rand,bounds,host,entry,new FlatContainer<>(),builder);

        if(builder == null)
        {
            return null;
        }

        RoofStructure built = (RoofStructure) builder.build();
        if(built == null)
        {
            return null;
        }

        Aperture nextExit = dig.applyStructure(rand, bounds, host, lastExit, new FlatContainer<>(), settings, built, pending);
        if(nextExit == null){
            return null;
        }
        RoomExpansion.connectRooms(bounds, host, lastExit, built, nextExit, pending);

        // The null check below is symmetric, so it only matters whether the digger has both a head
        // path and a tail path.
        Aperture tailPath = dig.getHeadPath();
        Aperture headPath = dig.getTailPath();
        // If either path is missing, the piece is joined to the target through an opening at the
        // target's center that copies lastExit's facing, size and level.
        if(headPath == null || tailPath == null){
            Aperture targetAp = new Aperture(
                    target.getBounds().center(),
                    lastExit.getFacing(), lastExit.getSize(), true, lastExit.getLevel());
            RoomExpansion.connectRooms(bounds, built, targetAp, target, Aperture.reversed(targetAp), pending);
        }
        return built;
    }
}
