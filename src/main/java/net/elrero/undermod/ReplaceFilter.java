/*
 * When ref is one of the mapping's values, it is replaced with the mapping's entry named after the
 * direction, resolved at pos; other refs pass unchanged.
 */
package net.elrero.undermod;

class ReplaceFilter extends BlockFilter {
    final Fluid2 replacer;
    final Direction2 source;

    ReplaceFilter(Fluid2 replacer, Direction2 source) {
        this.replacer = replacer;
        this.source = source;
    }

    @Override
    public Block2 apply(ChunkView chunk, BlockVector pos, Block2 ref) {
        if (replacer.containsValue(ref)) {
            return replacer.get(Directions.nameOf(source)).resolveAt(pos);
        }
        return ref;
    }
}
