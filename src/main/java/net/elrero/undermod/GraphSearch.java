package net.elrero.undermod;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Tools for computing properties on graph structures.
 */
public class GraphSearch
{
	/**
	 * Compute spread costs on an arbitrary graph rooted at a single node, always expanding the cheapest queued node
	 * first. A node's cost is read from its index under the given key, falling back to the start cost when none is
	 * stored.
	 * 
	 * Note that costs are NOT reset for nodes that don't get visited. Costs from a prior simulation will remain if they
	 * are not overwritten. If there's a chance whatever key is used may not have received a cost, be sure to initialize
	 * it with a valid value before calling this method.
	 * 
	 * @param root The node to start from.
	 * @param key Identifying key for the cost to store into nodes.
	 * @param startCost Cost assumed for nodes that have no cost stored under the key.
	 * @param costFunction Computes a neighbour's cost from the current node's cost and the connecting edge.
	 * @return Returns the set of all nodes that were touched by the spread.
	 */
	public static <T extends TreeNode<T>> Set<T> spreadCosts(T root, String key, int startCost, EdgeCostFunction<T> costFunction)
	{
		// The queue orders nodes by the cost stored under the key, and the comparator reads it
		// live. A queued node whose cost drops must be removed and re-added, as below.
		Queue<T> queue = new PriorityQueue<>(new NodeCostComparator<T>(key, startCost));
		queue.add(root);
		
		Set<T> seen = new HashSet<>();
		
		while(!queue.isEmpty())
		{
			T currentNode = queue.poll();
			// A polled node is final. It is skipped as a neighbour from now on, so its cost is
			// never lowered again.
			seen.add(currentNode);
			
			int baseCost = currentNode.getIndex().getInt(key, startCost);
			
			for(Edge<T> link : currentNode.getEntries())
			{
				T otherNode = link.getTo();
				
				if(seen.contains(otherNode))
					continue;

				// Membership is checked before the cost is written, because writing a queued
				// node's cost invalidates its place in the heap.
				boolean present =  queue.contains(otherNode);
				
				// With spreadLimited's function max(base, anchorY), a base of 5 and an anchor at Y
				// 9 give a cost of 9.
				int queryCost = costFunction.operate(baseCost, link);
				
				
				// Only a strictly lower cost is written. A stale cost from an earlier run that is
				// already at or below the candidate survives.
				if(queryCost < otherNode.getIndex().getInt(key, startCost))
				{
					otherNode.getIndex().setInt(key, queryCost);
					// Re-insert the node so the queue sees its lowered cost.
					if(present)
					{
						queue.remove(otherNode);
						queue.add(otherNode);
					}
				}
				
				// A neighbour is queued even if its cost did not drop, so every reachable node is
				// polled and returned.
				if(!present)
				{
					queue.add(otherNode);
				}
			}
		}
		
		return seen;
	}

	/**
	 * Calculate distances across an arbitrary graph rooted at one or more starting nodes. Distance costs of 0 are
	 * assigned to the input nodes. This is a special case of floodFill().
	 * 
	 * If provided with anything other than null for the key argument, every reached node keeps its distance under that
	 * key. Reached nodes without a valid distance get the value -1, which should be treated as undefined.
	 * 
	 * If you provide null as the distance key, the resulting calculation will not leave any distance values in the
	 * input graph.
	 * 
	 * @return Returns the set of all nodes that were connected to the flood fill from a node in the input list.
	 */
	public static <T extends TreeNode<T>> Set<T> floodDistances(List<? extends T> inputs, @Nullable String distanceKey)
	{
		return floodFill(inputs, null, null, null, distanceKey);
	}
	
