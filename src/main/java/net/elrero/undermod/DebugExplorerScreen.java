/*
 * Holds the state of a client-side debug explorer screen: a pan offset, a zoom factor and a drag
 * flag, along with three key mappings and texture and layout constants. Left-button drags pass
 * through the dragging flag, so the first drag event only arms it and later events reach onDrag.
 * Scroll input scales zoom within rough bounds. The toggle key is handled before the superclass.
 * toScreen turns a world point into content-area pixels from the current pan and zoom, and the
 * draw helpers drawPoint, drawLink and drawSegment all end in a fill or in drawSegment3D.
 */
package net.elrero.undermod;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class DebugExplorerScreen extends Screen {
    private static final ResourceLocation WINDOW_TEXTURE = new ResourceLocation("undermod",
            "textures/gui/debug/explorer/window.png");
    private static final ResourceLocation BACKGROUND_TEXTURE = new ResourceLocation("undermod",
            "textures/gui/debug/explorer/background.png");
    private static final int TEXTURE_SIZE = 512;
    private static final int ICON_SIZE = 16;
    private static final Component TITLE = Component.m_237115_("gui.undermod.debug.explorer");
    private static final int WINDOW_WIDTH = 315;
    private static final int WINDOW_HEIGHT = 210;
    private static final int HEADER_HEIGHT = 9;
    /**
     * One icon height plus two pixels of spacing, so 18 with ICON_SIZE at 16.
     */
    private static final int ROW_HEIGHT = ICON_SIZE + 2;
    private static final int CONTENT_WIDTH = 297;
    private static final int CONTENT_HEIGHT = 183;
    private static final double MAX_COORD = 16384.0;
    private static final double MAP_SCALE = 26590.426229508197;
    private static final double BLOCK_SCALE = 0.01116943359375;
    private boolean loaded = false;
    private MutableVec3i selected = null;
    private Vector2 pan = new Vector2();
    /**
     * Multiplied up or down by the scroll handler, which keeps it roughly between 0.09 and 11.
     */
    private double zoom = 1.0;
    private boolean ready;
    /**
     * Set by the first left-button drag event and cleared by any drag with another button.
     */
    private boolean dragging;
    public final KeyMapping toggleKey = new KeyMapping("key.undermod.umeo", GLFW.GLFW_KEY_F7, "key.categories.misc");
    public final KeyMapping zoomInKey = new KeyMapping("key.undermod.umezi", GLFW.GLFW_KEY_F7, "key.categories.misc");
    public final KeyMapping zoomOutKey = new KeyMapping("key.undermod.umezo", GLFW.GLFW_KEY_F7, "key.categories.misc");
    private WorldGenCache treeModel;

    public DebugExplorerScreen() {
        super(Component.m_237119_());
    }

    @Override
    protected void m_7856_() {
    }

    @Override
    public void m_7379_() {
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // A drag with any other button clears the flag and returns false, leaving the event
        // unconsumed, so a later left drag must arm the flag again.
        if (button != 0) {
            dragging = false;
            return false;
        } else if (!dragging) {
            dragging = true;
        } else {
            onDrag(dragX, dragY);
        }
        return true;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // A positive delta multiplies zoom by 1.1 while it is under 10, so it can overshoot to
        // just under 11. Zero or negative delta multiplies by 0.9 while above 0.1, so it can fall
        // to just above 0.09. For example, 1.0 becomes about 1.1 after one step up. The float
        // literals make the factors slightly inexact. The event is reported handled either way.
        if (delta > 0) {
            if (zoom < 10)
                zoom *= 1.1f;
        } else if (zoom > 0.1f)
            zoom *= 0.9f;
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // A key event matching toggleKey is consumed here, and the superclass never sees it.
        if (toggleKey.m_90832_(keyCode, scanCode)) {
            Minecraft.m_91087_().f_91074_.m_6915_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Offsets add up across calls, and toScreen subtracts the running total.
     */
    public void panBy(double x, double y) {
        // The pan starts at the origin and is moved by the given offset.
        pan.translate(x, y);
    }

    private void onDrag(double x, double y) {
    }

    private Vector2 screenToWorld(double x, double y) {
        return new Vector2();
    }

    /**
     * Takes Vector2.minus of point and pan, scales the result by BLOCK_SCALE times zoom, then adds
     * the content-area midpoint (148.5, 91.5). With zoom 1, a point 1000 units right of the pan
     * lands about 11.17 pixels right of centre, at x ≈ 159.67.
     */
    private Vector2 toScreen(Vector2 point) {
        return Vector2.minus(point, pan).scale(BLOCK_SCALE * zoom).add(new Vector2(CONTENT_WIDTH / 2.0, CONTENT_HEIGHT / 2.0));
    }

    private void drawFrame(GuiGraphics screen, int x, int y, int u, int v) {
    }

    private void drawBackground(GuiGraphics screen) {
    }

    private void drawRuler(GuiGraphics result, int offset, double increments, int color) {
    }

    public void drawContents(GuiGraphics p) {
    }

    private void drawOverlay(GuiGraphics p) {
    }

    private void drawNode(GuiGraphics p, MutableVec3i pos, int rad, int color) {
    }

    private void drawEntry(GuiGraphics p, Agent agent, int color) {
    }

    private void drawItem(GuiGraphics iconRenderer, TownGenerator entry) {
    }

    private void drawChunk(GuiGraphics iconRenderer, TunnelStructure chunk) {
    }

    private void drawEntity(GuiGraphics p, CavernStructure node) {
    }

    /**
     * Fills a square of side 2 × radius centred on pos's x and y, ignoring z. For example, radius
     * 3 at (10, 10) covers 7 to 13 on both axes.
     */
    private void drawPoint(GuiGraphics p, MutableVec3i pos, int radius, int color) {
        p.m_280509_(pos.getX() - radius, pos.getY() - radius, pos.getX() + radius, pos.getY() + radius, color);
    }

    /**
     * Puts both ends at z = 0 so the link lies in the screen plane before it is handed to
     * drawSegment3D.
     */
    private void drawLink(GuiGraphics p, MutableVec3i from, MutableVec3i to, int color, int thickness) {
        drawSegment3D(p, new MutableVector(from.getX(), from.getY(), 0.0), new MutableVector(to.getX(), to.getY(), 0.0), color, thickness);
    }

    /**
     * Lifts the 2D points through MutableVector.fromPlanar so that planar and spatial segments
     * share one drawing routine.
     */
    private void drawSegment(GuiGraphics p, Vector2 from, Vector2 to, int color, int thickness) {
        drawSegment3D(p, MutableVector.fromPlanar(from), MutableVector.fromPlanar(to), color, thickness);
    }

    private void drawSegment3D(GuiGraphics p, MutableVector from, MutableVector to, int color, int thickness) {
    }

    public void drawHover(GuiGraphics p, int x, int y) {
    }
}
