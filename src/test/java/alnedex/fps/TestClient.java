package alnedex.fps;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/** Starts the stand-in client as the game does, and uses its screens as a person would. */
final class TestClient {

    static final String FRAGMENT = "#version 150 core\nin vec2 texCoord;\nout vec4 fragColor;\n"
            + "void main() { fragColor = vec4(texCoord, 0.0, 1.0); }\n";

    /** Starts the client in {@code gameDir} and runs the first step, which opens the welcome screen. */
    static Minecraft start(Path gameDir) throws Exception {
        Minecraft minecraft = Minecraft.start(gameDir);
        minecraft.runTick();
        return minecraft;
    }

    /** Clicks the open screen's button with this label, then runs one step. */
    static void click(Minecraft minecraft, String label) {
        assertTrue(Main.click(minecraft, label), () -> "no button '" + label + "' on\n" + minecraft.frame());
        minecraft.runTick();
    }

    /** Writes a folder pack: file paths inside the pack, and their contents. */
    static void folderPack(Path gameDir, String name, Map<String, String> files) throws IOException {
        for (Map.Entry<String, String> file : files.entrySet()) {
            Path path = gameDir.resolve("shaderpacks").resolve(name).resolve(file.getKey());
            Files.createDirectories(path.getParent());
            Files.writeString(path, file.getValue());
        }
    }

    /** Writes a zip pack: entry names, and their contents. */
    static void zipPack(Path gameDir, String name, Map<String, String> entries) throws IOException {
        Path zip = gameDir.resolve("shaderpacks").resolve(name);
        Files.createDirectories(zip.getParent());
        try (OutputStream out = Files.newOutputStream(zip); ZipOutputStream zipOut = new ZipOutputStream(out)) {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                zipOut.putNextEntry(new ZipEntry(entry.getKey()));
                zipOut.write(entry.getValue().getBytes());
                zipOut.closeEntry();
            }
        }
    }

    private TestClient() {}
}
