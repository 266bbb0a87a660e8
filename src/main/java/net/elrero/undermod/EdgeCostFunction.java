package net.elrero.undermod;

/**
 * Computes a key cost for a target node based on the data in the parent node.
 * 
 * @param <T> Type of the nodes linked by the edges being traversed.
 */
public interface EdgeCostFunction<T extends TreeNode<T>>
{
	/**
	 * The return value is compared against the neighbour's stored cost; only a lower one is kept.
	 */
	int operate(int parentCost, Edge<T> link);
}
