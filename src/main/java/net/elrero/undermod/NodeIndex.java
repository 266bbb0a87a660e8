/*
 * Holds nodes in insertion order and answers nearest-node queries through Vectors.
 */
package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

public class NodeIndex
{
	private List<Node> nodes;
	public NodeIndex()
	{
		nodes = new ArrayList<>();
	}
	
	public void add(Node n)
	{
		nodes.add(n);
	}
	
	/**
	 * Returns the node after the nearest one in insertion order, or the nearest itself if it is
	 * last. For example, with A, B, C and B nearest, it returns C. It returns null when the index
	 * is empty or no index is found.
	 */
	public Node nextNode(MutableVector position)
	{
		if (nodes.isEmpty())
			return null;
		int index = Vectors.nearestIndex(nodes, position);
		if (index < 0)
			return null;
		if (index == nodes.size() - 1)
			return nodes.get(index);
		return nodes.get(index + 1);
	}
	
	public Node findNode(MutableVector position)
	{
		return Vectors.nearest(nodes, position);
	}
}
