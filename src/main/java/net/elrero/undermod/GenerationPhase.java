package net.elrero.undermod;

/**
 * Differentiates the two distribution passes within a single chunk.
 *
 * <ul>
 *   <li>{@link #MAIN_GENERATION} -- the main per-chunk pass.</li>
 *   <li>{@link #POST_GENERATION} -- the later pass.</li>
 * </ul>
 */
public enum GenerationPhase {
    /**
     * The order matters only where code compares these constants by name.
     */
    MAIN_GENERATION,
    POST_GENERATION;
}
