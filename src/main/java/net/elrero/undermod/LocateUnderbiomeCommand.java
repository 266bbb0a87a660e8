/*
 * Adds a locate-underbiome command that finds the nearest instance of a chosen underbiome around
 * the calling player. register builds the command tree and hands execution to locateUnderbiome.
 * That method fills the world's region cache for each nearby region, and from each region's agents
 * keeps those whose class matches the requested underbiome. It turns them into candidate points
 * and picks the point closest to the player. The result is sent as a clickable coordinate message
 * with a distance; when nothing is found the command fails with a translated not-found error.
 */
package net.elrero.undermod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.ClickEvent.Action;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentUtils;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public class LocateUnderbiomeCommand {
    /**
     * Serves both as the radius for getNearbyRegions and as the horizontal and vertical radius of
     * the query box.
     */
    public static final int SEARCH_LIMIT = 5461;
    /**
     * Builds the failure message from a translation key, with the underbiome's serialized name as
     * its argument.
     */
    private static final DynamicCommandExceptionType NOT_FOUND = new DynamicCommandExceptionType(message -> {
        return Component.m_237110_("undermod.commands.locate.not_found", new Object[]{message});
    });

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only sources passing m_6761_(2), a permission level of 2, can see or run the command.
        LiteralArgumentBuilder<CommandSourceStack> command = (LiteralArgumentBuilder) Commands.m_82127_("locate-underbiome").requires((stack) -> {
            return stack.m_6761_(2);
        });
        // The argument is parsed through BiomeArgument, so only names of Underbiome constants are
        // accepted.
        ArgumentBuilder<CommandSourceStack, ?> biomeArg = Commands.m_82129_("underbiome", BiomeArgument.biomeArgument()).executes((context) -> {
            return locateUnderbiome((CommandSourceStack) context.getSource(), (Underbiome) context.getArgument("underbiome", Underbiome.class));
        });
        command.then(biomeArg);
        dispatcher.register((LiteralArgumentBuilder) command);
    }

    /**
     * Returns 1 on success; every failure, including a world with no region cache, ends in the
     * NOT_FOUND exception.
     */
    private static int locateUnderbiome(CommandSourceStack stack, Underbiome underbiome) throws CommandSyntaxException {
        ServerPlayer player = stack.m_81375_();
        WorldGenCache worldCache = UnderWorldSavedData.getRegionsFor(player.m_284548_());
        MutableVector origin = new MutableVector(player.m_20182_().m_7096_(), player.m_20182_().m_7098_(), player.m_20182_().m_7094_());
        MutableVector nearest = null;
        if (worldCache != null) {
            MutableVec3i playerPos = MutableVec3i.fromPlanar(origin);
            List<MutableVec3i> chunks = RegionGenerator.getNearbyRegions(playerPos, SEARCH_LIMIT);
            // The serialized name is turned into an id and then into an agent class, and
            // candidates are matched against that class.
            short targetId = UnderbiomeRegistry.toId(underbiome.m_7912_());
            Class<?> targetClass = EntityRegistry.getInstance().getEntityClass(targetId);
            // Compares squared distances to the player's exact position, which keeps the same
            // order as true distances without a square root.
            Comparator<MutableVector> comparator = (a, b) -> {
                return Double.compare(MutableVector.difference(a, origin).lengthSquared(), MutableVector.difference(b, origin).lengthSquared());
            };
            IntBoundingBox box = IntBoundingBox.fromColumnRadius(playerPos, SEARCH_LIMIT, SEARCH_LIMIT);

            // Collect candidate positions of the requested underbiome in every nearby region
            List<MutableVector> positions = new ArrayList<>();
            chunks.forEach(cp -> {
                // Each region is generated into the cache before its agents are read, so regions
                // not yet visited can still yield results.
                worldCache.generateInto(cp, UnderWorldSavedData.getInstance(player.m_284548_()).getGenerator(player.m_284548_()), ChunkView.chunkOf(playerPos));
                ReadOnlyContainer container = worldCache.getAgents(cp);
                if (container != null) {
                    // Uses exact class equality, so agents of subclasses of the target class are
                    // not counted.
                    List<Agent> entries = container.query(box).stream().filter(e -> e.getClass().equals(targetClass)).toList();
                    positions.addAll(entries.stream().flatMap(e -> {
                        List<Placement> placements = e.getLowEntries();
                        if (placements.isEmpty()) {
                            // An agent with no low placements gives one candidate at its bounds'
                            // horizontal center with a fixed height of 63.
                            return Stream.of(new MutableVector(e.bounds().center().getVecX(), 63, e.bounds().center().getVecZ()));
                        } else {
                            return placements.stream().map(Placement::toVector);
                        }
                    }).toList());
                }
            });
            // When several candidates are equally close, Stream.min keeps the first of them in
            // list order.
            Optional<MutableVector> nearestOpt = positions.stream().min(comparator);
            if (nearestOpt.isPresent()) {
                nearest = nearestOpt.get();
            }
        }
        if (nearest == null) {
            throw NOT_FOUND.create(underbiome.m_7912_());
        } else {
            // Coordinates are floored, so a candidate at x = -3.5 reports block -4.
            BlockPos pos = new BlockPos(MathUtils.floorToInt(nearest.getVecX()), MathUtils.floorToInt(nearest.getVecY()), MathUtils.floorToInt(nearest.getVecZ()));
            MutableComponent component = ComponentUtils.m_130748_(Component.m_237110_("chat.coordinates", pos.m_123341_(), pos.m_123342_(), pos.m_123343_())).m_130938_((style) -> {
                // Clicking only places a /tp command with these coordinates in the chat box; it
                // does not run it.
                return style.m_131140_(ChatFormatting.GREEN).m_131142_(new ClickEvent(Action.SUGGEST_COMMAND, "/tp @s " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_())).m_131144_(new HoverEvent(net.minecraft.network.chat.HoverEvent.Action.f_130831_, Component.m_237115_("chat.coordinates.tooltip")));
            });
            // The reported distance is measured from the unfloored candidate in three dimensions
            // and then floored, e.g. 12.9 shows as 12.
            int distance = MathUtils.floorToInt(MutableVector.difference(nearest, origin).length());
            stack.m_288197_(() -> {
                return Component.m_237110_("undermod.commands.locate.success", underbiome.m_7912_(), component, distance);
            }, false);
            return 1;
        }
    }
}
