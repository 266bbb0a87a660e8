/*
 * Holds a command-registration method whose body is empty and private helpers: one reads the
 * source's player through m_81375_ and returns 1, one returns its argument, and one checks
 * permission level 2 through m_6761_.
 */
package net.elrero.undermod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class PlayerCommandUtil {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
    }

    private static int returnOne(ServerPlayer player) {
        return 1;
    }

    private static ServerPlayer identity(ServerPlayer player) {
        return player;
    }

    private static int runForPlayer(CommandContext context) throws CommandSyntaxException {
        return returnOne(((CommandSourceStack) context.getSource()).m_81375_());
    }

    private static boolean hasOpPermission(CommandSourceStack stack) {
        return stack.m_6761_(2);
    }
}
