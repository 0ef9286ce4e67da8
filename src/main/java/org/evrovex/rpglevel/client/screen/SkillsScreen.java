/*
 * Shows the player's skills as a two-column grid in which each cell holds an icon, a scaled header
 * with level and max, and a progress bar between the previous and next XP thresholds. On init the
 * screen sends a REQ_SNAPSHOT request with an empty payload and adds two icon buttons above the
 * panel. The reply arrives through handleSnapshotPacket, which reads the entries and hands a task
 * to mc.execute. That task pushes the levels into ClientSkillsCache and, when a SkillsScreen is
 * the current screen, replaces its entry list. The draw method and indexAt repeat the same layout
 * arithmetic, so highlighting and clicks land on the drawn cells, and a click on a cell opens
 * SkillDetailScreen for that skill id.
 */
package org.evrovex.rpglevel.client.screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_490;

import org.evrovex.rpglevel.client.RpglevelClient;
import org.evrovex.rpglevel.clientcache.ClientSkillsCache;
import org.evrovex.rpglevel.network.RpgNetwork;

@Environment(EnvType.CLIENT)
public class SkillsScreen extends class_437 {
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Close on the same keybind that opens the screen
        class_304 kb = RpglevelClient.getOpenSkillsKey();
        // Passing null to method_1507 leaves this screen, and returning true consumes the key so
        // super does not also handle it. When getOpenSkillsKey returns null, every key goes to
        // super.
        if (kb != null && kb.method_1417(keyCode, scanCode)) {
            class_310.method_1551().method_1507(null);
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    @Environment(EnvType.CLIENT)
    private static class Entry {
        class_2960 id; int level; long xp; int max; long prevReq; long nextReq;
        Entry(class_2960 id, int level, long xp, int max, long prevReq, long nextReq) { this.id=id; this.level=level; this.xp=xp; this.max=max; this.prevReq=prevReq; this.nextReq=nextReq; }
    }

    /**
     * Filled only by applySnapshot. Until the first reply arrives the list is empty, so no rows
     * are drawn and indexAt always returns -1.
     */
    private final List<Entry> entries = new ArrayList<>();

    public SkillsScreen() {
        super(class_2561.method_43473());
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Ask server for snapshot
        ClientPlayNetworking.send(RpgNetwork.REQ_SNAPSHOT, PacketByteBufs.empty());

        // Clear previous tab/buttons if any
        this.method_37067();
        // Tab buttons above the panel
        int btnX = (this.field_22789 / 2) - 88 + 4;
        // The buttons are 24 px tall and raised 22 px, so their lower 2 px overlap the panel top,
        // which the draw method also places at height/2 - 83. With width 400 the first button sits
        // at x = 200 - 88 + 4 = 116.
        int btnY = (this.field_22790 / 2) - 83 - 22; // slightly above the panel
        // The click swaps to a class_490 built from field_1724 only while that is non-null;
        // otherwise it does nothing.
        this.method_37063(new IconButtonWidget(btnX, btnY, 24, 24, new class_1799(class_1802.field_8106), class_2561.method_43470("Inventory"), b -> {
            class_310 mc = class_310.method_1551();
            if (mc.field_1724 != null) {
                mc.method_1507(new class_490(mc.field_1724));
            }
        }));
        // Placed 26 px to the right, leaving a 2 px gap after the 24 px first button.
        this.method_37063(new IconButtonWidget(btnX + 26, btnY, 24, 24, new class_1799(class_1802.field_8529), class_2561.method_43470("Skills"), b -> {
            // already on skills; no-op
        }));
    }

    /**
     * Underscores become spaces and the first character is upper-cased, so a path "wood_cutting"
     * gives "Wood cutting". An empty path falls back to the full id string. Only the path is used,
     * so ids that differ only in namespace get the same label.
     */
    private static String prettyName(class_2960 id) {
        String path = id.method_12832().replace('_', ' ');
        if (path.isEmpty()) return id.toString();
        return Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }

    /**
     * Delegates to SkillDetailScreen so both screens show the same item for a skill.
     */
    private static class_1799 iconFor(class_2960 id) {
        return SkillDetailScreen.getItemStack(id);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context); // background dim

        // Two-column grid layout
        int rowHeight = 28;
        int topPadding = 16;
        int bottomPadding = 12;
        int vGap = 0;
        int rows = (entries.size() + 1) / 2; // ceil(n/2)
        // Half the screen width minus 40, clamped to 200..240. Width 427 gives 173, raised to 200,
        // and width 600 gives 260, lowered to 240.
        int colWidth = Math.min(240, Math.max(200, this.field_22789 / 2 - 40));
    int panelWidth = colWidth * 2 + 28;
        // Grows with the row count: 5 entries make 3 rows, so 16 + 84 + 12 = 112.
        int panelHeight = topPadding + rows * rowHeight + bottomPadding;
        int panelLeft = (this.field_22789 - panelWidth) / 2;
        // Fixed relative to the screen centre whatever the row count, so a long list extends
        // downward.
        int panelTop = this.field_22790 / 2 - 83;
    int panelRight = panelLeft + panelWidth;
    int panelBottom = panelTop + panelHeight;
    // rounded panel implemented via multiple filled rects + subtle border (no textures)
    int outerBg = 0xCC101010;
    int borderCol = 0xFF404040;
    // The fill is drawn before the border so the outline stays visible on top of it.
    fillRounded(context, panelLeft, panelTop, panelRight, panelBottom, outerBg);
    drawRoundedBorder(context, panelLeft, panelTop, panelRight, panelBottom, borderCol);

        int leftX = panelLeft + 10;
        // Mirrors the 10 px left margin. With colWidth 200 and panelWidth 428 the columns start at
        // +10 and +218, leaving an 8 px gutter.
        int rightX = panelLeft + panelWidth - colWidth - 10;
    // With the current values the first row starts at panelTop + 8. indexAt must use the same
    // formula.
    int top = panelTop + topPadding - 8 + vGap;

        int hoveredIndex = indexAt(mouseX, mouseY);

        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            // Entries fill row by row, left then right, so index 3 is row 1 in the right column.
            int col = i % 2;
            int row = i / 2;
            int baseX = col == 0 ? leftX : rightX;
            int rowY = top + row * rowHeight;

            // highlight hovered row with rounded-ish border
            if (i == hoveredIndex) {
                fillRounded(context, baseX, rowY, baseX + colWidth, rowY + rowHeight, 0x35FFFFFF);
                drawRoundedBorder(context, baseX, rowY, baseX + colWidth, rowY + rowHeight, 0x88404040);
            }

            // icon
            context.method_51427(iconFor(e.id), baseX, rowY);

            // Title with level and max
            String header = prettyName(e.id) + "  Lvl " + e.level + "/" + e.max;
            // Scale down header text ~10%
            float scaleH = 0.9f;
            // The pose is scaled by 0.9, so the target position is divided by the scale to land
            // near baseX+22, rowY+2 on screen. For example, baseX 110 gives hx = (int)(132 / 0.9)
            // = 146, which draws at about 131. The pop restores the unscaled pose for the icon and
            // bar of the next cell.
            context.method_51448().method_22903();
            context.method_51448().method_22905(scaleH, scaleH, 1f);
            int hx = (int)((baseX + 22) / scaleH);
            int hy = (int)((rowY + 2) / scaleH);
            context.method_25303(this.field_22793, header, hx, hy, 0xFFFFFF);
            context.method_51448().method_22909();

            // Progress bar (between prev and next thresholds)
            boolean atMax = e.level >= e.max;
            long prev = e.prevReq;
            // next is forced to at least prevReq + 1 so the span used below is positive, and cur
            // is clamped into [prevReq, next]. With prev 100, next 250 and xp 175, pct = 75 / 150
            // = 0.5, while xp 300 clamps to 250 and gives 1.
            long next = Math.max(e.prevReq + 1, e.nextReq);
            long cur = Math.max(e.prevReq, Math.min(e.xp, next));
            float pct = atMax ? 1f : next == prev ? 1f : (float)(cur - prev) / (next - prev);
            int barX = baseX + 22;
            int barY = rowY + 14;
        // With colWidth 200 the bar is 170 px wide and ends 8 px before the cell edge.
        int barW = colWidth - 22 - 8;
            int barH = 8;
            // rounded bar track/fill using small inset rects (no textures)
            roundedBar(context, barX, barY, barW, barH, 0xFF202020);
            // Truncated, so 170 * 0.5 gives 85 px.
            int fillW = (int)(barW * pct);
            int fillColor = atMax ? 0xFFE0B000 : 0xFF2E7D32;
            // The fill is drawn over the track from the same origin. A width of 0 draws nothing
            // because roundedBar returns early.
            roundedBar(context, barX, barY, Math.max(0, fillW), barH, fillColor);

            if (!atMax) {
                // Progress within the current level, clamped to 0..(next - prev), over the span
                // with a floor of 1. With prev 100, next 250 and xp 175 the label reads "75/150".
                long curIn = Math.max(0, Math.min(e.xp - prev, next - prev));
                long needIn = Math.max(1, next - prev);
                String prog = curIn + "/" + needIn;
                drawScaledCenteredText(context, prog, barX, barY, barW, barH, 0.75f, 0xFFB0B0B0);
            } else {
                // MAX label
                drawScaledCenteredText(context, "max", barX, barY, barW, barH, 0.8f, 0xFF3A3A3A);
            }
        }

