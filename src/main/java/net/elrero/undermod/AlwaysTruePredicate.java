/*
 * A predicate whose test returns true for any object, including null.
 */
package net.elrero.undermod;

import java.util.function.Predicate;

class AlwaysTruePredicate implements Predicate<Object> {
    @Override
    public boolean test(Object configObject) {
        return true;
    }
}
