/*
 * Reads a shaderpack from a zip archive or an unzipped folder and sorts its files into vertex
 * sources (.vsh) and fragment sources (.fsh or .glsl), keyed by bare file name. Both readers use
 * the same sorting and wrap the two maps in a LoadedShaderpack named after the zip or folder.
 */
package alnedex.fps.client.shader.loader;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import alnedex.fps.Novumfps;

/**
 * Reads shaderpack .zip files or folders and extracts GLSL shader sources.
 */
public final class ShaderpackReader {

    private ShaderpackReader() {}

    /**
     * Reads a shaderpack .zip file from disk and returns a LoadedShaderpack.
     */
    public static LoadedShaderpack readFromZip(Path zipPath) throws IOException {
        String packName = zipPath.getFileName().toString();
        Map<String, String> vertex   = new HashMap<>();
        Map<String, String> fragment = new HashMap<>();

        try (ZipInputStream zis = new ZipInputStream(Files.newInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                String entryName = entry.getName();

                // Only read files inside the shaders/ folder
                if (!entryName.contains("shaders/") || entry.isDirectory()) {
                    // The test looks for "shaders/" anywhere in the path, so "pack/shaders/a.vsh"
                    // and "shaders/a.vsh" both pass; directory entries are skipped.
                    zis.closeEntry();
                    continue;
                }

                // Keeps only the text after the last slash, e.g. "pack/shaders/lib/a.glsl" becomes
                // "a.glsl", so same-named files in different subfolders collide and the later one
                // wins.
                String fileName = entryName.substring(entryName.lastIndexOf('/') + 1);
                // readAllBytes reads only the current entry; the bytes are decoded with the
                // platform default charset, while readFromFolder uses Files.readString, which
                // decodes UTF-8.
                String source   = new String(zis.readAllBytes());

                if (fileName.endsWith(".vsh")) {
                    vertex.put(fileName, source);
                    Novumfps.LOGGER.debug("[AlnedexFPS] Read vertex shader: {}", fileName);
                } else if (fileName.endsWith(".fsh") || fileName.endsWith(".glsl")) {
                    // .glsl files go to the fragment map, but ShaderPipeline only looks up stage +
                    // ".fsh", so they are stored without being compiled on their own.
                    fragment.put(fileName, source);
                    Novumfps.LOGGER.debug("[AlnedexFPS] Read fragment shader: {}", fileName);
                }

                zis.closeEntry();
            }
        }

        return new LoadedShaderpack(packName, vertex, fragment);
    }

    /**
     * Reads an already-unzipped shaderpack folder and returns a LoadedShaderpack.
     */
    public static LoadedShaderpack readFromFolder(Path folderPath) throws IOException {
        String packName = folderPath.getFileName().toString();
        Map<String, String> vertex   = new HashMap<>();
        Map<String, String> fragment = new HashMap<>();

        Path shadersDir = folderPath.resolve("shaders");
        if (!Files.exists(shadersDir)) {
            // ShaderpackLoader catches this and unloads the pack.
            throw new IOException("No 'shaders' directory found in shaderpack: " + packName);
        }

        // walkFileTree recurses into subfolders, so nested files are flattened to their bare names
        // here too.
        Files.walkFileTree(shadersDir, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                String fileName = file.getFileName().toString();
                // Every file is read before its extension is checked, so an unreadable non-shader
                // file still aborts the whole walk.
                String source   = Files.readString(file);

                if (fileName.endsWith(".vsh")) {
                    vertex.put(fileName, source);
                    Novumfps.LOGGER.debug("[AlnedexFPS] Read vertex shader: {}", fileName);
                } else if (fileName.endsWith(".fsh") || fileName.endsWith(".glsl")) {
                    fragment.put(fileName, source);
                    Novumfps.LOGGER.debug("[AlnedexFPS] Read fragment shader: {}", fileName);
                }

                return FileVisitResult.CONTINUE;
            }
        });

        return new LoadedShaderpack(packName, vertex, fragment);
    }
}
