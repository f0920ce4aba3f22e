package alnedex.fps.client.shader.pipeline;

import java.util.HashMap;
import java.util.Map;

import alnedex.fps.Novumfps;
import alnedex.fps.client.shader.loader.LoadedShaderpack;
import alnedex.fps.client.shader.loader.ShaderpackLoader;

import org.lwjgl.opengl.GL20;

/**
 * Manages the full shader compilation and rendering pipeline.
 *
 * The following render stages are compiled when present in the shaderpack:
 *   - gbuffers_basic
 *   - gbuffers_terrain
 *   - gbuffers_entities
 *   - gbuffers_water
 *   - composite / composite1 / final
 *
 * This class compiles them into OpenGL shader programs and provides
 * bind/unbind helpers.
 */
public final class ShaderPipeline {

    /** Map of stage name -> compiled OpenGL program ID */
    private static final Map<String, Integer> programs = new HashMap<>();

    /**
     * Equal to "programs is non-empty" after compile or cleanup. bindStage checks it first.
     */
    private static boolean compiled = false;

    private ShaderPipeline() {}

    // Default vertex shader used as fallback when a stage has no vertex shader defined
    private static final String PASSTHROUGH_VERTEX =
        "#version 150 core\n" +
        "in vec3 Position;\n" +
        "in vec2 UV0;\n" +
        "out vec2 texCoord;\n" +
        "uniform mat4 ModelViewMat;\n" +
        "uniform mat4 ProjMat;\n" +
        "void main() {\n" +
        "    texCoord = UV0;\n" +
        "    gl_Position = ProjMat * ModelViewMat * vec4(Position, 1.0);\n" +
        "}\n";

    // Default fragment shader used as fallback when a stage has no fragment shader defined
    private static final String PASSTHROUGH_FRAGMENT =
        "#version 150 core\n" +
        "in vec2 texCoord;\n" +
        "out vec4 fragColor;\n" +
        "uniform sampler2D Sampler0;\n" +
        "void main() {\n" +
        "    fragColor = texture(Sampler0, texCoord);\n" +
        "}\n";

    /**
     * Compiles all shader programs from the active shaderpack.
     * Call this whenever the active shaderpack changes.
     */
    public static void compile() {
        LoadedShaderpack pack = ShaderpackLoader.getActiveShaderpack();

        // With no pack, programs compiled earlier are kept rather than deleted.
        if (pack == null) {
            Novumfps.LOGGER.warn("[AlnedexFPS] ShaderPipeline.compile() called with no active shaderpack.");
            return;
        }

        // Deletes the previous pack's programs first, so a stage missing from the new pack cannot
        // keep an old program.
        cleanup();

        Novumfps.LOGGER.info("[AlnedexFPS] Compiling shaderpack '{}'...", pack.getName());

        // Each lookup appends ".vsh" or ".fsh", so ".glsl" sources are never used for these
        // stages.
        String[] stages = {
            "gbuffers_basic",
            "gbuffers_terrain",
            "gbuffers_entities",
            "gbuffers_water",
            "composite",
            "composite1",
            "final"
        };

        int successCount = 0;

        for (String stage : stages) {
            String vshSource = pack.getVertexShader(stage + ".vsh");
            String fshSource = pack.getFragmentShader(stage + ".fsh");

            // Always compile if at least one of vsh/fsh exists — use fallbacks for the missing one
            if (vshSource == null && fshSource == null) continue;

            // The fallbacks expect Position and UV0 attributes, ModelViewMat and ProjMat uniforms,
            // and Sampler0. "#version 150 core" needs an OpenGL 3.2 or newer context.
            if (vshSource == null) vshSource = PASSTHROUGH_VERTEX;
            if (fshSource == null) fshSource = PASSTHROUGH_FRAGMENT;

            int program = compileProgram(stage, vshSource, fshSource);
            // A failed stage is logged and skipped, and the remaining stages still compile.
            if (program != -1) {
                programs.put(stage, program);
                successCount++;
            }
        }

        // Example: a pack with only final.fsh logs 1/7 and sets compiled true. If every stage that
        // is present fails, compiled stays false.
        compiled = successCount > 0;

        Novumfps.LOGGER.info("[AlnedexFPS] Shader compilation complete. {}/{} stages compiled.",
                successCount, stages.length);
    }

    /**
     * Compiles a single shader program from vertex and fragment source strings.
     * Returns the OpenGL program ID, or -1 on failure.
     */
    private static int compileProgram(String stageName, String vshSource, String fshSource) {
        // Compile vertex shader
        int vsh = GL20.glCreateShader(GL20.GL_VERTEX_SHADER);
        GL20.glShaderSource(vsh, vshSource);
        GL20.glCompileShader(vsh);

        // Every failure path deletes the shader objects it created before returning -1, so none
        // are left behind.
        if (GL20.glGetShaderi(vsh, GL20.GL_COMPILE_STATUS) == GL20.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(vsh);
            Novumfps.LOGGER.error("[AlnedexFPS] Vertex shader '{}' compilation failed:\n{}", stageName, log);
            GL20.glDeleteShader(vsh);
            return -1;
        }

        // Compile fragment shader
        int fsh = GL20.glCreateShader(GL20.GL_FRAGMENT_SHADER);
        GL20.glShaderSource(fsh, fshSource);
        GL20.glCompileShader(fsh);

        if (GL20.glGetShaderi(fsh, GL20.GL_COMPILE_STATUS) == GL20.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(fsh);
            Novumfps.LOGGER.error("[AlnedexFPS] Fragment shader '{}' compilation failed:\n{}", stageName, log);
            GL20.glDeleteShader(vsh);
            GL20.glDeleteShader(fsh);
            return -1;
        }

        // Link into a shader program
        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vsh);
        GL20.glAttachShader(program, fsh);
        GL20.glLinkProgram(program);

        // Attached shaders are only flagged for deletion here. OpenGL keeps them until the program
        // itself is deleted.
        GL20.glDeleteShader(vsh);
        GL20.glDeleteShader(fsh);

        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL20.GL_FALSE) {
            String log = GL20.glGetProgramInfoLog(program);
            Novumfps.LOGGER.error("[AlnedexFPS] Program '{}' link failed:\n{}", stageName, log);
            GL20.glDeleteProgram(program);
            // -1 marks failure because OpenGL never hands out a negative program name.
            return -1;
        }

        Novumfps.LOGGER.debug("[AlnedexFPS] Compiled stage '{}' → program {}", stageName, program);
        return program;
    }

    /**
     * Binds the shader program for a given render stage, making it active
     * for subsequent draw calls.
     *
     * @return true if a program was found and bound, false otherwise
     */
    public static boolean bindStage(String stage) {
        // Returns false without touching GL state, so whatever program was bound before stays
        // bound.
        if (!compiled) return false;

        Integer program = programs.get(stage);
        if (program == null) return false;

        GL20.glUseProgram(program);
        return true;
    }

    /**
     * Unbinds any active shader program.
     */
    public static void unbind() {
        GL20.glUseProgram(0);
    }

    /**
     * Deletes all compiled OpenGL programs.
     */
    public static void cleanup() {
        // Like every GL20 call here, this must run on the thread where the GL context is current.
        programs.forEach((stage, program) -> GL20.glDeleteProgram(program));
        programs.clear();
        compiled = false;
        Novumfps.LOGGER.debug("[AlnedexFPS] ShaderPipeline cleaned up.");
    }

    /**
     * Returns true if at least one shader program has been successfully compiled.
     */
    public static boolean isCompiled() {
        return compiled;
    }
}
