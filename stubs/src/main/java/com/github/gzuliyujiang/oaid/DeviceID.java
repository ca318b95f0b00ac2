/**
 * Stand-in for the Android_CN_OAID library (not served here): no advertising id is available, so
 * the id is a name-based UUID of the registered application's ANDROID_ID ("" before register).
 */
package com.github.gzuliyujiang.oaid;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class DeviceID {
    public static String getOAID() {
        if (DeviceIdentifier.application == null) return "";
        String androidId = DeviceIdentifier.getAndroidID(DeviceIdentifier.application);
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
