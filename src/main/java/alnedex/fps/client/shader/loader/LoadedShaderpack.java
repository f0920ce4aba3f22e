package alnedex.fps.client.shader.loader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a fully parsed and loaded shaderpack.
 * Contains the raw GLSL source files (vertex + fragment shaders)
 * ready to be compiled into OpenGL programs.
 */
public final class LoadedShaderpack {

    private final String name;

    /** Map of shader file name -> raw GLSL vertex source */
    private final Map<String, String> vertexShaders;

    /** Map of shader file name -> raw GLSL fragment source */
    private final Map<String, String> fragmentShaders;

    public LoadedShaderpack(String name,
                            Map<String, String> vertexShaders,
                            Map<String, String> fragmentShaders) {
        this.name = name;
        // Copies the caller's maps, so later changes to them never reach this pack. The copies are
        // wrapped so that callers cannot modify them.
        this.vertexShaders   = Collections.unmodifiableMap(new HashMap<>(vertexShaders));
        this.fragmentShaders = Collections.unmodifiableMap(new HashMap<>(fragmentShaders));
    }

    public String getName() { return name; }

    /**
     * These return read-only views. The single-name lookups return null for a name that is absent,
     * and the pipeline relies on that.
     */
    public Map<String, String> getVertexShaders() { return vertexShaders; }
    public Map<String, String> getFragmentShaders() { return fragmentShaders; }

    public int getVertexShaderCount()   { return vertexShaders.size(); }
    public int getFragmentShaderCount() { return fragmentShaders.size(); }

    /** Returns the vertex shader source for a given file name, e.g. "gbuffers_basic.vsh" */
    public String getVertexShader(String name) { return vertexShaders.get(name); }

    /** Returns the fragment shader source for a given file name, e.g. "gbuffers_basic.fsh" */
    public String getFragmentShader(String name) { return fragmentShaders.get(name); }

    /** Returns true if this shaderpack has a shader with the given name */
    public boolean hasShader(String name) {
        // Keys are full file names with their extension. "gbuffers_basic" alone never matches, but
        // "gbuffers_basic.vsh" does.
        return vertexShaders.containsKey(name) || fragmentShaders.containsKey(name);
    }
}
