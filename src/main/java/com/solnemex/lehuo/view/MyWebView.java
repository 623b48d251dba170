/*
 * Extends WebView so that every touch passing through onInterceptTouchEvent first notifies two
 * optional listeners, then falls through to the default interception. The top listener gets 0 when
 * the vertical scroll offset is zero and -1 otherwise. The down listener fires when the view's
 * height equals the screen height minus a title dimension. Listeners are set through setters and
 * may stay null.
 */
package com.solnemex.lehuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.utils.DensityUtils;

/*
 * 实现滑动到最顶端事件的监听
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }
    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MyWebView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Null until the setter is called; while null, the bottom-of-content callback is skipped.
     */
    private onScrollByDownListener onScrollByDownListener;
    public void setOnScrollByDownListener(onScrollByDownListener onScrollByDownListener){
        this.onScrollByDownListener = onScrollByDownListener;
    }
    public interface onScrollByDownListener{
        void scrollByDown();
    }
    
    /**
     * While null, the whole scroll-top check in onInterceptTouchEvent is skipped, including the
     * noTouch update.
     */
    private onScrollByTopListener onScrollByTopListener;
    public void setOnScrollByTopListener(onScrollByTopListener onScrollByTopListener){
        this.onScrollByTopListener = onScrollByTopListener;
    }
    public interface onScrollByTopListener{
        void scrollByTop(int srcollDistanceY);//滑动到最顶端的事件
    }
    
    private final static String TAG = "MyWebView";
    /**
     * True only while the last intercepted touch saw a scroll offset of zero; updated only when a
     * top listener is set.
     */
    private boolean noTouch = false;
    
    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(onScrollByTopListener!=null) {
            int srcollDistanceY = 0;
            // getScrollY is in pixels, so any offset above 0 reports -1 to the listener.
            if(getScrollY()==0){
                srcollDistanceY = 0;
                noTouch = true;
            }else{
                srcollDistanceY = -1;
                noTouch = false;
            }
            onScrollByTopListener.scrollByTop(srcollDistanceY);
        }
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.dp60);
        int contentHeight = screenHeight - titleHeight;
        
        //判断当前位置是不是已经在最底部了
        int[] location = new int[2];
        getLocationOnScreen(location);
        int y = location[1];
        
        //获取底部导航栏的高度
        float navigationHeightDp = getResources().getDimension(R.dimen.navigation_layout_height);
        int navigationHeight = DensityUtils.dip2px(getContext(), navigationHeightDp);
        int actualY = y - navigationHeight;
        
        // An exact pixel match: with a 1920 px screen and dp60 resolving to 180 px, only a view
        // exactly 1740 px tall triggers the callback, and it fires on every intercepted touch.
        if(getHeight() == contentHeight){
            if (onScrollByDownListener != null) {
                onScrollByDownListener.scrollByDown();
            }
            //说明webview的内容不足一页，所以采用滑动到底部的监听
        }
        
        // The listeners only observe the touch; whether the event is intercepted is left
        // unchanged.
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    
    
}
