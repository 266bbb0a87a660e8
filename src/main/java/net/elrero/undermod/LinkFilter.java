package net.elrero.undermod;

/**
 * Filters out links during a flood fill operation.
 * 
 * @param <T> Type of the nodes linked by the edges being traversed.
 */
public interface LinkFilter<T extends TreeNode<T>>
{
	/**
	 * Examine a link between two nodes.
	 * @param link The candidate link to traverse.
	 * @return Returns a boolean signaling whether the link can be crossed.
	 */
	boolean canCrossLink(Edge<T> link);
}
