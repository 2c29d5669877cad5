package com.selrelio.xvideodownload;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ExternalStorage {

    /**
     * "sdCard" is the primary external storage; "externalSdCard" a removable volume, when one is
     * mounted.
     */
    public static Map<String, File> getAllStorageLocations() {
        Map<String, File> locations = new HashMap<>();
        File primary = Environment.getExternalStorageDirectory();
        locations.put("sdCard", primary);
        for (File mount : Utils.getMounts()) {
            try {
                // Only a volume other than the primary that reports as removable is kept.
                if (!mount.equals(primary) && Environment.isExternalStorageRemovable(mount)) {
                    // With several removable volumes, the last one listed in /proc/mounts wins,
                    // because the key is reused.
                    locations.put("externalSdCard", mount);
                }
            } catch (IllegalArgumentException e) {
                // not a storage volume that the system knows
            }
        }
        return locations;
    }

    public static boolean isAvailable() {
        // Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
