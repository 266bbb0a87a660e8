/*
 * Callback that turns a physics body into its debug label text.
 */
package net.elrero.undermod;

public interface DebugLabeler{
    String writeDebugOutput(PhysicsBody node);
}
