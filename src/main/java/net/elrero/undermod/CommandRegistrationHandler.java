/*
 * Listens on the Forge event bus for command registration and adds the locate-underbiome command
 * to the dispatcher each time that event fires.
 */
package net.elrero.undermod;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CommandRegistrationHandler {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        LocateUnderbiomeCommand.register(event.getDispatcher());
    }
}
