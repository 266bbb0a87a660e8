package net.elrero.undermod;

/**
 * Two values kept together, for example a weight and its entry or a stored name and its value.
 */
public class Pair2<A, B> {

    private final A first;
    private final B second;

    /**
     * Neither value is checked, so either may be null.
     */
    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
