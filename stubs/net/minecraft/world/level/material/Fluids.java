// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.world.level.material;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The vanilla fluids; BY_NAME lists them under their vanilla ids (namespace "minecraft") for the fluid registry. */
public class Fluids {
    private static final Map<String, Fluid> byName = new LinkedHashMap<>();
    public static final Map<String, Fluid> BY_NAME = Collections.unmodifiableMap(byName);

    public static final Fluid f_76191_ = register("empty", new Fluid(true, 0));
    public static final Fluid f_76193_ = register("water", new Fluid(false, 5));
    public static final Fluid f_76195_ = register("lava", new Fluid(false, 30));

    private static Fluid register(String name, Fluid fluid) {
        byName.put(name, fluid);
        return fluid;
    }
}
