/*
 * Hook run by LevelHolder.generate after prepare to add subnodes to a node.
 */
package net.elrero.undermod;

public interface Decorator
{
    void generateSubnodes(LevelHolder parent, WorldView flags, Grid<Boolean> callback);
}
