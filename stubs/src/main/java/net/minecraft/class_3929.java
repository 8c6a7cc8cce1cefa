// Stand-in for the Fabric (intermediary) name of Minecraft's MenuScreens, as the Fabric screen file names it.
package net.minecraft;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class class_3929 {
    private class_3929() {}

    /** Registers the screen factory of a menu type. */
    public static <M extends AbstractContainerMenu, U extends Screen> void method_17542(class_3917<M> type,
            MenuScreens.ScreenConstructor<M, U> factory) {
        MenuScreens.register((MenuType<M>) type, factory);
    }
}
