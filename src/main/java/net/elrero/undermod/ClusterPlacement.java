/*
 * Pairs a starting cluster and anchor point with the chain of nodes grown from them.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

class ClusterPlacement {
    public PointCluster cluster;
    public MutableVector anchor;
    public List<GraphNode2> chain = new ArrayList<GraphNode2>();
}
