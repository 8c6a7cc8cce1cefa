package itv1.iec.itv1_iec.client;

import com.mojang.blaze3d.systems.RenderSystem;

import itv1.iec.itv1_iec.license.LicenseManager;
import itv1.iec.itv1_iec.menu.AtmMenu;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Client-side screen for {@link AtmMenu}.
 *
 * Layout (176x256):
 *   TABS    (TABS_Y):      [КАРТА] [ЛИЦЕНЗИИ]   — switches the panel below
 *   CONTENT (CONTENT_Y..): depends on active tab
 *
 * Tab КАРТА: transaction buttons (withdraw/deposit/issue card).
 * Tab ЛИЦЕНЗИИ: search bar, paged licence list with per-row КУПИТЬ,
 *               previous/next page arrows.
 */
public class AtmScreen extends AbstractContainerScreen<AtmMenu> {

    /**
     * Read by buildTab on every rebuild, so the active tab survives rebuildWidgets().
     */
    private int tab = 0; // 0 = КАРТА, 1 = ЛИЦЕНЗИИ

    // --- licence tab: search bar and page arrows ---
    private EditBox licSearchBox;
    private Button prevButton;
    private Button nextButton;
    // 3 vanilla Buttons for "Купить" on the licence tab (same widget style as
    // the КАРТА buttons). Visibility/position set in renderBg.
    private final Button[] licRowButtons = new Button[AtmMenu.LIC_PER_PAGE];
    // full (untrimmed) licence name/description per row + which rows are trimmed
    // — used to show the full text as a tooltip when a row is trimmed with "...".
    private final String[] licFullName = new String[AtmMenu.LIC_PER_PAGE];
    private final String[] licFullDesc = new String[AtmMenu.LIC_PER_PAGE];
    private final boolean[] licTrimmed = new boolean[AtmMenu.LIC_PER_PAGE];
    // Y of each of the three licence rows (set in renderBg) — for hover checks.
    private final int[] licRowY = new int[AtmMenu.LIC_PER_PAGE];

    // set while the search bar is changed programmatically, so the responder sends nothing
    private boolean suppressResponder = false;
    /** Last query value actually sent to the server (diff per keystroke → RPC). */
    private String lastSentQuery = "";

    private static final int TITLE_Y = 6;
    private static final int TABS_Y = 18;
    private static final int CONTENT_Y = 36;

    public AtmScreen(AtmMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 256;
        this.titleLabelY = 1000;     // hide vanilla labels — we draw ours
        this.inventoryLabelY = 1000;
    }

    @Override
    protected void init() {
        super.init();
        int x = leftPos + 8;
        addRenderableWidget(Button.builder(Component.translatable("gui.itv1_iec.tabCard"), b -> switchTab(0))
                .bounds(x, topPos + TABS_Y, 78, 14).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.itv1_iec.tabLic"), b -> switchTab(1))
                .bounds(x + 82, topPos + TABS_Y, 78, 14).build());

        // search bar (licence tab) — hidden by default, shown by buildTab() on tab 1.
        licSearchBox = new EditBox(font, leftPos + 10, topPos + CONTENT_Y, 156, 16,
                Component.literal(""));
        licSearchBox.setTextColor(0xFFFFFF);
        licSearchBox.setMaxLength(32);
        // A rebuild keeps the text the server filters by. It is set before the responder, so
        // nothing is sent.
        licSearchBox.setValue(lastSentQuery);
        licSearchBox.setHint(Component.translatable("gui.itv1_iec.search_tip_lic"));
        licSearchBox.setResponder(this::onSearchTyped);
        licSearchBox.setVisible(false);
        addRenderableWidget(licSearchBox);

        // 3 "КУПИТЬ" buttons (licence tab) — vanilla Buttons, created once, show/hide
        // + position in renderBg.
        for (int i = 0; i < AtmMenu.LIC_PER_PAGE; i++) {
            final int row = i;
            licRowButtons[i] = Button.builder(Component.literal("КУПИТЬ"), b -> buyRow(row))
                    .bounds(leftPos + 127, topPos + licRowTop(i), 44, 16).build();
            licRowButtons[i].visible = false;
            addRenderableWidget(licRowButtons[i]);
        }

        // prev/next page arrows (placed below the rows)
        int navY = topPos + licRowTop(AtmMenu.LIC_PER_PAGE) + 4;
        // Page arrows send button ids 6 (previous) and 7 (next). Ids 0..5 are the КАРТА actions,
        // 8, 20 and 1000+ are search edits, and 9..11 are the row buys.
        prevButton = Button.builder(Component.literal("<"), b -> changePage(6))
                .bounds(leftPos + 9, navY, 22, 16).build();
        nextButton = Button.builder(Component.literal(">"), b -> changePage(7))
                .bounds(leftPos + 33, navY, 22, 16).build();
        prevButton.visible = false;
        nextButton.visible = false;
        addRenderableWidget(prevButton);
        addRenderableWidget(nextButton);

        buildTab();
    }

