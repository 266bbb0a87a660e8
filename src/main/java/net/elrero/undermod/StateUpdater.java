/*
 * Callback that updates a FloatMap from two frequencies and an anchored signal.
 */
package net.elrero.undermod;

public interface StateUpdater<T> {
	void updateState(FloatMap result, float oldFrequency, float frequency, Anchored<T> signal);
}
