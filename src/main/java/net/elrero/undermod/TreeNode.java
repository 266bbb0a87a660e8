/*
 * Describes a positioned graph node that carries string labels and links to other nodes through
 * anchored edges.
 */
package net.elrero.undermod;

import java.util.Collection;

public interface TreeNode<T extends TreeNode<T>> extends Vec3Provider
{
    //===============================================
    // UTILITIES

    DataStore getIndex();

    Collection<Edge<T>> getEntries();

    void addLabel(String label);

    void removeLabel(String label);

    boolean hasLabel(String label);

    void attach(T node, Edge<T> edge);

    void detach(T node);
}
