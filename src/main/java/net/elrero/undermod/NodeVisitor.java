package net.elrero.undermod;

/**
 * An action to take on a node on which there is activity during a flood fill operation.
 * 
 * @param <T> Type of the nodes being visited.
 */
public interface NodeVisitor<T extends TreeNode<T>>
{
	/**
	 * Called once per dequeued node, with its hop distance.
	 */
	void operate(TreeNode<T> node, int distance);
}
