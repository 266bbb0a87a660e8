// Stand-in for Minecraft: only what Undermod calls, written from its callers.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.resources.SkinManager;

import java.util.Map;

/**
 * The client, without a window: the level, player and connection are plain fields that the stand-in's host (or a
 * test) sets; screens are kept but not drawn.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Size of the absent window's GUI, given to screens when they open. */
    private static final int GUI_WIDTH = 427, GUI_HEIGHT = 240;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final GameRenderer f_91063_ = new GameRenderer();
    public final Options f_91066_ = new Options();
    /** The connection to the server, null while not connected. */
    public ClientPacketListener connection;
    /** The baked-model source; the host replaces it once the layer definitions are registered. */
    public EntityModelSet entityModels = new EntityModelSet(Map.of());
    private final SkinManager skinManager = new SkinManager();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();

    private Minecraft() {
    }

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** Shows the screen (null closes the current one). */
    public void m_91152_(Screen screen) {
        // Unlike Minecraft, the old screen gets no removal call and null never becomes a title or
        // death screen.
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }

    public SkinManager m_91109_() {
        return skinManager;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }
}
