/*
 * Turns a region's scattered points into chains of linked nodes and places structures along them.
 * placeStructures groups points into clusters by radius, and growSegments picks spaced-out
 * starting clusters and grows a chain from each through extendChain. Each surviving chain is then
 * passed to placeSpires, placeRuins and placeConnectors in turn. The chain list of each
 * ClusterPlacement is the shared state: extendChain appends to it, and placeRuins inserts split
 * nodes and marks cavern nodes through heightmap. placeConnectors skips edges touching those
 * marks, so placeRuins must run before it. All randomness comes from the passed RandomSource2, so
 * the output follows its sequence of draws.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

public class StructureGenerator {
    private static int counter = 0;

    /**
     * Runs clustering, then chain growth, then the placement passes for each chain. A minDistance
     * of 0 makes the origin-distance check in growSegments reject nothing, since no squared length
     * is below zero.
     */
    public static void placeStructures(RandomSource2 rng, MutableVec3i chunkCoord,
                                       SpatialContainer<Agent> myAds, SpatialContainer<LayoutCandidate> allSpawns,
                                       WorldView world, @Nullable Grid<Boolean> noGrowBitmap,
                                       List<MutableVec3i> regionPoints) {
        float clusterRadius = 732f;
        float spacingBase = 512f;
        float minDistance = 0f;
        int maxClusters = 54;
        // Chains grown for the region at chunk coordinate (0, 0) stop at 7 nodes; every other
        // region has no practical cap.
        int maxClusterSize = chunkCoord.getX() == 0 && chunkCoord.getY() == 0 ? 7 : Integer.MAX_VALUE;
        // Passed to placeSpires as the town limit: a site is skipped when more than 2 towns
        // already lie in its 1024-block search box.
        int maxDegree = 2;
        // Group nearby points into clusters
        List<PointCluster> regionClusters = clusterPoints(rng, regionPoints, clusterRadius);
        // Grow chains of nodes that link the clusters
        List<ClusterPlacement> roadGenerators = growSegments(rng, chunkCoord, regionClusters, 0.4f, minDistance, spacingBase, maxClusters, maxClusterSize);
        // Each chain gets spires, then ruins, then connectors. placeConnectors relies on the
        // heightmap marks that placeRuins sets, so swapping those two calls changes which edges
        // get tunnels.
        for(ClusterPlacement placer : roadGenerators) {
            placeSpires(rng, world, chunkCoord, myAds, allSpawns, noGrowBitmap, placer, maxDegree);
            placeRuins(rng, world, chunkCoord, myAds, allSpawns, placer);
            placeConnectors(rng, world, chunkCoord, myAds, allSpawns, placer);
        }
    }

    /**
     * Greedy radius clustering. It picks a random seed from the remaining points, gathers every
     * remaining point strictly closer than maxRadius, and removes them, repeating until none
     * remain. Each point ends in exactly one cluster, and an empty input yields no clusters.
     * Grouping depends on the order of seed picks, so the same points can group differently under
     * another random state.
     */
    private static List<PointCluster> clusterPoints(RandomSource2 rng, List<MutableVec3i> points, float maxRadius) {
        // Squared once so the comparisons below skip square roots; 732 becomes 535824.
        maxRadius *= maxRadius;
        List<MutableVec3i> pool = new ArrayList<>(points);
        List<PointCluster> clusters = new ArrayList<>();
        while (!pool.isEmpty()) {
            // Select random seed
            MutableVec3i seed = pool.get(rng.nextIntBelow(pool.size()));
            List<MutableVec3i> cluster = new ArrayList<>();
            cluster.add(seed);
            // Find neighbors within the radius
            for (MutableVec3i candidate : pool) {
                // Points equal to the seed are not added here, but removeAll drops every equal
                // element, so duplicates of the seed vanish into its cluster as one member.
                if (seed.equals(candidate)) continue;
                double distSq = seed.distanceSquaredTo(candidate);
                // Strict comparison: a point exactly at the radius stays in the pool for a later
                // cluster.
                if (distSq < maxRadius) {
                    cluster.add(candidate);
                }
            }
            // Remove cluster members from pool
            pool.removeAll(cluster);
            clusters.add(new PointCluster(cluster));
        }
        return clusters;
    }

    /**
     * Picks starting clusters that are spaced apart and inside the shrunken region, then grows a
     * chain from each one in up to two opposite directions. regionPoints holds the clusters still
     * free to join a chain. It is shared by all growers, so earlier growers claim clusters first.
     * Only chains that gained at least one node are returned.
     */
    private static List<ClusterPlacement> growSegments(RandomSource2 rng, MutableVec3i chunkCoord, List<PointCluster> clusters, float mutationChance, float minDistance,
                                                     float targetSpacing, int maxWaypoints, int maxClusterSize) {
        List<ClusterPlacement> roots = new ArrayList<>();
        List<MutableVec3i> spawnList = new ArrayList<>();
        List<PointCluster> regionPoints = new ArrayList<>(clusters);
        List<PointCluster> pool = new ArrayList<>(clusters);

        int chunkPadding = 128;
        float minStep = 32f;
        float maxStep = 96f;
        float minLinkDist = 512f;
        float maxLinkDist = 1536f;
        float maxReach = 8192f;
        // Generate road placement paths
        IntBoundingBox chunkBounds = RegionGenerator.getRegionBox(chunkCoord).expandUniform(-chunkPadding);
        chunkBounds.minY = Integer.MIN_VALUE;
        chunkBounds.maxY = Integer.MAX_VALUE;
        int attempts = 0;
        // Stops after maxWaypoints starts, after 100 times that many counted rejections, or when
        // the pool runs dry. Each iteration removes one cluster from the pool, so the loop always
        // ends.
        while (attempts < maxWaypoints*100 && roots.size() < maxWaypoints) {
            if(pool.isEmpty()) break;
            PointCluster currentCluster = pool.remove(rng.nextIntBelow(pool.size()));
            // Single-point clusters are skipped with probability 0.4; larger clusters always pass
            // this check.
            if(rng.nextDouble() < mutationChance && currentCluster.getMembers().size() < 2) {
                attempts++;
                continue;
            }
            if(currentCluster.getCentroid().planarLengthSquared() < minDistance*minDistance) {
                attempts++;
                continue;
            }
            // The nearest-start result is compared against targetSpacing squared, which is 262144
            // for 512.
            if(Vectors.nearestDistance(spawnList, currentCluster.getCentroid()) < targetSpacing*targetSpacing) {
                // Too close to an earlier spawn
                attempts++;
                continue;
            }
            // Recorded before the bounds check below, so a start rejected there still keeps later
            // starts away from its centroid.
            spawnList.add(MutableVec3i.fromCoord(BlockVector.fromVector(currentCluster.getCentroid())));
            // The start cluster is withdrawn from the join candidates so no chain can link to it
            // later.
            regionPoints.remove(currentCluster);
            ClusterPlacement start = new ClusterPlacement();
            start.cluster = currentCluster;
            // The anchor is offset from the centroid in a random horizontal direction. The offset
            // is 32 to 96 blocks for multi-point clusters and 224 to 480 for single points.
            start.anchor = currentCluster.getMembers().size() > 1 ? currentCluster.getCentroid().add(
                            Vectors.randomHorizontal(rng, 1d, 1d).scale(rng.nextDoubleInRange(minStep, maxStep))) :
                            new MutableVector(currentCluster.getCentroid()).add(Vectors.randomHorizontal(rng, 1d, 1d)
                            .scale(rng.nextDoubleInRange(minStep*7, maxStep*5)));
            // This rejection does not count as an attempt, and the cluster has already left both
            // the pool and the join candidates.
            if(!chunkBounds.containsPoint(start.anchor)) continue; // Make sure the spawn is within the region bounds
            // Height in steps of 10
            int portalHeight = 20 - rng.nextIntBelow(MathUtils.floorToInt(20.0) / 10 + 1) * 10;
            start.anchor.setVecY(portalHeight);
            roots.add(start);
        }
        // Seeded from rng.getSeed() so the order is repeatable. extendChain takes the first
        // fitting cluster in list order, so this shuffle decides which clusters are preferred.
        Collections.shuffle(regionPoints, new Random(rng.getSeed())); // Randomize preferred nodes to attach to in an exhaustive search
        // For each grower
        for (ClusterPlacement placer : roots) {
            // Extend in both directions
            GraphNode2 tethered = new GraphNode2(new MutableVector(placer.anchor), null);
            tethered.biomeData = placer.cluster;
            placer.chain.add(tethered);
            MutableVector escapeDir = extendChain(rng, chunkBounds, placer, regionPoints,
                    maxReach, maxLinkDist, minLinkDist,
                    minStep, maxStep, maxClusterSize, tethered, null);
            // A null result means no heading was ever fixed, which happens when the chain gained
            // at most one node and no free step ran; the backward pass is then skipped.
            if (escapeDir != null) {
                // Continue growing from the other end, in the opposite direction
                Collections.reverse(placer.chain);
                escapeDir = escapeDir.scale(-1d);
                extendChain(rng, chunkBounds, placer, regionPoints,
                        maxReach, maxLinkDist, minLinkDist,
                        minStep, maxStep, maxClusterSize, tethered, escapeDir);
            }
        }

        // Remove invalid growers.
        List<ClusterPlacement> filteredGrowers = new ArrayList<>();
        for(ClusterPlacement placer : roots){
            // A chain holding only the root means nothing linked to the anchor, so it is dropped.
            if (placer.chain.size() > 1) filteredGrowers.add(placer);
        }
        return filteredGrowers;
    }

    /**
     * Grows a chain of nodes. The chain might eventually be reversed so the outgoing direction may be inverted.
     * @param maxDist maximum planar distance from the grower's anchor
     * @param maxDistBias maximum planar distance of a new link from the tip
     * @param minDist minimum planar distance of a new link from the tip
     * @param target the chain length at which growth stops
     * @param tethered the node the chain grows from
     * @param outgoingDir the starting travel direction
     * @return the travel direction used, or null if none was set
     */
    public static MutableVector extendChain(RandomSource2 rng, IntBoundingBox chunkBounds,
                                        ClusterPlacement grower, List<PointCluster> available,
                                        float maxDist, float maxDistBias, float minDist,
                                        float minStep, float maxStep, int target, GraphNode2 tethered,
                                        @Nullable MutableVector outgoingDir) {
        // The count includes nodes from both passes, so target caps the whole chain, not each
        // direction.
        if(grower.chain.size() >= target) return outgoingDir != null ? new MutableVector(outgoingDir) : null;
        // The tip starts at the tethered node, which is also the chain's last node in both passes,
        // so growth always continues from the root's end.
        MutableVector tip = new MutableVector(tethered.toVector());
        MutableVector direction = null;
        // Cosine of the largest allowed turn, between roughly 36 and 99 degrees
        float cosMin = (float) Math.cos(rng.nextDoubleInRange(0.6283185400806344, 1.727875996925089));
        double turnFactor = 0.4;
        direction = outgoingDir != null ? new MutableVector(outgoingDir) : null;
        boolean done = false;
        while (!done) {
            // Chosen clusters are removed from this shared list, so an empty list ends growth for
            // this grower and for every later one.
            if(available.isEmpty()) break;
            PointCluster chosen = null;
            for (PointCluster candidate : available) {
                MutableVector candidatePoint = candidate.getCentroid();
                // Min and max planar distance limits
                if(!chunkBounds.containsPoint(candidatePoint)) continue;
                // Measured from the anchor, not the tip, so every cluster-based node stays within
                // maxDist (8192 from growSegments) of where the chain started.
                if(MutableVector.difference(grower.anchor, candidatePoint).planarLengthSquared() > maxDist*maxDist) continue;
                double distToCandidateSq = MutableVector.difference(tip, candidatePoint).planarLengthSquared();
                // The ring lies strictly between minDist and maxDistBias from the tip, which is
                // 512 to 1536 blocks with growSegments' values. The first cluster in list order
                // that passes every check wins.
                if(distToCandidateSq < maxDistBias*maxDistBias && distToCandidateSq > minDist*minDist) {
                    // We have a near point
                    if(grower.chain.size() > 1 || direction != null) { // A growth direction is known, so limit the turn.
                        MutableVector lastPoint = grower.chain.get(grower.chain.size()-1).toVector();
                        MutableVector formerDir = null;
                        if(grower.chain.size() > 1) {
                            formerDir = MutableVector.difference(lastPoint,
                                            grower.chain.get(grower.chain.size() - 2).toVector())
                                    .setVecY(0).normalize();
                        }else{
                            formerDir = new MutableVector(Objects.requireNonNull(direction));
                        }
                        MutableVector candidateDir = MutableVector.difference(candidatePoint, lastPoint).setVecY(0).normalize();
                        // The turn is measured from the last node to the candidate's centroid,
                        // before the random offset. The dot of two unit vectors is the cosine of
                        // their angle, so a sharper turn gives a smaller value and fails.
                        double angle = MutableVector.dot(formerDir, candidateDir);
                        if(angle < cosMin) continue;

                        // The first accepted turn fixes the returned heading; later links do not
                        // change it.
                        if(direction == null) direction = formerDir;
                    }

                    // Each new node keeps the tip's height, so every node in a chain sits at the
                    // anchor's height of 20, 10 or 0.
                    double elevationY = tip.getVecY();
                    tip.set(candidatePoint);

                    MutableVector ptTemp = Vectors.randomHorizontal(rng, 1d, 1d).scale(rng.nextDoubleInRange(minStep, maxStep));
                    // Single-point clusters get six times the offset, 192 to 576 blocks instead of
                    // 32 to 96.
                    if(candidate.getMembers().size() == 1)
                        ptTemp.scale(6);
                    tip.add(ptTemp);
                    tip.setVecY(elevationY);
                    // Each link records the previous last node, so the chain forms a path outward
                    // from the root.
                    GraphNode2 link = new GraphNode2(new MutableVector(tip), grower.chain.get(grower.chain.size()-1));
                    link.biomeData = candidate;
                    grower.chain.add(link);
                    chosen = candidate;
                    break;
                }
            }
            // Remove chosen candidate
            if (chosen != null) available.remove(chosen);
            // Checked after the removal so a chosen cluster never stays in the shared list when
            // growth ends.
            if(grower.chain.size() >= target) {
                done = true;
                break;
            }
            // When no candidate fits, sometimes take a free step along the current direction
            if(chosen == null &&
                    (grower.chain.size() > 1 || direction != null)) {
                // With chance 0.4 a free step is tried; otherwise growth ends.
                if(rng.nextFloat() < turnFactor){
                    MutableVector lastPoint = grower.chain.get(grower.chain.size()-1).toVector();
                    MutableVector lastDir = null;
                    if(grower.chain.size() > 1)
                        lastDir = MutableVector.difference(lastPoint,
                                        grower.chain.get(grower.chain.size() - 2).toVector())
                                .setVecY(0).normalize();
                    else
                        lastDir = new MutableVector(Objects.requireNonNull(direction));
                    if(direction == null) {
                        direction = lastDir;
                    }
                    // This roll generates some degree turn away from the initial direction.
                    MutableVector shift = MutableVector.sum(lastDir,
                            MutableVector.interpolate(rng, new MutableVector(-1,0,-1), new MutableVector(1,0,1))).normalize();
                    if(shift.length() < 0.000001f) {
                        // Avoid a zero-length direction, use a random one instead.
                        shift = MutableVector.interpolate(rng, new MutableVector(-1,0,-1), new MutableVector(1,0,1));
                    }
                    // Both bounds of the draw are maxDistBias, so the step length does not vary.
                    MutableVector nextPoint = new MutableVector(tip).add(
                            MutableVector.scaled(shift, rng.nextFloatInRange(maxDistBias, maxDistBias))
                    ).setVecY(tip.getVecY());
                    // An out-of-bounds step adds no node but loops again, rescanning candidates
                    // and rolling anew, so it does not end growth by itself.
                    if(!chunkBounds.containsPoint(nextPoint)) continue;
                    if(MutableVector.difference(grower.anchor, nextPoint).planarLengthSquared() > maxDist*maxDist) continue;
                    tip.set(nextPoint);
                    GraphNode2 link = new GraphNode2(new MutableVector(tip), grower.chain.get(grower.chain.size()-1));
                    // Free-step nodes carry an empty cluster, which placeSpires skips when
                    // choosing town sites.
                    link.biomeData = new PointCluster(new ArrayList<>());
                    grower.chain.add(link);
                    if(grower.chain.size() >= target) {
                        done = true;
                    }
                }else{
                    done = true;
                }
            } else if (chosen == null) {
                done = true;
            }
        }
        // Returns the heading fixed during this call or the one passed in, or null if neither
        // existed.
        return direction;
    }

    /**
     * Runs only when the world has rule "adc.a" and places a tunnel along each edge whose ends
     * both lack a cavern. The flood fill from the chain's first node gathers the reachable edges.
     * Endpoints are ordered by distance from the origin so an edge seen from both sides becomes
     * one pair. LinkedHashSet keeps discovery order, so placement order repeats.
     */
    private static void placeConnectors(RandomSource2 rng, WorldView world, MutableVec3i chunkCoord,
                                  SpatialContainer<Agent> myAds, SpatialContainer<LayoutCandidate> allSpawns,
                                  ClusterPlacement placer) {
        if (placer.chain.isEmpty() || !world.hasRule("adc.a")) return;
        IntBoundingBox chunkBounds = RegionGenerator.getRegionBox(chunkCoord);

        // 1. Collect unique edges whose nodes have no structure yet, ordered consistently
        Set<Pair<GraphNode2, GraphNode2>> terminalEdges = new LinkedHashSet<>();
        EdgeVisitor<GraphNode2> collector = (edge, depth) -> {
            GraphNode2 from = edge.getFrom(), to = edge.getTo();
            // Nodes given a cavern by placeRuins have heightmap set, so edges touching them get no
            // tunnel.
            if (from.heightmap != null || to.heightmap != null) return;
            if (from.toVector().lengthSquared() > to.toVector().lengthSquared()) {
                GraphNode2 swap = from;
                from = to;
                to = swap;
            }
            terminalEdges.add(new ImmutablePair<>(from, to));
        };
        GraphSearch.floodFill(Collections.singletonList(placer.chain.get(0)), null, null, collector, null);

        // 2. Attempt tunnel placement for each collected edge
        for (Pair<GraphNode2, GraphNode2> edge : terminalEdges) {
            MutableVector start = edge.getLeft().toVector();
            MutableVector end = edge.getRight().toVector();
            // Both ends use the same 5 by 3 size; a null result means the tunnel could not be
            // placed, and that edge is skipped.
            Vector2 size = new Vector2(5.0, 3.0);
            TunnelStructure cavern = TunnelStructure.create(rng, world, chunkCoord, start, end, size, size, chunkBounds, myAds);
            if (cavern == null) continue;
            myAds.add2(cavern);
        }
    }

    /**
     * Chooses a few chain nodes as cavern sites and places a cavern at each. It splits long edges
     * so each cavern reaches only part way toward its neighbours. The scan takes the first node
     * with no edges as a site and stops there. Earlier nodes get weights that favour one-edge
     * nodes without climate data. Each placed cavern is stored in its node's heightmap, which
     * placeConnectors reads.
     */
    private static void placeRuins(RandomSource2 rng, WorldView world, MutableVec3i chunkCoord,
                                   SpatialContainer<Agent> myAds, SpatialContainer<LayoutCandidate> allSpawns,
                                   ClusterPlacement placer) {
        int requiredSpacing = 192;
        int regionRadius = 1024;
        int regionNoise = 64;

        // Select terminals and intersections, ignoring exits
        List<GraphNode2> entries = new ArrayList<>();
        Map<GraphNode2, Integer> options = new LinkedHashMap<>();
        boolean chosen1 = false;
        for (GraphNode2 node : placer.chain) {
            if (node.getEntries().isEmpty()) {
                entries.add(node);
                break;
            }
            else if (node.getEntries().size() == 1) {
                // Only the first one-edge node without climate data gets weight 10; later ones
                // drop to 5, the same as one-edge nodes with climate data.
                if (node.climate == null && !chosen1) {
                    options.put(node, 10);
                    chosen1 = true;
                } else {
                    options.put(node, 5);
                }
            }else{
                // Nodes with two or more edges weigh 2 without climate data and 1 with it.
                if (node.climate == null) {
                    options.put(node, 2);
                }else{
                    options.put(node, 1);
                }
            }
        }

        List<GraphNode2> toRemove = new ArrayList<>();
        for (GraphNode2 node : options.keySet()) {
            // Drops any node whose nearest neighbour along an edge is under 192 blocks, so no
            // weighted site sits that close to another node.
            Optional<Double> lengthopt = node.getEntries().stream().map(e -> Vectors.distance(node, e.getTo())).min(Double::compare);
            if (lengthopt.isPresent() && lengthopt.get() < requiredSpacing)
                toRemove.add(node);
        }
        for (GraphNode2 node : toRemove) {
            options.remove(node);
        }
        if (!options.isEmpty()) {
            // Weights 2, 5 and 2 give 0, 1 or 2 extra sites, and chains longer than 6 nodes add
            // weight 1 for 3. The count is capped by the number of candidates.
            WeightedList<Integer> counts = new WeightedList<>();
            counts.add(2, 0);
            counts.add(5, 1);
            counts.add(2, 2);
            if (placer.chain.size() > 6)
                counts.add(1, 3);
            int numSelected = Math.min(Objects.requireNonNull(counts.lookup(rng.nextFloat())), options.size());
            for (int i = 0; i < numSelected; i++) {
                // The weighted list is rebuilt after every pick from the remaining options, so a
                // node is chosen at most once.
                WeightedList<GraphNode2> nodes = new WeightedList<>();
                for (Map.Entry<GraphNode2, Integer> entry : options.entrySet()) {
                    nodes.add(entry.getValue(), entry.getKey());
                }
                GraphNode2 node = nodes.lookup(rng.nextFloat());
                if (node != null) {
                    entries.add(node);
                    options.remove(node);
                }
            }
        }

        // Site selection has already consumed random draws by this point; rule "adc.m" only gates
        // the placement below.
        if (entries.isEmpty() || !world.hasRule("adc.m")) return;
        IntBoundingBox chunkBounds = RegionGenerator.getRegionBox(chunkCoord);
        for (GraphNode2 entry : entries) {
            Optional<Double> lengthopt = entry.getEntries().stream().map(e -> Vectors.distance(entry, e.getTo())).min(Double::compare);
            // Uses the distance to the nearest neighbour, capped at 1024; a node with no edges
            // uses 1024.
            double length = Math.min(lengthopt.isPresent() ? lengthopt.get() : regionRadius, regionRadius);
            // Half the time the tail ranges from 192 up to that length; otherwise it starts at the
            // smaller of 384 and that length. With length 1024 the tail falls in 192 to 1024 or
            // 384 to 1024.
            double tailLength = rng.nextBoolean() ? rng.nextDoubleInRange(requiredSpacing, length) : rng.nextDoubleInRange(Math.min(requiredSpacing*2, length), length);
            List<Pair<Edge, MutableVector>> addEntries = new ArrayList<>();
            for (Edge<GraphNode2> edge : entry.getEntries()) {
                MutableVector dirVec = MutableVector.difference(edge.getTo().toVector(), entry.toVector());
                double length2 = dirVec.length();
                // An edge is split when it is longer than 1024 or exceeds the tail by more than
                // 64. For example, an edge of 600 with tail 400 differs by 200, so it gets a new
                // node 400 blocks along it.
                if (length2 > regionRadius || length2 - tailLength > regionNoise) {
                    // add linking edge
                    MutableVector tailVec = new MutableVector(dirVec).normalize().scale(tailLength);
                    MutableVector built = MutableVector.sum(entry.toVector(), tailVec);
                    addEntries.add(new ImmutablePair<>(edge, built));
                }
            }
            // Splits are applied after the scan because detaching inside the loop above would
            // change the edges being iterated.
            for (Pair<Edge, MutableVector> pair : addEntries) {
                Edge<GraphNode2> to = pair.getLeft();
                MutableVector built = pair.getRight();
                // The direct edge is replaced: the new node is built with entry as its previous
                // node, then connected to the far node. It joins the chain so placeConnectors sees
                // it.
                entry.detach(to.getTo());
                GraphNode2 node = new GraphNode2(built, entry);
                GraphNode2.connect(to.getTo(), node);
                placer.chain.add(node);
            }
            // Edge vectors are read after the splits, so the cavern shape follows the shortened
            // edges.
            List<MutableVector> points = entry.getEntries().stream().map(Edge::toVector).collect(Collectors.toList());
            CavernStructure cavern = CavernStructure.create(rng, world, chunkCoord, BlockVector.fromVector(entry.toVector()), points, tailLength, chunkBounds, myAds);
            if (cavern == null) continue;
            entry.heightmap = cavern;
            myAds.add2(cavern);
            // The parity of a position hash picks 101 or 102, so the choice depends only on the
            // position, not on the random source.
            boolean placeSled = Vectors.hashOf(0L, BlockVector.fromVector(entry.toVector())) % 2 == 0;
            IntBoundingBox bounds = cavern.getBounds();
            // The spawn box keeps the cavern's horizontal bounds but takes a fixed vertical range.
            bounds.minY = -25 - MathUtils.ceilToInt(25);
            bounds.maxY = 15 + MathUtils.ceilToInt(25);
            LayoutCandidate randomSpawn = LayoutCandidate.createSingle(chunkCoord.getZ(), bounds, placeSled ? 101 : 102, 10);
            allSpawns.add2(randomSpawn);
        }
    }

    /**
     * Runs only when the world has rule "adc.at" and chooses town sites from the chain's nodes,
     * largest cluster first. A site is skipped for an empty cluster, a true flag in noGrowBitmap,
     * too many nearby towns, a failed TownGenerator.create, or too little land between the town
     * and its entries. Each accepted town adds spire and pool spawn candidates.
     */
    private static void placeSpires(RandomSource2 rng, WorldView world, MutableVec3i chunkCoord,
                             SpatialContainer<Agent> myAds, SpatialContainer<LayoutCandidate> allSpawns,
                             @Nullable Grid<Boolean> noGrowBitmap,
                             ClusterPlacement placer, int maxNumTownsPerChunk) {
        if (placer.chain.isEmpty() || !world.hasRule("adc.at")) return;
        // Orders by member count descending, so poll returns the largest remaining cluster; among
        // equal counts the order is unspecified.
        PriorityQueue<Pair<MutableVector, PointCluster>> regionClusters = new PriorityQueue<>((a, b) -> {
            int a1 = clusterSize(a.getRight());
            int b1 = clusterSize(b.getRight());
            if (a1 > b1) {
                return -1;
            } else if (a1 < b1) {
                return 1;
            } else {
                return 0;
            }
        });
        // Each node's own position, not its cluster's centroid, becomes the candidate town
        // position.
        regionClusters.addAll(placer.chain.stream().map(e -> new ImmutablePair<>(e.toVector(), e.biomeData)).toList());

        IntBoundingBox chunkBounds = RegionGenerator.getRegionBox(chunkCoord);

        // Place Spires in the largest cluster.
        int townCount = 0;
        // The town target is a third of the chain length (at least 1), up to about half plus one;
        // a 9-node chain draws from 3 to 5.
        int townsNode = Math.max(placer.chain.size()/3, 1);
        int maxTownsNode = rng.nextIntInRange(townsNode, Math.max(townsNode, (placer.chain.size()/2)+1));
        // The queue holds one entry per node and at most one is polled per iteration, so each node
        // is considered at most once.
        for (int i = 0; i < placer.chain.size(); i++) {
            if (townCount >= maxTownsNode) break;
            Pair<MutableVector, PointCluster> cluster = regionClusters.poll();
            if (cluster == null) break;
            if (cluster.getRight().getMembers().isEmpty()) continue;
            if (noGrowBitmap != null) {
                MutableVec3i chunk = MutableVec3i.fromPlanar(cluster.getLeft());
                if (Boolean.TRUE.equals(noGrowBitmap.getAt(chunk))) continue;
            }
            int maxTownCountRadius = 1024;
            BlockVector position = BlockVector.fromVector(cluster.getLeft());
            MutableVec3i townPos = MutableVec3i.fromCoord(position);
            // Limit how many towns are nearby
            List<Agent> nearby = myAds.query(
                    IntBoundingBox.fromColumnRadius(townPos, maxTownCountRadius, maxTownCountRadius));
            // Counts only TownGenerator entries inside a 1024-block column box around the site.
            long townCountRadius = nearby.stream().filter(ye -> ye instanceof TownGenerator).count();
            if(townCountRadius > maxNumTownsPerChunk) continue;
            TownGenerator town = TownGenerator.create(rng, world, chunkCoord, cluster.getRight().getMembers(), position, chunkBounds, myAds, noGrowBitmap);
            if (town == null) continue;

            // Drop the town if the way from any of its points to the town crosses too little land
            float landCoverageRequired = 0.7f;
            float coverageCheckDist = 128f;
            int maxTestRadius = 32;
            boolean shouldDrop = false;
            for (Placement entryP : town.getEntriesAt(1)) {
                MutableVec3i entryPos = MutableVec3i.fromPlanar(entryP.getCenter());
                // One test per 128 blocks of distance, rounded up; an entry 300 blocks away gives
                // 3 segments.
                int tests = MathUtils.ceilToInt(Vectors.distance(townPos, entryPos)/coverageCheckDist);
                for (int i1 = 0; i1 < tests; i1++) {
                    MutableVec3i testP1 = MathUtils.lerpBlockVec(entryPos, townPos, i1/(double)tests);
                    MutableVec3i testP2 = MathUtils.lerpBlockVec(entryPos, townPos, (i1+1)/(double)tests);
                    // Each box spans both segment ends plus 32 blocks, so consecutive boxes
                    // overlap and cover the whole path.
                    IntBoundingBox testBox = IntBoundingBox.fromColumnRadius(testP1, maxTestRadius, maxTestRadius);
                    testBox.encompass(IntBoundingBox.fromColumnRadius(testP2, maxTestRadius, maxTestRadius));
                    SearchConfig probe = new SearchConfig(world, testBox, testP1);
                    probe.withExcludeTags(Collections.singleton("ocean"));
                    probe.withRadius(16);
                    RegionSearch search = RegionSearch.search(probe,
                            false);
                    // Coverage is the fraction of the box area counted by the search, which
                    // excludes "ocean". Any segment below 0.7 drops the whole town and ends the
                    // remaining checks.
                    float coverage = (float) search.getCount() / testBox.areaXZ();
                    if (coverage < landCoverageRequired) {
                        // Not enough land coverage to host town frame
                        shouldDrop = true;
                        break;
                    }
                }
                if (shouldDrop) break;
            }
            if (shouldDrop) continue;

            // Place town
            myAds.add2(town);
            townCount++;

            int rampWidth = rng.nextIntInRange(10, 35);
            int width = rng.nextIntInRange(3, 9);
            int ringRadius = Math.max(town.getBounds().sizeX() / 2 - rampWidth - 1, 1);
            int spireHeight = MathUtils.clampInt(((town.getBounds().sizeY() / 3) - width - 1), 5, 10);
            // The spire base sits 10 blocks above the town position.
            BlockVector spireNadirXZ = new BlockVector(position).addOffset(0, 10, 0);
            // The first pair is ten times as likely as the second; panColor is a random blend
            // between the two vectors of the chosen pair.
            WeightedList<Pair<BlockVector, BlockVector>> bgm = new WeightedList<>();
            bgm.add(10, new ImmutablePair<>(new BlockVector(89,76,43), new BlockVector(77,63,30)));
            bgm.add(1, new ImmutablePair<>(new BlockVector(62, 89, 43), new BlockVector(5,48,0)));
            Pair<BlockVector, BlockVector> thePair = bgm.lookup(rng.nextFloat());
            BlockVector panColor = BlockVector.fromVector(MathUtils.lerpVector4d(MutableVector.fromBlockVector(thePair.getLeft()), MutableVector.fromBlockVector(thePair.getRight()), rng.nextFloat()));
            // One cross spawn per entry tagged 101, running from the raised base to the entry's
            // horizontal position at the base's height.
            for (Placement entryP : town.getEntriesAt(101)) {
                MutableVec3i entryPos = MutableVec3i.fromPlanar(entryP.getCenter());
                MutableVector origin = new MutableVector(entryPos.getX(), spireNadirXZ.getBlockY(), entryPos.getY());
                MutableVector dest = MathUtils.lerpVector4d(MutableVector.fromBlockVector(spireNadirXZ), origin, rng.nextDoubleInRange(0.3, 0.6));
                LayoutCandidate randomSpawn = LayoutCandidate.createCross(
                        chunkCoord,
                        spireNadirXZ,
                        BlockVector.fromVector(origin),
                        panColor, 100, 8, 3, 20, 15, 10, 10); // generate spire
                if (randomSpawn != null)
                allSpawns.add2(randomSpawn);
            }
            // A second cross spawn is centred on the town position with different size values,
            // followed by a single spawn covering the town's bounds.
            LayoutCandidate randomSpawn = LayoutCandidate.createCross(
                    chunkCoord,
                    position,
                    position,
                    panColor, 10, 10, 3, 15, 8, 5, 10); // generate spire
            allSpawns.add2(randomSpawn);
            LayoutCandidate poolSpawn = LayoutCandidate.createSingle(chunkCoord.getZ(), town.getBounds(), 1, 30);
            allSpawns.add2(poolSpawn);
        }
    }

    /**
     * Member count used by the queue ordering in placeSpires.
     */
    private static int clusterSize(PointCluster cluster) {
        return cluster.getMembers().size();
    }

    private static Integer clusterSizeBoxed(PointCluster cluster) {
        return cluster.getMembers().size();
    }
}
