/*
 * A graph node at a position that keeps a directed Edge to each neighbour, keyed by that
 * neighbour, plus lazily created labels and a DataStore. connect adds an edge in both directions,
 * each anchored at the target's block position, and setPosition moves those anchors when the node
 * moves.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class GraphNode2 implements TreeNode<GraphNode2> {

	private MutableVector position;

	public PointCluster biomeData;

	public TownGenerator climate;

	public CavernStructure heightmap;

	public List<TunnelStructure> layers;

	private DataStore data;

	private Set<String> tags;

	private final Map<TreeNode<GraphNode2>, Edge<GraphNode2>> edges;

	static void connect(GraphNode2 first, GraphNode2 second) {
		first.attach(second, new Edge<GraphNode2>(first, second, BlockVector.fromVector(second.toVector())));
		second.attach(first, new Edge<GraphNode2>(second, first, BlockVector.fromVector(first.toVector())));
	}

	/**
	 * A non-null parent is linked both ways at once, so the parent also gains an edge to this
	 * node.
	 */
	public GraphNode2(MutableVector position, GraphNode2 parent) {
		this.position = position;
		this.layers = new ArrayList<TunnelStructure>();
		this.edges = new LinkedHashMap<TreeNode<GraphNode2>, Edge<GraphNode2>>();
		if (parent != null) {
			GraphNode2.connect(this, parent);
		}
	}

	@Override
	public DataStore getIndex() {
		if (this.data == null) {
			this.data = new DataStore();
		}
		return this.data;
	}

	@Override
	public Collection<Edge<GraphNode2>> getEntries() {
		return Collections.unmodifiableCollection(this.edges.values());
	}

	@Override
	public void attach(GraphNode2 other, Edge<GraphNode2> edge) {
		// A second edge to the same neighbour replaces the first.
		this.edges.put(other, edge);
	}

	@Override
	public void detach(GraphNode2 other) {
		// Removes the edge on both sides, undoing connect.
		other.edges.remove(this);
		this.edges.remove(other);
	}

	@Override
	public void addLabel(String label) {
		if (this.tags == null) {
			this.tags = new LinkedHashSet<String>();
		}
		this.tags.add(label);
	}

	@Override
	public void removeLabel(String label) {
		if (this.tags == null) {
			return;
		}
		this.tags.remove(label);
	}

	@Override
	public boolean hasLabel(String label) {
		if (this.tags == null) {
			return false;
		}
		return this.tags.contains(label);
	}

	@Override
	public MutableVector toVector() {
		// Returns a copy, so changing it does not move the node.
		return new MutableVector(this.position);
	}

	public void setPosition(MutableVector position) {
		// The vector is stored as given, not copied.
		this.position = position;
		// update the anchor of every neighbour's edge that points back here
		for (Edge<GraphNode2> edge : this.getEntries()) {
			for (Edge<GraphNode2> backEdge : edge.getTo().getEntries()) {
				if (backEdge.getTo() != this) {
					continue;
				}
				backEdge.setAnchor(BlockVector.fromVector(position));
			}
		}
	}
}
