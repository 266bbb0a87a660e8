/*
 * Tracks a named state and cross-fades the parameters it produces when the state changes. setState
 * records the new and previous states and the transition start. Each update recomputes the current
 * state's layer, mixes in the previous layer while the blend is incomplete, and applies the result
 * to currentValue through the source with the time elapsed since the last update.
 */
package net.elrero.undermod;

public class StateTracker<T>
{
	private static final float EPSILON = 1.0e-4f;

	private final ParameterSet<T> source;
	private String currentState;
	private String previousState;
	private float transitionStart;
	private float transitionDuration;
	private final FloatMap currentValue;
	private final FloatMap currentLayer;
	private final FloatMap previousLayer;
	private float lastTime;

	public StateTracker(ParameterSet<T> source, String initialState)
	{
		this.source = source;
		currentState = initialState;
		previousState = initialState;
		currentLayer = new FloatMap();
		previousLayer = new FloatMap();
		this.currentValue = new FloatMap(source.getDefaults());
		transitionStart = 0f;
		lastTime = 0f;
	}

	public void setState(String newState, int base, float localTime, float duration)
	{
		// A switch to the same state, or to a name the source does not contain, is ignored and
		// leaves any running transition untouched.
		if (!currentState.equals(newState) && source.contains(newState))
		{
			previousState = currentState;
			currentState = newState;
			transitionStart = base + localTime;
			transitionDuration = duration;
		}
	}

	public void update(Anchored<T> context, int base, float time, T selector)
	{
		float effectiveTime = base + time;
		float relative = Math.max(effectiveTime - transitionStart, 0f);
		// The blend rises linearly from 0 to 1 over the duration. With duration 2 and 0.5 elapsed
		// it is 1 - 1.5/2 = 0.25. A duration at or below EPSILON, including the initial 0, jumps
		// straight to 1.
		float blend = transitionDuration > EPSILON ? 1f - (Math.max(transitionDuration - relative, 0f) / transitionDuration) : 1f;
		updateLayer(currentLayer, currentState, effectiveTime, relative, context);

		// The previous state is only evaluated while the transition is still incomplete.
		if (blend < (1f - EPSILON))
		{
			updateLayer(previousLayer, previousState, effectiveTime, relative, context);
			FloatMap.blend(previousLayer, currentLayer, blend);
		}
		// lastTime starts at 0, so the first update passes the full base + time as its step.
		source.applyClamped(currentValue, currentLayer, selector, effectiveTime - lastTime);
		lastTime = effectiveTime;
	}

	private void updateLayer(FloatMap layer, String state, float base, float time, Anchored<T> context)
	{
		StateUpdater updater = source.getEntry(state);
		if (updater != null)
		{
			updater.updateState(layer, base, time, context);
		}
	}
}
