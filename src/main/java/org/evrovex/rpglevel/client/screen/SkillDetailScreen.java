/*
 * Shows a detail page for one skill: its icon, its name with the level from ClientSkillsCache,
 * wrapped description and how-to text, and a scrollable list of what the skill's restrictions
 * cover, grouped by level. The rows come from RestrictionEngine through the nested accessor.
 * buildRows merges each level's specs, resolves ids and tags through the item and block
 * registries, and yields header, item and tag rows. The draw method and the scroll handler each
 * rebuild the rows and repeat the same panel and text layout arithmetic, so both must change
 * together or scrollY is clamped against a different range. Tag expansions live in two static
 * caches that init empties.
 */
package org.evrovex.rpglevel.client.screen;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_6862;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.evrovex.rpglevel.clientcache.ClientSkillsCache;
import org.evrovex.rpglevel.restrictions.RestrictionEngine;
import org.evrovex.rpglevel.skills.SkillDefinition;
import org.evrovex.rpglevel.skills.SkillRegistry;
import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public class SkillDetailScreen extends class_437 {
    /**
     * The path of this id picks the icon, and the full id keys the registry, level cache and
     * restriction lookups.
     */
    private final class_2960 skillId;
    /**
     * Pixel offset of the list. The scroll handler and the draw method both keep it within 0 to
     * contentHeight minus the visible height.
     */
    private int scrollY = 0;
    /**
     * Written by the scroll handler and the draw method just before computeMaxScroll reads it, so
     * it always reflects the rows built in that same call.
     */
    private int contentHeight = 0;
    /**
     * Null until init runs, which is why the draw method checks it before moving it.
     */
    private class_4185 backButton;

    public SkillDetailScreen(class_2960 skillId) {
        super(class_2561.method_43473());
        this.skillId = skillId;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Tags may have changed since the last opening (another server, a data pack reload)
        ITEM_TAG_CACHE.clear();
        BLOCK_TAG_CACHE.clear();
        this.method_37067();
        // The button opens a new SkillsScreen rather than restoring a previous instance. It is
        // created at 0,0 with a size of 60x20, and the draw method places it on every frame.
        this.backButton = class_4185.method_46430(class_2561.method_43470("Back"), b -> class_310.method_1551().method_1507(new SkillsScreen()))
                .method_46434(0, 0, 60, 20).method_46431();
        this.method_37063(backButton);
    }

    /**
     * Works on the path only, so the namespace is dropped. For example, "tree_felling" becomes
     * "Tree felling". An empty path falls back to the full id string.
     */
    private static String prettyName(class_2960 id) {
        String path = id.method_12832().replace('_', ' ');
        if (path.isEmpty()) return id.toString();
        return Character.toUpperCase(path.charAt(0)) + path.substring(1);
    }

    private static class_1799 iconFor(class_2960 id) {
        return getItemStack(id);
    }

    @NotNull
    static class_1799 getItemStack(class_2960 id) {
        return switch (id.method_12832()) {
            case "mining" -> new class_1799(class_1802.field_8403);
            case "woodcutting" -> new class_1799(class_1802.field_8475);
            case "farming" -> new class_1799(class_1802.field_8861);
            case "fishing" -> new class_1799(class_1802.field_8378);
            case "combat" -> new class_1799(class_1802.field_8371);
            case "archery" -> new class_1799(class_1802.field_8102);
            case "defense" -> new class_1799(class_1802.field_8523);
            case "crafting" -> new class_1799(class_1802.field_8465);
            case "agility" -> new class_1799(class_1802.field_8073);
            case "endurance" -> new class_1799(class_1802.field_8176);
            case "healing" -> new class_1799(class_1802.field_8463);
            case "luck" -> new class_1799(class_1802.field_8687);
            default -> new class_1799(class_1802.field_8407);
        };
    }

    private enum RowType {HEADER, ITEM, TAG}

    /**
     * Header rows carry "Level N:" text and the placeholder stack field_8037. Item rows have null
     * text and the stack to draw. Tag rows carry "#namespace:path" text for a tag that expanded to
     * nothing.
     */
    private record Row(RowType type, int level, String text, class_1799 stack) {
        static Row header(int lvl) {
            return new Row(RowType.HEADER, lvl, "Level " + lvl + ":", class_1799.field_8037);
        }

        static Row item(int lvl, class_1799 st) {
            return new Row(RowType.ITEM, lvl, null, st);
        }

        static Row tag(int lvl, String txt) {
            return new Row(RowType.TAG, lvl, txt, class_1799.field_8037);
        }
    }

    /**
     * Expansions are cached per tag id until the next screen init, and empty results are cached
     * too. Each list is returned as-is, so callers must not modify it.
     */
    private static final java.util.Map<class_2960, java.util.List<class_1799>> ITEM_TAG_CACHE = new java.util.HashMap<>();
    /**
     * May hold a copy of the item-tag list for an id when the block tag itself matched nothing.
     */
    private static final java.util.Map<class_2960, java.util.List<class_1799>> BLOCK_TAG_CACHE = new java.util.HashMap<>();

    /**
     * Scans the whole item registry, testing each entry against the tag key, so the result keeps
     * registry order. Any error during the scan is swallowed and leaves whatever was gathered so
     * far.
     */
    private static java.util.List<class_1799> expandItemTag(class_2960 tagId) {
        java.util.List<class_1799> cached = ITEM_TAG_CACHE.get(tagId);
        if (cached != null) return cached;
        java.util.LinkedHashSet<class_1799> stacks = new java.util.LinkedHashSet<>();
        // Builds the tag key in the item registry's key space from the raw id.
        class_6862<class_1792> key = class_6862.method_40092(class_7923.field_41178.method_30517(), tagId);
        try {
            for (class_1792 item : class_7923.field_41178) {
                class_6880<class_1792> entry = class_7923.field_41178.method_47983(item);
                if (entry != null && entry.method_40220(key)) {
                    if (item != class_1802.field_8162) {
                        stacks.add(new class_1799(item));
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // When no item carries the tag, the id is tried as a plain item id. A spec that names an
        // item under a tag entry therefore still shows that item.
        if (stacks.isEmpty()) {
            try {
                class_1792 asItem = class_7923.field_41178.method_10223(tagId);
                if (asItem != class_1802.field_8162) {
                    stacks.add(new class_1799(asItem));
                }
            } catch (Throwable ignored) {
            }
        }
        // The cached list object itself is returned on later calls until init clears the cache.
        java.util.List<class_1799> list = new java.util.ArrayList<>(stacks);
        ITEM_TAG_CACHE.put(tagId, list);
        return list;
    }

    /**
     * Scans the block registry for blocks with the tag and lists the item form of each, skipping
     * blocks whose item is null or field_8162.
     */
    private static java.util.List<class_1799> expandBlockTag(class_2960 tagId) {
        java.util.List<class_1799> cached = BLOCK_TAG_CACHE.get(tagId);
        if (cached != null) return cached;
        java.util.LinkedHashSet<class_1799> stacks = new java.util.LinkedHashSet<>();
        class_6862<class_2248> key = class_6862.method_40092(class_7923.field_41175.method_30517(), tagId);
        try {
            for (class_2248 block : class_7923.field_41175) {
                class_6880<class_2248> entry = class_7923.field_41175.method_47983(block);
                if (entry != null && entry.method_40220(key)) {
                    class_1792 asItem = block.method_8389();
                    if (asItem != null && asItem != class_1802.field_8162) {
                        stacks.add(new class_1799(asItem));
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        // With no matching block, the same id is expanded as an item tag, which may itself fall
        // back to a plain item id. A copy goes into the block cache, while the item-cache list is
        // returned directly.
        if (stacks.isEmpty()) {
            try {
                java.util.List<class_1799> asItems = expandItemTag(tagId);
                if (!asItems.isEmpty()) {
                    BLOCK_TAG_CACHE.put(tagId, new java.util.ArrayList<>(asItems));
                    return asItems;
                }
            } catch (Throwable ignored) {
            }
        }
        // Empty results are cached as well, so a tag that fails once is not rescanned until the
        // next init.
        java.util.List<class_1799> list = new java.util.ArrayList<>(stacks);
        BLOCK_TAG_CACHE.put(tagId, list);
        return list;
    }

    /**
     * Turns the skill's restriction specs into display rows, ordered by ascending level. Each
     * level gets a header, then sorted items from item specs, then unresolved item tags, then
     * sorted items from block specs, then unresolved block tags.
     */
    private java.util.List<Row> buildRows() {
        java.util.List<Row> rows = new java.util.ArrayList<>();
        java.util.Map<Integer, java.util.List<RestrictionEngine.ViewSpec>> grouped = RestrictionEngineView.Accessor.collectRawForSkill(this.skillId);
        // Level 0 is always present, so the rows never come back empty. Callers use hasNonHeader
        // to tell whether there is anything to list.
        grouped.putIfAbsent(0, Collections.emptyList());

        java.util.List<Integer> levels = new java.util.ArrayList<>(grouped.keySet());
        java.util.Collections.sort(levels);

        for (int lvl : levels) {
            rows.add(Row.header(lvl));

            // Insertion-ordered sets collapse the same id or tag named by several specs at one
            // level.
            java.util.LinkedHashSet<class_2960> itemIds = new java.util.LinkedHashSet<>();
            java.util.LinkedHashSet<class_2960> blockIds = new java.util.LinkedHashSet<>();
            java.util.LinkedHashSet<class_2960> itemTags = new java.util.LinkedHashSet<>();
            java.util.LinkedHashSet<class_2960> blockTags = new java.util.LinkedHashSet<>();

            for (RestrictionEngine.ViewSpec spec : grouped.getOrDefault(lvl, List.of())) {
                if (spec.itemIds != null) itemIds.addAll(spec.itemIds);
                if (spec.blockIds != null) blockIds.addAll(spec.blockIds);
                if (spec.itemTags != null) itemTags.addAll(spec.itemTags);
                if (spec.blockTags != null) blockTags.addAll(spec.blockTags);
            }

            java.util.Map<class_2960, class_1799> itemsFromItems = new java.util.LinkedHashMap<>();
            java.util.Map<class_2960, class_1799> itemsFromBlocks = new java.util.LinkedHashMap<>();
            java.util.List<String> unresolvedItemTags = new java.util.ArrayList<>();
            java.util.List<String> unresolvedBlockTags = new java.util.ArrayList<>();

            for (class_2960 iid : itemIds) {
                class_1792 item = class_7923.field_41178.method_10223(iid);
                // Ids that resolve to field_8162 are dropped rather than shown.
                if (item != class_1802.field_8162) {
                    itemsFromItems.putIfAbsent(iid, new class_1799(item));
                }
            }

            for (class_2960 bid : blockIds) {
                class_2248 block = class_7923.field_41175.method_10223(bid);
                class_1792 asItem = block.method_8389();
                if (asItem != null && asItem != class_1802.field_8162) {
                    // Keyed by the item's registry id, so two blocks sharing one item form
                    // collapse into one row.
                    class_2960 key = class_7923.field_41178.method_10221(asItem);
                    itemsFromBlocks.putIfAbsent(key, new class_1799(asItem));
                }
            }

            // Tag members merge into the same map with putIfAbsent, so the first stack wins. For
            // example, itemIds [a] plus a tag expanding to [b, a] yields a and b once each. Items
            // from block specs stay a separate group, so an item can appear twice at one level.
            for (class_2960 t : itemTags) {
                java.util.List<class_1799> ex = expandItemTag(t);
                if (!ex.isEmpty()) {
                    for (class_1799 st : ex) {
                        class_2960 key = class_7923.field_41178.method_10221(st.method_7909());
                        itemsFromItems.putIfAbsent(key, st);
                    }
                } else {
                    unresolvedItemTags.add("#" + t.toString());
                }
            }

            for (class_2960 t : blockTags) {
                java.util.List<class_1799> ex = expandBlockTag(t);
                if (!ex.isEmpty()) {
                    for (class_1799 st : ex) {
                        class_2960 key = class_7923.field_41178.method_10221(st.method_7909());
                        itemsFromBlocks.putIfAbsent(key, st);
                    }
                } else {
                    unresolvedBlockTags.add("#" + t.toString());
                }
            }

            java.util.List<class_1799> itemGroup = new java.util.ArrayList<>(itemsFromItems.values());
            java.util.List<class_1799> blockGroup = new java.util.ArrayList<>(itemsFromBlocks.values());
            // Orders stacks by display name ignoring case, then by registry id string, so items
            // with equal names still get a stable order.
            Comparator<class_1799> stackCmp = (a, b) -> {
                String an = a.method_7964().getString();
                String bn = b.method_7964().getString();
                int c = an.compareToIgnoreCase(bn);
                if (c != 0) return c;
                class_2960 ai = class_7923.field_41178.method_10221(a.method_7909());
                class_2960 bi = class_7923.field_41178.method_10221(b.method_7909());
                String as = ai.toString();
                String bs = bi.toString();
                return as.compareToIgnoreCase(bs);
            };
            itemGroup.sort(stackCmp);
            blockGroup.sort(stackCmp);
            unresolvedItemTags.sort(String::compareToIgnoreCase);
            unresolvedBlockTags.sort(String::compareToIgnoreCase);

            for (class_1799 st : itemGroup) rows.add(Row.item(lvl, st));
            for (String tagTxt : unresolvedItemTags) rows.add(Row.tag(lvl, tagTxt));

            for (class_1799 st : blockGroup) rows.add(Row.item(lvl, st));
            for (String tagTxt : unresolvedBlockTags) rows.add(Row.tag(lvl, tagTxt));
        }

        return rows;
    }

    /**
     * Repeats the draw method's layout to find the list's visible height. The panel is 400 by 220,
     * centred and kept 10 px inside the screen. For a width of 300, the left edge is max(10, -50)
     * = 10 and the right edge is min(290, 350) = 290. The event is always reported as handled.
     */
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int panelLeft = Math.max(10, this.field_22789 / 2 - 200);
        int panelRight = Math.min(this.field_22789 - 10, this.field_22789 / 2 + 200);
        int panelTop = Math.max(10, this.field_22790 / 2 - 110);
        int panelBottom = Math.min(this.field_22790 - 10, this.field_22790 / 2 + 110);

        int y = panelTop + 10;
        int textY = y + 24;
        int wrapWidth = (panelRight - panelLeft) - 24;

        SkillDefinition def = SkillRegistry.get(skillId).orElse(null);
        String desc = def != null ? def.description() : "";
        String how = def != null ? def.howTo() : "";
        // Must add the same height as the description and how-to loops in the draw method, or the
        // scroll range drifts from what is drawn.
        textY += measureTextBlockHeight(wrapWidth, desc, how);

        java.util.List<Row> rows = buildRows();
        boolean hasContent = hasNonHeader(rows);
        // With only headers there is nothing to scroll, so the offset resets.
        if (!hasContent) {
            this.scrollY = 0;
            return true;
        }

        textY += 6;
        // The 6 px gap plus a font line plus 4 px mirror the "Restrictions requiring this skill"
        // label drawn above the list.
        int listTop = textY + this.field_22793.field_2000 + 4;
        int listBottom = (panelBottom - 12);
        this.contentHeight = computeContentHeight(rows);
        int viewH = Math.max(0, listBottom - listTop);
        int maxScroll = computeMaxScroll(viewH);
        // Each unit of amount moves the list 20 px, and a positive amount scrolls toward the top.
        // For example, scrollY 30 with amount -1 gives 50, then it is clamped to maxScroll.
        this.scrollY = (int) Math.max(0, Math.min(maxScroll, this.scrollY - amount * 20));
        return true;
    }

    /**
     * Must match the step sizes of the draw loop. With a font height of 9, LINE_H is 11, so rows
     * [header, item, item, header, tag] total 11+20+20+6+11+11 = 79.
     */
    private int computeContentHeight(java.util.List<Row> rows) {
        final int LINE_H = this.field_22793.field_2000 + 2;
        final int ITEM_H = 20;
        final int GROUP_GAP = 6;
        int total = 0;
        boolean seenHeader = false;
        for (Row r : rows) {
            if (r.type == RowType.HEADER) {
                // The gap goes before every header except the first, so nothing is added above the
                // top group.
                if (seenHeader) {
                    total += GROUP_GAP;
                }
                total += LINE_H;
                seenHeader = true;
            } else if (r.type == RowType.ITEM) {
                total += ITEM_H;
            } else {
                total += LINE_H;
            }
        }
        return total;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        int panelLeft = Math.max(10, this.field_22789 / 2 - 200);
        int panelRight = Math.min(this.field_22789 - 10, this.field_22789 / 2 + 200);
        int panelTop = Math.max(10, this.field_22790 / 2 - 110);
        int panelBottom = Math.min(this.field_22790 - 10, this.field_22790 / 2 + 110);

        fillRounded(context, panelLeft, panelTop, panelRight, panelBottom, 0xCC101010);
        drawRoundedBorder(context, panelLeft, panelTop, panelRight, panelBottom, 0xFF404040);

        int x = panelLeft + 12;
        int y = panelTop + 10;

        if (backButton != null) {
            int btnW = backButton.method_25368();
            int btnH = backButton.method_25364();
            // Right-aligns the button inside the panel's 12 px margin, but never lets it go left
            // of the text column on a narrow panel.
            int btnX = Math.max(panelLeft + 12, panelRight - 12 - btnW);
            // Keeps the button level with the title line while clamping it 6 px inside the panel's
            // top and bottom.
            int btnY = Math.max(panelTop + 6, Math.min(panelBottom - 6 - btnH, y));
            backButton.method_46421(btnX);
            backButton.method_46419(btnY);
        }

        context.method_51427(iconFor(skillId), x, y);
        String name = prettyName(skillId);
        int level = ClientSkillsCache.getLevel(skillId);
        context.method_25303(this.field_22793, name + " (Lvl " + level + ")", x + 22, y + 4, 0xFFFFFF);

        SkillDefinition def = SkillRegistry.get(skillId).orElse(null);
        String desc = def != null ? def.description() : "";
        String how = def != null ? def.howTo() : "";
        int textX = panelLeft + 12;
        int textY = y + 24;
        int wrapWidth = (panelRight - panelLeft) - 24;
        if (!desc.isEmpty()) {
            for (class_5481 line : this.field_22793.method_1728(class_2561.method_43470(desc), wrapWidth)) {
                context.method_51430(this.field_22793, line, textX, textY, 0xFFB0B0B0, false);
                textY += this.field_22793.field_2000 + 2;
            }
        }
        if (!how.isEmpty()) {
            textY += 2;
            for (class_5481 line : this.field_22793.method_1728(class_2561.method_43470("How to level: " + how), wrapWidth)) {
                context.method_51430(this.field_22793, line, textX, textY, 0xFFB0D080, false);
                textY += this.field_22793.field_2000 + 2;
            }
        }

        // Rows are rebuilt on every frame. After the first build, tag expansions come from the
        // caches, but id lookups and sorting run again.
        java.util.List<Row> rows = buildRows();
        boolean hasContent = hasNonHeader(rows);
        textY += 6;
        if (hasContent) {
            context.method_25303(this.field_22793, "Restrictions requiring this skill:", textX, textY, 0xFFE0B000);
            textY += this.field_22793.field_2000 + 4;

            int listTop = textY;
            int listX = textX;
            int listRight = (panelRight - 12);
            int listBottom = (panelBottom - 12);
            final int LEVEL_COLOR = 0xFF87CEFA;
            final int ITEM_COLOR = 0xFFDDDDDD;
            final int TAG_COLOR = 0xFFBBBBBB;
            final int LINE_H = this.field_22793.field_2000 + 2;
            final int ITEM_H = 20;
            final int GROUP_GAP = 6;

            this.contentHeight = computeContentHeight(rows);
            int viewH = Math.max(0, listBottom - listTop);
            int maxScroll = computeMaxScroll(viewH);
            // Clamped again because the window or the rows may have changed since the last scroll
            // event.
            this.scrollY = Math.max(0, Math.min(this.scrollY, maxScroll));
            context.method_44379(listX, listTop, listRight, listBottom);
            // Rows are laid out from the scrolled origin. Rows outside the list still advance
            // drawY and are only cut off by the clip region.
            int drawY = listTop - this.scrollY;
            boolean drewHeader = false;
            // each entry: x, y, width, height, stack of a hoverable item row
            java.util.List<Object[]> hits = new java.util.ArrayList<>();
            for (Row r : rows) {
                if (r.type == RowType.HEADER) {
                    if (drewHeader) drawY += GROUP_GAP;
                    context.method_51433(this.field_22793, r.text, listX, drawY, LEVEL_COLOR, false);
                    drawY += LINE_H;
                    drewHeader = true;
                } else if (r.type == RowType.ITEM) {
                    int iconY = drawY + 2;
                    context.method_51427(r.stack, listX, iconY);
                    String itemName = r.stack.method_7964().getString();
                    context.method_51433(this.field_22793, itemName, listX + 20, drawY + 4, ITEM_COLOR, false);
                    // The hit box spans the full list width in unclipped coordinates, so the hover
                    // test also checks that the mouse is within the list's vertical bounds.
                    hits.add(new Object[]{listX, drawY, (listRight - listX), ITEM_H, r.stack});
                    drawY += ITEM_H;
                } else {
                    context.method_51433(this.field_22793, r.text, listX, drawY, TAG_COLOR, false);
                    drawY += LINE_H;
                }
            }
            context.method_44380();

            // The thumb height is viewH squared over contentHeight, with a minimum of 16 px, and
            // the products are done in long to avoid overflow. For viewH 100 and contentHeight
            // 250, the thumb is 40, the scroll range 150 and the travel 60. At scrollY 75 the
            // thumb sits at listTop + 30.
            if (this.contentHeight > viewH) {
                int trackLeft = listRight - 6;
                int trackRight = listRight - 2;
                context.method_25294(trackLeft, listTop, trackRight, listBottom, 0x40202020);
                // Math.max(1, ...) guards the division below, although this branch only runs when
                // maxScroll is positive.
                int scrollRange = Math.max(1, computeMaxScroll(viewH));
                int thumbH = Math.max(16, (int) ((long) viewH * viewH / Math.max(1, this.contentHeight)));
                int travel = Math.max(0, (listBottom - listTop) - thumbH);
                int thumbY = listTop + (travel == 0 ? 0 : (int) ((long) this.scrollY * travel / scrollRange));
                int thumbColor = 0xFF707070;
                int thumbEdge = 0xFF909090;
                context.method_25294(trackLeft + 1, thumbY + 1, trackRight - 1, thumbY + thumbH - 1, thumbColor);
                context.method_25294(trackLeft, thumbY, trackRight, thumbY + 1, thumbEdge);
                context.method_25294(trackLeft, thumbY + thumbH - 1, trackRight, thumbY + thumbH, thumbEdge);
                context.method_25294(trackLeft, thumbY, trackLeft + 1, thumbY + thumbH, thumbEdge);
                context.method_25294(trackRight - 1, thumbY, trackRight, thumbY + thumbH, thumbEdge);
            }

            // Runs after the scissor is removed so the tooltip is not clipped. Only the first
            // matching row inside the visible list shows one.
            for (Object[] h : hits) {
                int hx = (int) h[0];
                int hy = (int) h[1];
                int hw = (int) h[2];
                int hh = (int) h[3];
                if (mouseX >= hx && mouseX < hx + hw && mouseY >= hy && mouseY < hy + hh && mouseY >= listTop && mouseY < listBottom) {
                    context.method_51446(this.field_22793, (class_1799) h[4], mouseX, mouseY);
                    break;
                }
            }
        } else {
            context.method_25303(this.field_22793, "No restrictions for this skill in place", textX, textY, 0xFFB0B0B0);
        }

        // The superclass draw call comes last, so the widgets it draws, such as the back button,
        // lie on top of the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Three rectangles: a full-width middle band shortened 2 px at top and bottom, plus top and
     * bottom strips inset 2 px on each side. This leaves 2x2 notches at the corners.
     */
    private static void fillRounded(class_332 ctx, int left, int top, int right, int bottom, int color) {
        ctx.method_25294(left, top + 2, right, bottom - 2, color);
        ctx.method_25294(left + 2, top, right - 2, top + 2, color);
        ctx.method_25294(left + 2, bottom - 2, right - 2, bottom, color);
    }

    private static void drawRoundedBorder(class_332 ctx, int left, int top, int right, int bottom, int color) {
        drawRoundedOutline(ctx, left, top, right, bottom, color);
    }

    /**
     * Draws 1 px edges shortened by 2 px at each end, plus a single pixel in each corner that
     * joins them diagonally. It is package-private, so other code in this package can draw the
     * same outline.
     */
    static void drawRoundedOutline(class_332 ctx, int left, int top, int right, int bottom, int color) {
        ctx.method_25294(left + 2, top, right - 2, top + 1, color);
        ctx.method_25294(left + 2, bottom - 1, right - 2, bottom, color);
        ctx.method_25294(left, top + 2, left + 1, bottom - 2, color);
        ctx.method_25294(right - 1, top + 2, right, bottom - 2, color);
        ctx.method_25294(left + 1, top + 1, left + 2, top + 2, color);
        ctx.method_25294(right - 2, top + 1, right - 1, top + 2, color);
        ctx.method_25294(left + 1, bottom - 2, left + 2, bottom - 1, color);
        ctx.method_25294(right - 2, bottom - 2, right - 1, bottom - 1, color);
    }

    /**
     * Reads contentHeight, so callers set that field first. The result is zero when everything
     * fits.
     */
    private int computeMaxScroll(int viewH) {
        return Math.max(0, this.contentHeight - viewH);
    }

    /**
     * Returns true at the first item or tag row, since a level-0 header is always present.
     */
    private boolean hasNonHeader(java.util.List<Row> rows) {
        for (Row r : rows)
            if (r.type != RowType.HEADER) return true;
        return false;
    }

    /**
     * Adds the font height plus 2 for each wrapped line, with 2 px more before the how-to block.
     * Unlike the draw method, it also accepts null strings.
     */
    private int measureTextBlockHeight(int wrapWidth, String desc, String how) {
        int total = 0;
        if (desc != null && !desc.isEmpty()) {
            for (class_5481 ignored : this.field_22793.method_1728(class_2561.method_43470(desc), wrapWidth)) {
                total += this.field_22793.field_2000 + 2;
            }
        }
        if (how != null && !how.isEmpty()) {
            total += 2;
            for (class_5481 ignored : this.field_22793.method_1728(class_2561.method_43470("How to level: " + how), wrapWidth)) {
                total += this.field_22793.field_2000 + 2;
            }
        }
        return total;
    }

    @Environment(EnvType.CLIENT)
    public static final class RestrictionEngineView {
        @Environment(EnvType.CLIENT)
        public interface Accessor {
            /**
             * Forwards to the RestrictionEngine instance. The map is keyed by required level, and
             * buildRows both sorts those levels and adds level 0 to the map.
             */
            static Map<Integer, List<RestrictionEngine.ViewSpec>> collectRawForSkill(class_2960 skillId) {
                return RestrictionEngine.get().collectRestrictionsForSkill(skillId);
            }
        }
    }
}
