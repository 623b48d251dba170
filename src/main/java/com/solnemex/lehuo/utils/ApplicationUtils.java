package com.solnemex.lehuo.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.InDevelopingActivity;
import com.solnemex.lehuo.activity.MainMenuTabHost;
import com.solnemex.lehuo.activity.anewlehuo.Login_New;
import com.solnemex.lehuo.activity.setting.UserImproveActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppSettings;
import com.solnemex.lehuo.dialog.MessageDialog;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Static helpers shared by the screens: navigation to the common screens, the soft keyboard,
 * window measures, the clipboard, price formats and the version check.
 */
public class ApplicationUtils {

    private static final int INPUT_WINDOW_DELAY = 300;

    /**
     * Opens the main tab host. An instance already running is brought back to the top, with the
     * activities above it closed.
     */
    public static void restoreApplication(Activity activity) {
        Intent intent = new Intent(activity, MainMenuTabHost.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * True while the main tab host exists and is not finishing.
     */
    public static boolean hasMainReady(Activity activity) {
        return MainMenuTabHost.instance != null && !MainMenuTabHost.instance.isFinishing();
    }

    public static void openLoginActivity(Context context) {
        context.startActivity(new Intent(context, Login_New.class));
    }

    public static void openImproveActivity(Context context) {
        context.startActivity(new Intent(context, UserImproveActivity.class));
    }

    /**
     * The title names the feature shown as still in development.
     */
    public static void openInDevelopingActivity(Activity activity, String title) {
        activity.startActivity(new Intent(activity, InDevelopingActivity.class).putExtra("title", title));
    }

    public static void closeInputWindow(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openInputWindow(View view) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * For use while a screen is being built: the keyboard opens once the window can take it.
     */
    public static void openInputWindowDelay(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                openInputWindow(view);
            }
        }, INPUT_WINDOW_DELAY);
    }

    /**
     * Two decimals, e.g. "12.5" gives "12.50". The result parses back as a number.
     */
    public static String formatPriceDetail(String price) {
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * At most two decimals and no trailing zeros, e.g. "12.0" gives "12" and "12.50" gives "12.5".
     */
    public static String formatPriceSimplify(String price) {
        return new BigDecimal(price).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros()
                .toPlainString();
    }

    /**
     * Rounds half up to two decimals, e.g. 18.505 gives 18.51.
     */
    public static double KeepTwoDecimalPlaces(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Remaining time as hours:minutes:seconds, e.g. 3723000 ms gives "01:02:03".
     */
    public static String formatLongToTimeStr(long millis) {
        long seconds = millis / 1000;
        return String.format("%1$02d:%2$02d:%3$02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void openExternalUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) App.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * The text on the clipboard, or "" when it holds none.
     */
    public static String pasteFromClipboard() {
        ClipboardManager manager = (ClipboardManager) App.getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(App.getContext());
        return text == null ? "" : text.toString();
    }

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Screen height in pixels.
     */
    public static int getWindowHeight() {
        return App.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Dims the activity's window while a popup is over it: 1 is opaque, 0.7 dims it.
     */
    public static void setWindowbackgroundColor(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public static void openAlbumActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the camera writing to a new file in App.imgSavePath and returns that file's path:
     * the result carries no location, so the caller keeps it.
     */
    public static String openCaptureActivity(Activity activity, int requestCode) {
        File directory = new File(App.imgSavePath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String path = String.format("%1$s%2$d.jpg", App.imgSavePath, System.currentTimeMillis());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, requestCode);
        return path;
    }

    /**
     * Offers the new version at url. When the update is required, declining closes the app.
     */
    public static void showUpdateDialog(final Activity activity, String version, final String url,
                                        final boolean mustUpdate) {
        final MessageDialog dialog = new MessageDialog(activity,
                String.format(activity.getString(R.string.dialog_body_update), version));
        dialog.setConfirmButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openExternalUrl(activity, url);
            }
        });
        dialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mustUpdate) {
                    if (MainMenuTabHost.instance != null) {
                        MainMenuTabHost.instance.finish();
                    }
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * True when version is newer than the running one, comparing the dotted numbers in order:
     * "1.10" is newer than "1.9", and "1.0.1" than "1.0".
     */
    public static boolean isCompareVersionNewest(String version) {
        if (version == null || version.length() == 0) {
            return false;
        }
        String[] remote = version.trim().split("\\.");
        String[] local = AppSettings.VERSION_NAME.split("\\.");
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            int r = i < remote.length ? parseVersionPart(remote[i]) : 0;
            int l = i < local.length ? parseVersionPart(local[i]) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }

    private static int parseVersionPart(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean detectSDMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The device's Android ID.
     */
    public static String getDeviceID() {
        return Settings.Secure.getString(App.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

}
