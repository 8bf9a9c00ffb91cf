/*
 * Exposes a config screen to Mod Menu: the constructor reference acts as the factory, building a
 * new InvisibleGlassSettingsScreen from the parent screen each time one is requested.
 */
package cytavia.mamtak.invisibleglass.client.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import cytavia.mamtak.invisibleglass.client.ui.InvisibleGlassSettingsScreen;

@Environment(EnvType.CLIENT)
public final class InvisibleGlassModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return InvisibleGlassSettingsScreen::new;
    }
}
