// Stand-in for Forge: only what Undermod calls, written from its callers.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static class ChannelBuilder {
        private final ResourceLocation name;
        private Supplier<String> networkProtocolVersion;
        private Predicate<String> clientAcceptedVersions;
        private Predicate<String> serverAcceptedVersions;

        private ChannelBuilder(ResourceLocation name) {
            this.name = name;
        }

        public static ChannelBuilder named(ResourceLocation name) {
            return new ChannelBuilder(name);
        }

        public ChannelBuilder networkProtocolVersion(Supplier<String> version) {
            this.networkProtocolVersion = version;
            return this;
        }

        public ChannelBuilder clientAcceptedVersions(Predicate<String> accepted) {
            this.clientAcceptedVersions = accepted;
            return this;
        }

        public ChannelBuilder serverAcceptedVersions(Predicate<String> accepted) {
            this.serverAcceptedVersions = accepted;
            return this;
        }

        /** Both ends of the loopback run this build, so each must accept its own protocol version. */
        public SimpleChannel simpleChannel() {
            String version = networkProtocolVersion.get();
            // Forge compares accepted versions with the other end's version during the connection
            // handshake. This stub throws at build time when either predicate rejects the
            // channel's own version.
            if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version))
                throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
            return new SimpleChannel(name, version);
        }
    }
}
