// Stand-in for Iris's IrisApi (an optional mod, not served here): takes the shaderpack name that
// the mod hands on, and logs it.
package net.irisshaders.iris.api.v0;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IrisApi {
    private static final IrisApi INSTANCE = new IrisApi();
    private static final Logger LOGGER = LoggerFactory.getLogger("iris");

    public static IrisApi getInstance() { return INSTANCE; }

    /** {@code null} turns shaders off. */
    public void setShaderpackName(String name) {
        LOGGER.info("[Iris stand-in] shaderpack set to {}", name == null ? "none (shaders off)" : name);
    }

    private IrisApi() {}
}
