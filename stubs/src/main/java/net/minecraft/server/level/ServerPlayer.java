// Stand-in for Minecraft's ServerPlayer: a player on the server, with its messages (printed), menus
// (opened on its client and kept in step with it), ticks and saved data.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import dev.architectury.event.events.common.TickEvent;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    /** This player's game client (client and server run in one process). */
    public final Minecraft client;
    private int containerCounter;
    private BlockPos lookingAt;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, Minecraft client) {
        super(level, profile);
        this.server = server;
        this.client = client;
    }

    @Override public MinecraftServer getServer() { return server; }
    public ServerLevel serverLevel() { return (ServerLevel) level; }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println("[" + getGameProfile().getName() + "] " + (actionBar ? "(action bar) " : "") + message.getString());
    }

    @Override
    public void drop(ItemStack stack, boolean randomly) {
        // The stack is only printed, not put into the world as an item entity as the game does.
        System.out.println("[" + getGameProfile().getName() + "] (dropped) " + stack);
    }

    private int permissionLevel() { return server.getPlayerList().isOp(getGameProfile()) ? 2 : 0; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, getGameProfile().getName(), permissionLevel());
    }

    public void lookAt(BlockPos pos) { lookingAt = pos; }

    /** The block looked at, if within range. */
    public HitResult pick(double range, float partialTicks, boolean fluids) {
        // Uses only the position set by lookAt, not a ray through the world as the game does, and
        // always reports the hit face as UP.
        if (lookingAt == null || lookingAt.distToCenterSqr(getX(), getY(), getZ()) > (range + 1) * (range + 1))
            return BlockHitResult.miss(lookingAt == null ? new BlockPos(0, 0, 0) : lookingAt);
        return new BlockHitResult(lookingAt, net.minecraft.core.Direction.UP, false);
    }

    public void tick() {
        tickCount++;
        syncMenu();
        TickEvent.PLAYER_POST.invoker().tick(this);
    }

    /** The open menu closes once it is no longer valid, else its changes go to the client. */
    public void syncMenu() {
        // Null stands for no open menu here, while the game's player always has a menu, its
        // inventory menu when no other is open.
        if (containerMenu == null) return;
        if (!containerMenu.stillValid(this)) closeContainer();
        else containerMenu.broadcastChanges();
    }

    /** Opens a menu: created on the server, built on the client from the extra data, then synced. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        FriendlyByteBuf buf = new FriendlyByteBuf();
        extraData.accept(buf);
        AbstractContainerMenu clientMenu = client.openMenuScreen(menu.getType(), containerCounter, provider.getDisplayName(), buf);
        containerMenu = menu;
        menu.setSynchronizer(new ContainerSynchronizer() {
            @Override public void sendSlotChange(AbstractContainerMenu m, int slot, ItemStack stack) {
                if (client.player.containerMenu == clientMenu) clientMenu.setItem(slot, 0, stack);
            }
            // The game sends a data slot's value as a short.
            @Override public void sendDataChange(AbstractContainerMenu m, int id, int value) {
                if (client.player.containerMenu == clientMenu) clientMenu.setData(id, (short) value);
            }
        });
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu == null) return;
        containerMenu.removed(this);
        containerMenu = null;
        client.closeMenuScreen();
    }

    public void handleContainerButtonClick(int containerId, int buttonId) {
        if (containerMenu == null || containerMenu.containerId != containerId) return;
        if (!containerMenu.stillValid(this)) { closeContainer(); return; }
        if (containerMenu.clickMenuButton(this, buttonId)) containerMenu.broadcastChanges();
    }

    public void handleContainerClick(int containerId, int slotId, int button, ClickType type) {
        if (containerMenu == null || containerMenu.containerId != containerId) return;
        if (!containerMenu.stillValid(this)) { closeContainer(); return; }
        containerMenu.clicked(slotId, button, type, this);
        containerMenu.broadcastChanges();
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // Inventory is a compound here and position is three doubles x, y and z; the game saves
        // Inventory as a list of slotted items and position as the Pos list.
        tag.put("Inventory", ContainerHelper.saveAllItems(new CompoundTag(), getInventory().items, server.registryAccess()));
        tag.put("Offhand", ContainerHelper.saveAllItems(new CompoundTag(), getInventory().offhand, server.registryAccess()));
        tag.putInt("SelectedItemSlot", getInventory().selected);
        tag.putDouble("x", getX());
        tag.putDouble("y", getY());
        tag.putDouble("z", getZ());
        return tag;
    }

    public void load(CompoundTag tag) {
        ContainerHelper.loadAllItems(tag.getCompound("Inventory"), getInventory().items, server.registryAccess());
        ContainerHelper.loadAllItems(tag.getCompound("Offhand"), getInventory().offhand, server.registryAccess());
        getInventory().selected = tag.getInt("SelectedItemSlot");
        setPos(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"));
    }
}
