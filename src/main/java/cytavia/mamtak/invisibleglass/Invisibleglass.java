/*
 * Common mod entrypoint; its initializer is empty, so nothing happens here at load.
 */
package cytavia.mamtak.invisibleglass;

import net.fabricmc.api.ModInitializer;

public class Invisibleglass implements ModInitializer {
    @Override
    public void onInitialize() {}
}
