// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.fml.javafmlmod;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

/**
 * Finds the classes annotated with @Mod.EventBusSubscriber beside the mod class (same package and
 * below, in the same directory or jar) and registers them on the mod bus or on
 * MinecraftForge.EVENT_BUS when their side matches.
 */
public class AutomaticEventSubscriber {
    private static final byte[] MARKER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);

    public static void inject(FMLModContainer container, Class<?> modClass, Dist dist) throws IOException {
        // Forge takes subscriber classes from its annotation scan of the whole mod file. This stub
        // only finds classes at or below the mod class's package whose bytes contain the
        // annotation descriptor.
        for (String className : findClassNames(modClass)) {
            Class<?> type;
            try {
                type = Class.forName(className, false, modClass.getClassLoader());
            } catch (ClassNotFoundException e) {
                // A found class that fails to load is skipped here, while Forge stops the mod load
                // with an exception.
                continue;
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(dist))
                continue;
            if (!subscriber.modid().isEmpty() && !subscriber.modid().equals(container.getModId()))
                continue;
            if (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD)
                container.getEventBus().register(type);
            else
                MinecraftForge.EVENT_BUS.register(type);
        }
    }

    /** Classes under the mod class's package whose bytes mention the subscriber annotation. */
    private static List<String> findClassNames(Class<?> modClass) throws IOException {
        Path root;
        FileSystem jar = null;
        try {
            Path location = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(location)) {
                root = location;
            } else {
                jar = FileSystems.newFileSystem(location);
                root = jar.getPath("/");
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        List<String> names = new ArrayList<>();
        try {
            Path packageDir = root.resolve(modClass.getPackageName().replace('.', '/'));
            try (Stream<Path> files = Files.walk(packageDir)) {
                for (Path file : (Iterable<Path>) files.sorted()::iterator) {
                    if (!file.toString().endsWith(".class") || !mentionsMarker(file))
                        continue;
                    String relative = root.relativize(file).toString().replace('\\', '/');
                    names.add(relative.substring(0, relative.length() - ".class".length()).replace('/', '.'));
                }
            }
        } finally {
            if (jar != null)
                jar.close();
        }
        return names;
    }

    private static boolean mentionsMarker(Path file) throws IOException {
        byte[] bytes;
        try (InputStream in = Files.newInputStream(file)) {
            bytes = in.readAllBytes();
        }
        outer:
        for (int i = 0; i + MARKER.length <= bytes.length; i++) {
            for (int j = 0; j < MARKER.length; j++)
                if (bytes[i + j] != MARKER[j])
                    continue outer;
            return true;
        }
        return false;
    }
}
