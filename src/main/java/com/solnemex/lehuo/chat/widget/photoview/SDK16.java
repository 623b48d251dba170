package com.solnemex.lehuo.chat.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * To prevent issues with {@link View#postOnAnimation(Runnable)} on pre-16 Android
 *
 */
@TargetApi(16)
class SDK16 {

    /**
     * Keeping the API 16 call in its own class means it is only resolved when this method actually
     * runs.
     */
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }

}
