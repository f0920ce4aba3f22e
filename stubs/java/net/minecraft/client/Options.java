// Stand-in for Minecraft 26.1.2's Options (the game is not served here): the two options the mod
// sets, with the game's ranges (a frame-rate limit of 260 is unlimited), saved to options.txt in
// the game directory.
package net.minecraft.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class Options {
    private final OptionInstance<Integer> renderDistance = new OptionInstance<>(12, v -> v >= 2 && v <= 32);
    private final OptionInstance<Integer> framerateLimit = new OptionInstance<>(120, v -> v >= 10 && v <= 260);
    private final Path optionsFile;

    public Options(Path gameDirectory) {
        this.optionsFile = gameDirectory.resolve("options.txt");
    }

    public OptionInstance<Integer> renderDistance() { return renderDistance; }

    public OptionInstance<Integer> framerateLimit() { return framerateLimit; }

    public void save() {
        try {
            Files.writeString(optionsFile, "renderDistance:" + renderDistance.get() + "\n"
                    + "maxFps:" + framerateLimit.get() + "\n");
        } catch (IOException e) {
            System.err.println("Failed to save options: " + e);
        }
    }
}
