package org.talrevio.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Mod Menu's "configure" button for this mod opens the config screen over the mod list.
 */
@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
    /**
     * Mod Menu calls this to get the factory, and the factory is what builds the screen each time
     * the button is pressed.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // ConfigScreenFactory hands over the screen showing the mod list, and the constructor
        // takes it as the parent that escape goes back to.
        return ModConfigScreen::new;
    }
}
