/*
 * Weighted pool of expansion lists, primary and fallback, plus a tunnel template.
 */
package net.elrero.undermod;

import java.util.List;

class RuinPool {
    public List<Expansion<? extends PhysicsBody>> pieces;
    public List<Expansion<? extends PhysicsBody>> fallbackPieces;
    TunnelPiece template;
    public int weight;
}
