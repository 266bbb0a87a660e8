package net.elrero.undermod;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the builders of generation bodies. Tags and modifiers collected here are handed to the
 * body that build creates.
 */
public abstract class NodeBuilder<T extends PhysicsBody> {
    private final DataStore tags = new DataStore();
    private final List<Decorator> modifiers = new ArrayList<>();

    /**
     * Creates (or completes) the body this builder configures.
     */
    public abstract PhysicsBody createInstance();

    /**
     * Builder tags overwrite the body's attributes of the same key; modifiers run while the body
     * generates.
     */
    @SuppressWarnings("unchecked")
    public T build() {
        PhysicsBody body = createInstance();
        // Tags are copied after the body is created, so they replace any attribute the body set up
        // for the same key.
        body.getAttributes().putAll(tags);
        // Modifiers are added in the order they were given to the builder.
        for (Decorator modifier : modifiers)
            body.addDecorator(modifier);
        // The cast is unchecked. A body that is not a T fails only where the caller uses the
        // result as a T.
        return (T) body;
    }

    public NodeBuilder<T> addModifier(Decorator modifier) {
        modifiers.add(modifier);
        return this;
    }

    /**
     * Runs after the body has placed itself, as a modifier.
     */
    public NodeBuilder<T> withAfterPlace(Decorator step) {
        // The step goes into the same list as addModifier, so it keeps its place among the other
        // modifiers.
        return addModifier(step);
    }

    public DataStore getTags() {
        return tags;
    }
}
