package com.solnemex.lehuo.application;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * App-wide constants. The class must first be loaded after App.onCreate has set the application,
 * because VERSION_NAME is read from the package manager.
 */
public class AppSettings {

    /**
     * versionName of the installed package, as the manifest gives it.
     */
    public static final String VERSION_NAME = loadVersionName();

    /**
     * The app's own folder on external storage. Paths here end with a separator, so file names
     * are appended directly.
     */
    public static final String BASE_STROAGE_PATH = String.format("%1$s/lehuo/",
            Environment.getExternalStorageDirectory().getPath());
    public static final String CACHE_STROAGE_PATH = String.format("%1$sCaches/", BASE_STROAGE_PATH);
    public static final String CACHE_IMAGE_STROAGE_PATH = String.format("%1$sImages/", CACHE_STROAGE_PATH);

    /**
     * Bytes of decoded images kept in memory: an eighth of what the VM may use.
     */
    public static final int CACHE_IMAGE_MEMORY_EXPECTED_SIZE = (int) (Runtime.getRuntime().maxMemory() / 8);

    private static String loadVersionName() {
        Context context = App.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

}
