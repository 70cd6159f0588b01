/*
 * Common Fabric mod entry point; its initialization hook does nothing.
 */
package org.talrevio;

import net.fabricmc.api.ModInitializer;

public class Talrevio implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
