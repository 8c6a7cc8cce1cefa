// The stand-in host's console: boots the host (NeoForge by default, --fabric for Fabric) and runs one line of
// standard input at a time as the acting player, printing what the game shows.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public final class Console {
    private final Host host;

    public Console(Host host) { this.host = host; }

    public static void main(String[] args) throws Exception {
        boolean fabric = false;
        Path run = Path.of("run");
        long seed = new Random().nextLong();
        List<Path> content = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--fabric" -> fabric = true;
                case "--content" -> content.add(Path.of(args[++i]));
                case "--run" -> run = Path.of(args[++i]);
                case "--seed" -> seed = Long.parseLong(args[++i]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Host host = Host.boot(fabric, run, content, seed);
        System.out.println("Loaded itv1_iec through " + (fabric ? "Fabric" : "NeoForge") + "; server started in " + run.resolve("saves/world"));
        Console console = new Console(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            if (!console.run(line.trim())) return;
        }
        host.stopServer();
    }

    /** Runs one console line; false after stop. A bad line prints a short error. */
    public boolean run(String line) {
        try {
            if (line.equals("stop")) {
                host.stopServer();
                System.out.println("Server stopped");
                return false;
            }
            execute(line);
            host.syncMenus();
        } catch (IllegalArgumentException | IllegalStateException e) {
            System.out.println("error: " + e.getMessage());
        } catch (Exception e) {
            System.out.println("error: " + e);
        }
        return true;
    }

    private ServerPlayer player() {
        if (host.acting == null) throw new IllegalStateException("no player: join first");
        return host.acting;
    }

    private ServerPlayer online(String name) {
        ServerPlayer p = host.server.getPlayerList().getPlayerByName(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    private Screen screen() {
        Screen s = Minecraft.getInstance().screen;
        if (s == null) throw new IllegalStateException("no screen is open");
        return s;
    }

    private static BlockPos pos(String[] a, int i) {
        return new BlockPos(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
    }

    private static Item item(String id) {
        ResourceLocation rl = ResourceLocation.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(rl)) throw new IllegalArgumentException("unknown item " + id);
        return BuiltInRegistries.ITEM.get(rl);
    }

    private void execute(String line) throws Exception {
        if (line.startsWith("/")) {
            var source = host.acting != null ? host.acting.createCommandSourceStack() : host.server.createCommandSourceStack();
            host.server.getCommands().performPrefixedCommand(source, line);
            return;
        }
        String[] a = line.split("\\s+");
        String rest = line.substring(a[0].length()).trim();
        switch (a[0]) {
            case "join" -> host.join(a[1]);
            case "as" -> host.act(online(a[1]));
            case "op" -> {
                var profile = host.server.getProfileCache().get(a[1]).orElseThrow(() -> new IllegalArgumentException("unknown player " + a[1]));
                host.server.getPlayerList().op(profile);
                System.out.println(profile.getName() + " is now an operator");
            }
            case "give" -> {
                ItemStack stack = new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1);
                String what = stack.toString();
                Inventory inv = player().getInventory();
                if (!inv.add(stack)) player().drop(stack, false);
                int slot = 0;
                while (slot < inv.getContainerSize() - 1 && !inv.getItem(slot).is(item(a[1]))) slot++;
                System.out.println("gave " + what + " (slot " + slot + ")");
            }
            case "hold" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("hotbar slot is 0..8");
                player().getInventory().selected = slot;
            }
            case "sneak" -> player().setShiftKeyDown(a[1].equals("on"));
            case "tp" -> player().setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "place" -> {
                BlockPos pos = pos(a, 1);
                ItemStack held = player().getMainHandItem();
                if (!(held.getItem() instanceof BlockItem bi)) throw new IllegalArgumentException("not holding a block");
                player().lookAt(pos);
                System.out.println("place: " + bi.place(player().level(), pos, player(), held));
            }
            case "use" -> {
                BlockPos pos = pos(a, 1);
                BlockState state = player().level().getBlockState(pos);
                if (state.isAir()) throw new IllegalArgumentException("no block there");
                player().lookAt(pos);
                // Goes straight to useWithoutItem: unlike Minecraft, the held item's useItemOn is
                // not tried first, and sneaking with an item in hand does not skip the block.
                state.useWithoutItem(player().level(), player(), new BlockHitResult(pos, Direction.UP, false));
            }
            case "useitem" -> player().getMainHandItem().getItem().use(player().level(), player(), InteractionHand.MAIN_HAND);
            case "insert" -> insert(pos(a, 1), Direction.byName(a[4]));
            case "press" -> press(rest);
            case "type" -> type(rest);
            case "slot" -> {
                if (!(screen() instanceof AbstractContainerScreen<?> s)) throw new IllegalStateException("no menu screen is open");
                s.clickSlot(Integer.parseInt(a[1]), a.length > 2 && a[2].equals("shift"));
            }
            case "screen" -> printScreen();
            case "close" -> screen().onClose();
            case "inv" -> printInventory(player().getInventory());
            case "tooltip" -> tooltip();
            case "color" -> {
                ItemStack held = player().getMainHandItem();
                var colors = Minecraft.getInstance().getItemColors();
                System.out.printf("color of %s: layer 0 #%08X, layer 1 #%08X%n", held, colors.getColor(held, 0), colors.getColor(held, 1));
            }
            case "tabs" -> {
                for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
                    List<String> ids = tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList();
                    System.out.println("tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " \"" + tab.getDisplayName().getString() + "\": " + String.join(", ", ids));
                }
            }
            case "team" -> {
                PlayerTeam team = host.server.getScoreboard().addPlayerTeam(a[1]);
                host.server.getScoreboard().addPlayerToTeam(player().getScoreboardName(), team);
                System.out.println(player().getScoreboardName() + " joined team " + a[1]);
            }
            case "tick" -> host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "time" -> host.server.overworld().setDayTime(Long.parseLong(a[1]) * 24000L);
            case "restart" -> {
                host.restart();
                System.out.println("Server restarted");
            }
            default -> throw new IllegalArgumentException("unknown verb " + a[0]);
        }
    }

    /** As a hopper: the held stack goes into the slots open through that face, onto matching stacks or empty slots. */
    private void insert(BlockPos pos, Direction face) {
        if (face == null) throw new IllegalArgumentException("face is down, up, north, south, west or east");
        if (!(player().level().getBlockEntity(pos) instanceof WorldlyContainer c)) throw new IllegalArgumentException("no container there");
        ItemStack held = player().getMainHandItem();
        int before = held.getCount();
        // Unlike a Minecraft hopper, which moves one item per transfer after a cooldown, this
        // moves as much of the held stack as fits in one call.
        for (int slot : c.getSlotsForFace(face)) {
            // Only canPlaceItemThroughFace is asked; a Minecraft hopper also asks the container's
            // canPlaceItem.
            if (held.isEmpty() || !c.canPlaceItemThroughFace(slot, held, face)) continue;
            ItemStack cur = c.getItem(slot);
            if (cur.isEmpty()) c.setItem(slot, held.split(Math.min(held.getCount(), held.getMaxStackSize())));
            else if (ItemStack.isSameItemSameComponents(cur, held)) {
                int n = Math.min(held.getCount(), cur.getMaxStackSize() - cur.getCount());
                if (n > 0) { cur.grow(n); held.shrink(n); c.setChanged(); }
            }
        }
        System.out.println(before == held.getCount() ? "insert refused" : "inserted " + (before - held.getCount()));
    }

    private void render(Screen s, GuiGraphics g) { s.render(g, -1, -1, 0f); }

    /** "SEL 2" presses the second active button labelled SEL, unless a button is labelled "SEL 2" itself. */
    private void press(String text) {
        Screen s = screen();
        render(s, new GuiGraphics());
        String label = text;
        int n = 1;
        int space = text.lastIndexOf(' ');
        List<Button> found = labelled(s, text);
        if (found.isEmpty() && space > 0 && text.substring(space + 1).matches("[1-9][0-9]*")) {
            label = text.substring(0, space);
            n = Integer.parseInt(text.substring(space + 1));
            found = labelled(s, label);
        }
        if (found.isEmpty()) throw new IllegalArgumentException("no button " + label);
        List<Button> active = found.stream().filter(b -> b.active).toList();
        if (active.size() < n) throw new IllegalStateException(active.isEmpty()
                ? "button " + label + " is not active" : "only " + active.size() + " active buttons " + label);
        Button b = active.get(n - 1);
        s.mouseClicked(b.getX() + b.getWidth() / 2.0, b.getY() + b.getHeight() / 2.0, 0);
    }

    private static List<Button> labelled(Screen s, String label) {
        List<Button> out = new ArrayList<>();
        for (AbstractWidget w : s.children())
            if (w instanceof Button b && b.visible && b.getMessage().getString().equals(label)) out.add(b);
        return out;
    }

    private void type(String text) {
        Screen s = screen();
        render(s, new GuiGraphics());
        for (AbstractWidget w : s.children()) {
            if (w instanceof EditBox box && box.isVisible()) {
                s.mouseClicked(box.getX() + 1, box.getY() + 1, 0);
                for (char c : text.toCharArray()) s.charTyped(c, 0);
                return;
            }
        }
        throw new IllegalStateException("no text box on this screen");
    }

    private void printScreen() {
        Screen s = screen();
        GuiGraphics g = new GuiGraphics();
        render(s, g);
        System.out.println("screen \"" + s.getTitle().getString() + "\" (" + s.getClass().getSimpleName() + ")");
        AbstractContainerScreen<?> cs = s instanceof AbstractContainerScreen<?> c ? c : null;
        var colors = Minecraft.getInstance().getItemColors();
        for (GuiGraphics.Drawn d : g.drawn()) {
            if (d.x() < 0 || d.y() < 0 || d.x() >= s.width || d.y() >= s.height) continue;
            switch (d.kind()) {
                case "blit" -> System.out.println("  texture " + d.text());
                case "text" -> System.out.println("  text: " + d.text());
                case "fill" -> System.out.println("  highlight at " + d.x() + "," + d.y());
                case "tooltip" -> System.out.println("  tooltip: " + d.text());
                case "item" -> System.out.println("  " + itemLine(cs, d));
                default -> { }
            }
        }
        for (AbstractWidget w : s.children()) {
            if (!w.visible) continue;
            if (w instanceof Button b) System.out.println("  button [" + b.getMessage().getString() + "]" + (b.active ? "" : " (inactive)"));
            if (w instanceof EditBox e) System.out.println("  text box: \"" + e.getValue() + "\"" + (e.isFocused() ? " (focused)" : ""));
        }
    }

    private static String itemLine(AbstractContainerScreen<?> cs, GuiGraphics.Drawn d) {
        String where = "at " + d.x() + "," + d.y();
        if (cs != null) {
            for (Slot slot : cs.getMenu().slots)
                if (cs.getGuiLeft() + slot.x == d.x() && cs.getGuiTop() + slot.y == d.y()) where = "in slot " + slot.index;
        }
        return "item " + d.text() + " " + where;
    }

    private void printInventory(Inventory inv) {
        System.out.println("inventory of " + inv.player.getScoreboardName() + " (holding slot " + inv.selected + "):");
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty()) System.out.println("  " + (i < 36 ? String.valueOf(i) : "offhand") + ": " + s + describe(s));
        }
    }

    private static String describe(ItemStack s) {
        StringBuilder sb = new StringBuilder();
        for (var e : s.getComponents().entrySet()) {
            DataComponentType<?> type = e.getKey();
            Object v = e.getValue();
            if (type == DataComponents.CUSTOM_NAME) sb.append(" name=\"").append(((Component) v).getString()).append('"');
            else if (type == DataComponents.WRITTEN_BOOK_CONTENT) {
                WrittenBookContent b = (WrittenBookContent) v;
                sb.append(" book=\"").append(b.title().raw()).append("\" by ").append(b.author()).append(", ").append(b.pages().size()).append(" pages");
            } else sb.append(' ').append(type.name().replace("minecraft:", "")).append('=').append(v);
        }
        return sb.toString();
    }

    private void tooltip() {
        ItemStack held = player().getMainHandItem();
        if (held.isEmpty()) {
            System.out.println("tooltip: (empty hand)");
            return;
        }
        // Only the hover name and the event's lines are shown; Minecraft's tooltip also has lines
        // from the item and its components.
        List<Component> lines = new ArrayList<>();
        lines.add(held.getHoverName());
        if (host.fabric) ItemTooltipCallback.EVENT.invoker().getTooltip(held, Item.TooltipContext.EMPTY, TooltipFlag.NORMAL, lines);
        else NeoForge.EVENT_BUS.post(new ItemTooltipEvent(held, player().client.player, lines, TooltipFlag.NORMAL, Item.TooltipContext.EMPTY));
        System.out.println("tooltip:");
        for (Component c : lines) System.out.println("  " + c.getString().replace("\n", "\n  "));
    }
}