	/**
	 * Generic flood fill, with links passing through an optional filter and links and nodes passing through optional
	 * action visitors. Note that if you provide input vertices, they will be passed to the visitors even if they're
	 * ultimately rejected by the link filters since they are simply marked as seen.
	 * 
	 * @param inputs All nodes from which to start the flood fill.
	 * @param linkFilter Optional means of rejecting links.
	 * @param nodeValidator Optional visitor invoked on each node taken from the queue.
	 * @param linkVisitor Optional visitor invoked on each link leaving a node taken from the queue.
	 * @param distanceKey Optionally, a key to label the distance at which a node is found. If this is null, no
	 * distances will be permanently recorded.
	 * @return Returns the set of all nodes that were connected to the flood fill from a node in the input list.
	 */
	public static <T extends TreeNode<T>> Set<T> floodFill(List<? extends T> inputs, @Nullable LinkFilter<T> linkFilter, @Nullable NodeVisitor<T> nodeValidator, @Nullable EdgeVisitor<T> linkVisitor, @Nullable String distanceKey)
	{
		// With no key given, a fixed scratch key is used, and it is removed again in the clean-up
		// pass.
		String key = distanceKey != null ? distanceKey : "ubga.ms.d";

		// Breadth-first search, hence a FIFO queue.
		Queue<T> queue = new LinkedList<>();
		
		Set<T> seen = new HashSet<>();
		
		/**
		 * Assemble the known start cases as the starting seeds for the search.
		 */
		for(T root : inputs)
		{
			// Inputs start at distance 0 and are marked seen, so links leading back to them are
			// never followed.
			root.getIndex().setInt(key, 0); // add zero labels for the input tags so we can probe them
			queue.add(root);
			seen.add(root);
		}
		
		while(!queue.isEmpty())
		{
			T pathNode = queue.poll(); // current node (front of the queue)
			seen.add(pathNode);

			// Every queued node was labelled before queueing, so the default of 0 only covers
			// nodes labelled by no one.
			int distance = pathNode.getIndex().getInt(key, 0); // distance used for new node assignment
			
			// Invoke any additional processing with this node.
			if(nodeValidator != null)
				nodeValidator.operate(pathNode, distance);
			
			// Examine the things connected to this node.
			for(Edge<T> link : pathNode.getEntries())
			{
				// Invoke the link visitor on this link.
				if(linkVisitor != null)
					linkVisitor.operate(link, distance);
				
				// Pass if this has already been seen.
				if(seen.contains(link.getTo()))
					continue;
				
				// Continue if the link filter rejected this (rejection is explicit; null is acceptance)
				if(linkFilter != null && !linkFilter.canCrossLink(link))
					continue;

				// Avoid double-queueing.
				if(!queue.contains(link.getTo()))
				{
					// The distance is fixed when a node is first queued. With FIFO order that is
					// the fewest hops from any input.
					link.getTo().getIndex().setInt(key, distance + 1);
					queue.add(link.getTo());
				}
			}
		}
		
		// Clean up any nodes that we visited but failed to label over the course of the search.
		for(T node : seen)
		{
			// If we don't want to record distances, remove them all.
			if(distanceKey == null)
				node.getIndex().removeInt(key);
			// Or if we do make sure any failures have a value of -1.
			// This guarantees that failed nodes will not return the
			// default value of 0 (i.e., the first input).
			else if(node.getIndex().getInt(key, -1) < 0)
				node.getIndex().setInt(key, -1);
		}
		
		return seen;
	}

	/**
	 * Stores, per node, the lowest "highest anchor Y" over paths from start. It then floods back
	 * from the targets, crossing only links anchored no higher than the from-node's stored height
	 * (or maxHeight when it has none). Nodes the flood misses are set to maxHeight. It returns
	 * every node the spread touched.
	 */
	public static <T extends TreeNode<T>> Set<T> spreadLimited(T start, List<T> targets, String keyHeight, int maxHeight, @Nullable String reached)
	{
		// A start cost of Integer.MAX_VALUE makes unlabelled nodes rank as unreachable. Path cost
		// is the highest anchor Y on the path.
		Set<T> everybody = spreadCosts(start, keyHeight, Integer.MAX_VALUE, (base, link) -> Math.max(base, link.getAnchor().getBlockY()));

		String reachedKey = reached != null ? reached : "ubga.f.f";

		// The node visitor only labels. Distances go to the scratch key and are discarded.
		floodFill(targets, (link) -> link.getAnchor().getBlockY() <= link.getFrom().getIndex().getInt(keyHeight, maxHeight), (vertex, dist) -> vertex.addLabel(reachedKey), null, null);
		
		for(T node : everybody)
		{
			if(node.hasLabel(reachedKey))
			{
				// A label under the default key is only temporary.
				if(reached == null)
					node.removeLabel(reachedKey);
			}
			else
			{
				node.getIndex().setInt(keyHeight, maxHeight);
			}
		}
		
		return everybody;
	}
}
