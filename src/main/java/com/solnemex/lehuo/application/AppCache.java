/*
 * Owns the app's image cache and its cache directory on external storage. init builds a
 * UnifiedImageCache and drops a .nomedia marker in the storage path. recycleCache wipes the
 * storage folder, Glide's disk cache and the memory cache, then restores the marker.
 * computeCacheSize reports the combined size of the storage folder and Glide's disk cache as
 * formatted text.
 */
package com.solnemex.lehuo.application;

import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.FileUtils;
import com.solnemex.lehuo.utils.GlideCacheUtils;
import com.solnemex.lehuo.view.cache.UnifiedImageCache;

import java.io.File;
import java.io.IOException;

public class AppCache {
    public static final int CACHE_READY = 0;
    public static final int CACHE_COMPUTING = 1;
    public static final int CACHE_COMPUTED = 2;
    public static final int CACHE_RECYCLING = 3;
    private static final String NO_MEDIA = ".nomedia";
    /**
     * Null until init runs, so getImage and recycleCache depend on init being called first.
     */
    private static UnifiedImageCache _image;

    public static UnifiedImageCache getImage() {
        return _image;
    }

    public static void init() {
        initCache();
    }

    private static void initCache() {
        // Memory size comes from AppSettings; the second limit is fixed here.
        _image = new UnifiedImageCache(AppSettings.CACHE_IMAGE_MEMORY_EXPECTED_SIZE, 40960000L);
        AppCache.markCacheAsMediaScanException();

    }

    public static boolean recycleCache() {
        try {
            // The steps run in order, and any exception jumps to the catch. Later steps are then
            // skipped and the method returns false.
            com.solnemex.lehuo.utils.FileUtils.deleteFolderFile(AppSettings.CACHE_STROAGE_PATH, false);
            GlideCacheUtils.clearImageDiskCache();//清除glide缓存
            _image.clear();
            // Recreates the marker in case the folder wipe removed it.
            markCacheAsMediaScanException();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static String computeCacheSize() {
        // With no mounted SD card, or on any error, the result is the formatted size of 0.
        if (ApplicationUtils.detectSDMounted()) {//SD卡已挂载
            try {
                // Glide's default disk cache folder under the app cache dir, counted with the
                // storage folder.
                long imageSize = FileUtils.getFolderSize(new File(App.getApplication().getCacheDir(), "image_manager_disk_cache"));
                long result = FileUtils.getFolderSize(new File(AppSettings.CACHE_STROAGE_PATH)) + imageSize;
                return com.solnemex.lehuo.utils.FileUtils.getFileSize(result);
            } catch (Exception ex) {
            }
        }
        return com.solnemex.lehuo.utils.FileUtils.getFileSize(0L);
    }

    public static void markCacheAsMediaScanException() {
        if (ApplicationUtils.detectSDMounted()) {
            // Plain concatenation, so CACHE_STROAGE_PATH must end in a separator for the marker to
            // land inside the folder.
            File file = new File(String.format("%1$s%2$s",
                    AppSettings.CACHE_STROAGE_PATH, NO_MEDIA));
            if (!file.exists()) {
                File cacheFile = new File(AppSettings.CACHE_STROAGE_PATH);
                // Creates the folder if needed; a failed mkdirs or IOException leaves no marker
                // and is not reported.
                if (cacheFile.exists() || cacheFile.mkdirs()) {
                    try {
                        file.createNewFile();
                    } catch (IOException ex) {
                    }
                }
            }
        }
    }
}
