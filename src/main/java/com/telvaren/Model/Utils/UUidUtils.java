package com.telvaren.Model.Utils;

import java.util.UUID;

/**
 * Device id for systems where the IMEI can no longer be read.
 */
public class UUidUtils {
    /**
     * A new random UUID without dashes.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
