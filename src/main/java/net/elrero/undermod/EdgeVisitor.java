package net.elrero.undermod;

/**
 * An action to take on a link on which there is activity during a flood fill operation.
 *
 * @param <T> Type of the nodes linked by the edges being traversed.
 */
public interface EdgeVisitor<T extends TreeNode<T>>
{
	/**
	 * Called for every link of each dequeued node, before the seen and filter checks.
	 */
	void operate(Edge<T> link, int distance);

}
