/*
 * Enum of two test layer kinds; pick returns one uniformly from the given Random, using a fixed
 * list built once from values().
 */
package net.elrero.undermod;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

enum TestLayerType {

    TEST_SURFACE,
    TEST_CAVERNS;

    private static final List<TestLayerType> LAYERS = Collections.unmodifiableList(Arrays.asList(values()));
    private static final int COUNT = LAYERS.size();

    public static TestLayerType pick(Random random){
        return LAYERS.get(random.nextInt(COUNT));
    }
}