    /** Screen-relative Y of licence row {@code row} (0..2), below the search bar. */
    private int licRowTop(int row) { return CONTENT_Y + 20 + row * 18; }

    /** Pushes INCREMENTAL search events to the server instead of the whole value:
     *  +1 char → button 1000 + char; -1 char → button 8; clear all → button 20;
     *  other edits (paste etc.) → clear + one char event per character. */
    private void onSearchTyped(String now) {
        // suppressResponder is set while switchTab empties the bar, so that programmatic change
        // sends no event.
        if (suppressResponder || minecraft == null || minecraft.gameMode == null) return;
        // Single appended char, e.g. "ab" to "abc", sends 1000 + 'c' = 1099. Char ids therefore
        // always start at 1000, above every action id.
        if (now.startsWith(lastSentQuery) && now.length() == lastSentQuery.length() + 1) {
            char added = now.charAt(now.length() - 1); // append — filter refines
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId,
                    AtmMenu.CHAR_ID_BASE + added);
        } else if (lastSentQuery.startsWith(now) && lastSentQuery.length() == now.length() + 1) {
            // Single char removed from the end, e.g. "abc" to "ab", sends 8. This runs before the
            // clear branch, so "a" to "" sends 8, not 20.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId,
                    AtmMenu.BACKSPACE_ID);
        } else if (now.isEmpty() && !lastSentQuery.isEmpty()) {
            // Whole text removed at once (more than one char) sends one clear event.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId,
                    AtmMenu.CLEAR_SEARCH_ID);
        } else if (!now.equals(lastSentQuery)) {
            // mid-line edit (paste/delete) — we don't compute the diff on the client:
            // clear + refeed the value to the server one char at a time.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId,
                    AtmMenu.CLEAR_SEARCH_ID);
            // Any other change sends one clear plus one event per char. Pasting 5 chars costs 6
            // clicks.
            for (int i = 0; i < now.length(); i++) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId,
                        AtmMenu.CHAR_ID_BASE + now.charAt(i));
            }
        }
        // Updated on every branch, so the next edit is compared with the last text actually
        // reported.
        lastSentQuery = now;
    }

    private void changePage(int buttonId) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
        }
    }

    /** Clicking "BUY" on row {@code row} — sent as button 9 + row. */
    private void buyRow(int row) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId,
                    9 + row);
        }
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // When the search bar is focused, feed keys to it and consume the event —
        // otherwise vanilla treats typed letters as inventory hotkeys.
        if (licSearchBox.isFocused()) {
            // 256 is the GLFW ESC code. It only drops focus from the bar, so the screen stays
            // open.
            if (key == 256 /* ESC */) { setFocused(null); return true; }
            // Keys the box doesn't handle are still reported consumed while it can take input, so
            // letters such as the inventory key don't close the screen.
            return licSearchBox.keyPressed(key, scanCode, modifiers) || licSearchBox.canConsumeInput();
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char ch, int modifiers) {
        // Typed chars go only to the focused bar. Its responder then turns the change into server
        // events.
        if (licSearchBox.isFocused()) return licSearchBox.charTyped(ch, modifiers);
        return super.charTyped(ch, modifiers);
    }

    private void switchTab(int newTab) {
        this.tab = newTab;
        if (newTab == 0) {
            // Left the search tab — empty the bar and tell the server to clear the filter.
            suppressResponder = true;
            licSearchBox.setValue("");
            suppressResponder = false;
            // Clear is sent only when the last reported query was non-empty.
            if (!lastSentQuery.isEmpty()
                    && minecraft != null && minecraft.gameMode != null) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId,
                        AtmMenu.CLEAR_SEARCH_ID);
            }
            lastSentQuery = "";
        }
        // Rebuilding drops the other tab's widgets and runs init() again, which calls buildTab()
        // for the new tab.
        rebuildWidgets();
    }

    /** Creates ONLY the widgets of the active tab — so there's no leakage between
     *  tab screens. KEPT widgets (search bar, arrows, the 3 row buttons) are created
     *  in init; here we only toggle their visibility. */
    private void buildTab() {
        // hide the kept widgets before re-showing exactly what the active tab uses.
        licSearchBox.setVisible(false);
        // Both visible and active are reset, so a hidden widget can neither draw nor take input.
        licSearchBox.active = false;
        prevButton.visible = false;
        prevButton.active = false;
        nextButton.visible = false;
        nextButton.active = false;
        for (Button b : licRowButtons) { b.visible = false; b.active = false; }

        // КАРТА buttons are created anew on each build. Earlier copies were removed by the
        // rebuild, so none are duplicated.
        if (tab == 0) {
            // 6 transaction buttons below their column captions (drawn in renderBg).
            int colL = 11, colR = 91, w = 70;
            // Ids 0..5 go to the server in the order of these calls.
            addRenderableWidget(btn("gui.itv1_iec.withdraw100", 0, colL, 72, w));
            addRenderableWidget(btn("gui.itv1_iec.withdraw1000", 1, colR, 72, w));
            addRenderableWidget(btn("gui.itv1_iec.withdraw10000", 2, colL, 94, w));
            addRenderableWidget(btn("gui.itv1_iec.deposit1000", 3, colR, 94, w));
            addRenderableWidget(btn("gui.itv1_iec.depositAll", 4, colL, 116, w));
            addRenderableWidget(btn("gui.itv1_iec.issueCard", 5, colR, 116, w));
        } else {
            // licence tab reuses the search bar and arrows created in init.
            licSearchBox.setVisible(true);
            licSearchBox.active = true;
            prevButton.visible = true;
            prevButton.active = true;
            nextButton.visible = true;
            nextButton.active = true;
        }
    }

    private Button btn(String key, int id, int x, int y, int w) {
        // labels starting with "gui." are translation keys, anything else is literal text
        Component t = key.startsWith("gui.")
                ? Component.translatable(key)
                : Component.literal(key);
        return Button.builder(t, b -> {
            if (minecraft != null && minecraft.gameMode != null) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
            }
        }).bounds(leftPos + x, topPos + y, w, 16).build();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        super.render(g, mouseX, mouseY, partial);
        renderTooltip(g, mouseX, mouseY);
        // full text tooltip for trimmed licence rows, drawn last so it sits on top.
        if (tab == 1) renderLicenseTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partial, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0,
                ResourceLocation.parse("itv1_iec:textures/gui/gui_atm.png"));
        // Source size 176x256 equals imageWidth x imageHeight, so the texture is drawn 1:1.
        g.blit(ResourceLocation.parse("itv1_iec:textures/gui/gui_atm.png"),
                leftPos, topPos, 0, 0, imageWidth, imageHeight, 176, 256);

        g.drawString(font, title, leftPos + 8, topPos + TITLE_Y, 0x404040, false);

        if (tab == 0) {
            g.drawString(font, Component.translatable("gui.itv1_iec.balance", menu.getBalance()),
                    leftPos + 11, topPos + CONTENT_Y, 0xFFFFFF, false);
            g.drawString(font, Component.translatable("gui.itv1_iec.walletCash", menu.getCash()),
                    leftPos + 11, topPos + CONTENT_Y + 10, 0xFFFFFF, false);
            int transactionsY = CONTENT_Y + 24; // captions above the columns of buttons
            g.drawString(font, Component.translatable("gui.itv1_iec.withdrawCol"),
                    leftPos + 11, topPos + transactionsY, 0xFFFFFF, false);
            g.drawString(font, Component.translatable("gui.itv1_iec.depositCol"),
                    leftPos + 91, topPos + transactionsY, 0xFFFFFF, false);
        } else {
            renderLicenseList(g);
        }
    }

    /** Licence tab list: per row — item + title + description + "КУПИТЬ" button
     *  (shown as owned and disabled when already owned). 3 rows on the current page,
     *  read from the filtered list starting at pageStart. */
    private void renderLicenseList(GuiGraphics g) {
        // Rows are filtered here from the box text each frame, while pageStart and owned flags
        // come from the menu.
        java.util.List<LicenseManager.LicenseType> list =
                AtmMenu.filterList(AtmMenu.fullList(), licSearchBox.getValue());
        int pages = AtmMenu.pageCount(list.size());
        int pageStart = menu.getPageStart();
        if (list.isEmpty()) {
            // Empty result hides every row button and clears trimmed flags, so no stale tooltip
            // remains.
            for (Button b : licRowButtons) b.visible = false;
            for (int i = 0; i < AtmMenu.LIC_PER_PAGE; i++) licTrimmed[i] = false;
            g.drawString(font, Component.translatable("gui.itv1_iec.search_not_found"),
                    leftPos + 11, topPos + licRowTop(0), 0x808080, false);
            return;
        }
        // Clamped for a short last page. With 7 entries and pageStart 6, end is 7 and only row 0
        // is filled.
        int end = Math.min(pageStart + AtmMenu.LIC_PER_PAGE, list.size());
        for (int i = pageStart; i < end; i++) {
            LicenseManager.LicenseType t = list.get(i);
            int row = i - pageStart;
            int rowY = topPos + licRowTop(row);

            // item (16×16 at x+11). Row Y is kept for hover (trimmed tooltip).
            licRowY[row] = rowY;
            ItemStack licItem = LicenseManager.makeLicense(t.id());
            g.renderItem(licItem, leftPos + 11, rowY);

            // title + short description (left of the button). If the text doesn't
            // fit into the field — trim to "..." and remember trimming: the full
            // title/desc text is shown as a tooltip on hover (renderLicenseTooltip).
            String fullName = LicenseManager.displayNameOf(t.id()).getString();
            String fullDesc = LicenseManager.licenseDescription(t.id()).getString();
            licFullName[row] = fullName;
            licFullDesc[row] = fullDesc;
            boolean trimmed = false;
            String name = fullName;
            // 92 px limit keeps the text between x+29 and the КУПИТЬ button at x+127.
            if (font.width(name) > 92) { name = trimToWidth(name, 92); trimmed = true; }
            String desc = fullDesc;
            if (font.width(desc) > 92) { desc = trimToWidth(desc, 92); trimmed = true; }
            licTrimmed[row] = trimmed;
            g.drawString(font, name, leftPos + 29, rowY + 1, 0xFFFFFF, false);
            g.drawString(font, desc, leftPos + 29, rowY + 10, 0x808080, false);

            // "BUY" — a vanilla Button (widget): we show it and set position here.
            Button b = licRowButtons[row];
            b.visible = true;
            Boolean owned = menu.getOwned(row);
            // A null owned flag counts as not owned.
            boolean isOwned = owned != null && owned;
            // an already owned licence can't be bought again
            b.active = !isOwned;
            b.setMessage(isOwned ? Component.translatable("gui.itv1_iec.lic_owned")
                    : Component.translatable("gui.itv1_iec.licBuy"));
            b.setPosition(leftPos + 127, rowY);
        }
        // Rows past the page end are hidden, and their trimmed flags cleared.
        // end can fall below pageStart while a shorter list waits for the server's page start.
        for (int i = Math.max(0, end - pageStart); i < AtmMenu.LIC_PER_PAGE; i++) {
            licRowButtons[i].visible = false; // unused rows beyond the page
            licTrimmed[i] = false;
        }
        // "page/total" — next to the arrows.
        if (pages > 1) {
            int navY = topPos + licRowTop(AtmMenu.LIC_PER_PAGE) + 4;
            // Page number is pageStart / 3 + 1, so pageStart 6 shows page 3.
            g.drawString(font, Component.literal((pageStart / AtmMenu.LIC_PER_PAGE + 1) + "/" + pages),
                    leftPos + 58, navY + 4, 0x404040, false);
        }
    }

    /** Full title/description tooltip for trimmed licence rows — on hover over a
     *  row with trimmed text. */
    private void renderLicenseTooltip(GuiGraphics g, int mouseX, int mouseY) {
        for (int row = 0; row < AtmMenu.LIC_PER_PAGE; row++) {
            if (!licTrimmed[row]) continue;
            // Rows hidden on this frame never show a tooltip, even with a leftover trimmed flag.
            if (!licRowButtons[row].visible) continue;
            int rowY = licRowY[row];
            // hover only over the text area (right of the item, left of the button).
            if (mouseX >= leftPos + 29 && mouseX <= leftPos + 29 + 94 && mouseY >= rowY && mouseY <= rowY + 18) {
                g.renderTooltip(font,
                        java.util.List.of(Component.literal(licFullName[row]).getVisualOrderText(),
                                        Component.literal(licFullDesc[row]).getVisualOrderText()),
                        mouseX, mouseY);
                // Rows are 18 px apart and don't overlap, so at most one tooltip is drawn.
                return;
            }
        }
    }

    /** Trim the string to the width, appending "...". */
    private String trimToWidth(String s, int maxWidth) {
        String ell = "...";
        // Width of "..." is reserved so text plus ellipsis fits in maxWidth.
        int budget = maxWidth - font.width(ell);
        while (font.width(s) > budget && s.length() > 0) s = s.substring(0, s.length() - 1);
        // Trailing spaces are dropped before "...". If everything was cut, the result is just
        // "...".
        return s.trim() + ell;
    }
}
