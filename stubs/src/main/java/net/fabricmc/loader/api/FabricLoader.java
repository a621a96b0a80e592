// Stand-in for the mod loader's API: the game folder is the working folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {

    static FabricLoader getInstance() {
        // Relative, so it resolves against the working folder; the loader's own path is absolute.
        return () -> Path.of("config");
    }

    Path getConfigDir();

}
