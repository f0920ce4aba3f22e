/*
 * Sets the static shadow fields directly and checks each cycle step, so test order does not
 * matter. Quality goes HIGH to ULTRA, then wraps to OFF, and the unknown "EPIC" restarts at HIGH.
 * Distance goes 24 to 32, then wraps to 4, and the unknown 10 restarts at 8.
 */
package alnedex.fps;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import alnedex.fps.config.ShaderSettings;

/** Job 14: the shadow setting cycles. */
class ShaderSettingsTest {

    @Test
    void shadowQualityCyclesWrapsAndResetsAnUnknownValue() {
        ShaderSettings.shadowQuality = "HIGH";
        ShaderSettings.cycleShadowQuality();
        assertEquals("ULTRA", ShaderSettings.shadowQuality);
        ShaderSettings.cycleShadowQuality();
        assertEquals("OFF", ShaderSettings.shadowQuality);
        ShaderSettings.shadowQuality = "EPIC";
        ShaderSettings.cycleShadowQuality();
        assertEquals("HIGH", ShaderSettings.shadowQuality);
    }

    @Test
    void shadowDistanceCyclesWrapsAndResetsAnUnknownValue() {
        ShaderSettings.shadowDistance = 24;
        ShaderSettings.cycleShadowDistance();
        assertEquals(32, ShaderSettings.shadowDistance);
        ShaderSettings.cycleShadowDistance();
        assertEquals(4, ShaderSettings.shadowDistance);
        ShaderSettings.shadowDistance = 10;
        ShaderSettings.cycleShadowDistance();
        assertEquals(8, ShaderSettings.shadowDistance);
    }
}