        // super's drawing comes after the grid.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The button is not checked, so any mouse button on a cell opens its detail screen and
        // consumes the click.
        int idx = indexAt(mouseX, mouseY);
        if (idx >= 0) {
            Entry e = entries.get(idx);
            // open detail screen
            class_310.method_1551().method_1507(new SkillDetailScreen(e.id));
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Repeats the draw method's layout, so any change to padding, column width or panel position
     * must be made in both places. Bounds are inclusive on every edge, and stacked rows share a
     * border line. Because the loop returns the lowest matching index, a point on that line
     * belongs to the upper row. Returns -1 when no cell contains the point.
     */
    private int indexAt(double mouseX, double mouseY) {
        int rowHeight = 28;
        int topPadding = 16;
        int colWidth = Math.min(240, Math.max(200, this.field_22789 / 2 - 40));
        int panelWidth = colWidth * 2 + 28;
        int panelLeft = (this.field_22789 - panelWidth) / 2;
        int panelTop = this.field_22790 / 2 - 83;
        int leftX = panelLeft + 10;
        int rightX = panelLeft + panelWidth - colWidth - 10;
        int top = panelTop + topPadding - 8;
        for (int i = 0; i < entries.size(); i++) {
            int col = i % 2;
            int row = i / 2;
            int baseX = col == 0 ? leftX : rightX;
            int rowY = top + row * rowHeight;
            if (mouseX >= baseX && mouseX <= baseX + colWidth && mouseY >= rowY && mouseY <= rowY + rowHeight) {
                return i;
            }
        }
        return -1;
    }

    // Draws a bar with clipped corners: center rect + inset top/bottom rows
    private static void roundedBar(class_332 ctx, int x, int y, int w, int h, int color) {
        // A zero or negative size draws nothing. The top and bottom rows are inset 1 px on each
        // side to cut the corners; for w of 1 or 2 those rows come out empty.
        if (w <= 0 || h <= 0) return;
        // center rect
        ctx.method_25294(x, y + 1, x + w, y + h - 1, color);
        // top row
        ctx.method_25294(x + 1, y, x + Math.max(1, w - 1), y + 1, color);
        // bottom row
        ctx.method_25294(x + 1, y + h - 1, x + Math.max(1, w - 1), y + h, color);
    }

    /**
     * Same corner cut with a 2 px inset. The centre band leaves 2 px at the top and bottom, and
     * the narrower bands fill those rows except 2 px at each corner.
     */
    private static void fillRounded(class_332 ctx, int left, int top, int right, int bottom, int color) {
        // center
        ctx.method_25294(left, top + 2, right, bottom - 2, color);
        // top band
        ctx.method_25294(left + 2, top, right - 2, top + 2, color);
        // bottom band
        ctx.method_25294(left + 2, bottom - 2, right - 2, bottom, color);
    }
    private static void drawRoundedBorder(class_332 ctx, int left, int top, int right, int bottom, int color) {
        // Shares SkillDetailScreen's outline so both screens draw borders the same way.
        SkillDetailScreen.drawRoundedOutline(ctx, left, top, right, bottom, color);
    }

    public void applySnapshot(List<Entry> list) {
        // Replaces rather than merges: skills missing from the new list disappear from the grid.
        this.entries.clear();
        this.entries.addAll(list);
    }

    /**
     * The whole payload is read on the calling thread before mc.execute, and only the built list
     * is captured by the task. After a leading value that is read and discarded comes a count n.
     * Then each entry holds an id, level, xp, max, prevReq and nextReq, in an order that must
     * match the writer of this packet.
     */
    public static void handleSnapshotPacket(class_2540 buf) {
        class_310 mc = class_310.method_1551();
        // leading header value, skipped
        buf.method_10816();
        int n = buf.method_10816();
        // Initial capacity is capped by the readable byte count, so n = 1000 with 40 readable
        // bytes reserves 40 slots.
        List<Entry> list = new ArrayList<>(Math.max(0, Math.min(n, buf.readableBytes())));
        for (int i = 0; i < n; i++) {
            class_2960 id = buf.method_10810();
            int lvl = buf.method_10816();
            long xp = buf.method_10792();
            int max = buf.method_10816();
            long prevReq = buf.method_10792();
            long nextReq = buf.method_10792();
            list.add(new Entry(id, lvl, xp, max, prevReq, nextReq));
        }
        mc.execute(() -> {
            // update client cache
            Map<class_2960, Integer> levels = new HashMap<>();
            // Only levels go into the cache, keyed by id. A duplicate id keeps the later entry's
            // level there, while the screen's list keeps both rows.
            for (Entry e : list) levels.put(e.id, e.level);
            ClientSkillsCache.setSnapshot(levels);
            // update UI if open
            class_437 currentScreen = mc.field_1755;
            // When another screen is open the list is not kept for the UI, and opening
            // SkillsScreen again sends a fresh request from init.
            if (currentScreen instanceof SkillsScreen) {
                ((SkillsScreen) currentScreen).applySnapshot(list);
            }
        });
    }

    // Renders a scaled string centered horizontally and vertically within a rectangle area
    private void drawScaledCenteredText(class_332 context, String text, int x, int y, int w, int h, float scale, int color) {
        // Centres using the scaled text size, then divides the unscaled position by the scale
        // because the pose is scaled about the origin. Text 30 px wide at 0.75 is 23 px after
        // rounding; in a 170 px bar at x 132, tx = 132 + 85 - 11 = 206 and px = round(206 / 0.75)
        // = 275.
        int textPixelWidth = this.field_22793.method_1727(text);
        int progWidthScaled = Math.round(textPixelWidth * scale);
        int txUnscaled = x + (w / 2) - (progWidthScaled / 2);
        int fontH = this.field_22793.field_2000; // height in pixels for scale 1.0
        int scaledFontH = Math.round(fontH * scale);
        // Integer division, so an odd leftover pixel goes below the text.
        int tyUnscaled = y + (h - scaledFontH) / 2;
        context.method_51448().method_22903();
        context.method_51448().method_22905(scale, scale, 1f);
        int px = Math.round(txUnscaled / scale);
        int py = Math.round(tyUnscaled / scale);
        context.method_51433(this.field_22793, text, px, py, color, false);
        context.method_51448().method_22909();
    }
}
