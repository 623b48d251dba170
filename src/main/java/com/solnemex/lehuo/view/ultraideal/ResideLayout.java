/*
 * A side-menu container that attachToActivity inserts at index 0 of the activity's decor view,
 * behind the activity's own content, revealing a left or right menu by scaling that content toward
 * one side. Menus sit hidden in an inner FrameLayout. open and close animate the content's scale,
 * a shadow's slightly larger scale and the menu's alpha together, and a shared listener shows or
 * hides the back views and notifies OnResideListener. onInterceptTouchEvent scales the content as
 * the finger drags and settles it on release. attachToActivity must run before open, close or any
 * touch.
 */
package com.solnemex.lehuo.view.ultraideal;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.BitmapUtils;
import com.solnemex.lehuo.utils.animation.Animator;
import com.solnemex.lehuo.utils.animation.AnimatorSet;
import com.solnemex.lehuo.utils.animation.ObjectAnimator;
import com.solnemex.lehuo.utils.animation.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ResideLayout extends FrameLayout implements
        GestureDetector.OnGestureListener {
    public interface OnResideListener {
        public void onOpened();

        public void onClosed();
    }

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    /**
     * Minimum change in raw x, in pixels, between two move events before a drag changes the scale.
     */
    private final float GESTURE_TOLERANCE = 2;

    private FrameLayout _viewRoot;
    private View _viewLeft;
    private View _viewRight;
    private View _viewCurrent;
    private View _viewShadow;
    private ViewGroup _viewDecor;
    private ViewGroup _viewActivity;
    private ImageView _imageBackground;
    /**
     * Scale of the activity content when fully open; 0.5 leaves it at half size.
     */
    private float _openScale = 0.5f;
    private boolean _isOpened;
    private float _lastX;
    private float _lastRawX;
    private float _shadowAdjustScaleX;
    private float _shadowAdjustScaleY;
    /**
     * Decided again on each touch down: false when the press starts inside an ignored view.
     */
    private boolean _canScale = false;
    private boolean _canGesture = true;
    private int _scaleDirection = DIRECTION_LEFT;
    /**
     * Created only in attachToActivity, so adding, removing or clearing ignored views before
     * attaching throws NullPointerException.
     */
    private List<View> _ignoredViews;
    private List<Integer> _disabledDirections = new ArrayList<Integer>();
    private GestureDetector _gestureDetector;
    private OnResideListener _resideListener;
    private Activity _activity;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    public ResideLayout(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The shadow and background start GONE and become visible only through setBackVisibility when
     * a menu is shown.
     */
    private void initViews(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.reside_view, this);
        _viewRoot = (FrameLayout) findViewById(R.id.imageResideRoot);
        _viewShadow = findViewById(R.id.viewResideShadow);
        _imageBackground = (ImageView) findViewById(R.id.imageResideBackground);
        _viewShadow.setVisibility(View.GONE);
        _imageBackground.setVisibility(View.GONE);
    }

    /**
     * Inserts this layout behind the content of the given activity.
     *
     * @param activity The Activity to be wrapped.
     */
    public void attachToActivity(Activity activity) {
        initValue(activity);
        setShadowAdjustScaleXByOrientation();
        // Index 0 puts this layout under the existing content view in drawing order, so the menus
        // appear behind the scaled activity.
        _viewDecor.addView(this, 0);
        // Copies the content container's padding so the menu area uses the same insets.
        setViewPadding();
    }


    private void initValue(Activity activity) {
        _activity = activity;
        _gestureDetector = new GestureDetector(this);
        _ignoredViews = new ArrayList<View>();
        _viewDecor = (ViewGroup) activity.getWindow().getDecorView();
        // Read before this layout is inserted at index 0, so it is the activity's own content
        // container.
        _viewActivity = (ViewGroup) _viewDecor.getChildAt(0);
    }

    /**
     * Computed once, in attachToActivity, from the _openScale current at that time. In portrait
     * the offsets shrink with _openScale: at 0.5 they are 0.02 and 0.01. Orientations other than
     * landscape and portrait leave both at 0.
     */
    private void setShadowAdjustScaleXByOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _shadowAdjustScaleX = 0.034f;
            _shadowAdjustScaleY = 0.12f;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            _shadowAdjustScaleX = 0.04f * (1 - _openScale);
            _shadowAdjustScaleY = 0.02f * (1 - _openScale);
        }
    }

    /**
     * Sets the drawable to be used as the background for menu.
     *
     * @param resid The resource identifier of the drawable.
     */
    public void setBackground(int resid) {
        // Falls back to a black background when the resource cannot be read as a bitmap.
        Bitmap bitmap = BitmapUtils.readResource(resid);
        if (bitmap != null) {
            _imageBackground.setImageBitmap(bitmap);
        } else {
            _imageBackground.setBackgroundColor(Color.BLACK);
        }
    }

    /**
     * Sets a menu Animation listener.
     */
    public void setResideListener(OnResideListener resideListener) {
        this._resideListener = resideListener;
    }

    public OnResideListener gettResideListener() {
        return this._resideListener;
    }

    private void setViewPadding() {
        setPadding(_viewActivity.getPaddingLeft(), _viewActivity.getPaddingTop(), _viewActivity.getPaddingRight(), _viewActivity.getPaddingBottom());
    }

    /**
     * Sets the left menu view.
     *
     * @param view the view to set
     */
    public void setLeftView(View view) {
        // A previous left menu is removed first, so the root holds only one left view.
        if (_viewLeft != null) {
            _viewRoot.removeView(_viewLeft);
        }
        _viewRoot.addView(view);
        view.setVisibility(View.GONE);
        _viewLeft = view;
    }

    /**
     * Gets the left menu view.
     *
     * @return the view you set
     */
    public View getLeftView() {
        return _viewLeft;
    }

    /**
     * Sets the right menu view.
     *
     * @param view the view to set
     */
    public void setRightView(View view) {
        // Same replacement rule as setLeftView, for the right menu.
        if (_viewRight != null) {
            _viewRoot.removeView(_viewRight);
        }
        _viewRoot.addView(view);
        view.setVisibility(View.GONE);
        _viewRight = view;
    }

    /**
     * Gets the right menu view.
     *
     * @return the view you set
     */
    public View getRightView() {
        return _viewRight;
    }

    /**
     * Sets the scale at which main activity will be scaled
     *
     * @param openScale Float value between 0 (inclusive) and 1 (exclusive)
     */
    public void setOpenScale(float openScale) {
        // A value of 1 would make 1 - _openScale zero in the pivot formulas of setScaleDirection,
        // so it must stay below 1. Set it before attachToActivity, which derives the portrait
        // shadow offsets from it.
        this._openScale = openScale;
    }

    /**
     * Enable or disable opening and closing the menu by touch gestures.
     *
     * @param enable True for enable, false for disable.
     */
    public void setGestureEnable(boolean enable) {
        this._canGesture = enable;
    }

    /**
     * Opens the menu on the given direction.
     */
    public void open(int direction) {
        // Must run first: it picks _viewCurrent, which buildMenuAnimation targets, and places the
        // pivots.
        setScaleDirection(direction);
        // Set before the animation starts so the shared listener's onAnimationStart sees the open
        // state and shows the back views.
        _isOpened = true;
        AnimatorSet scaleDown_activity = buildScaleDownAnimation(_viewActivity,
                _openScale, _openScale);
        AnimatorSet scaleDown_shadow = buildScaleDownAnimation(_viewShadow,
                _openScale + _shadowAdjustScaleX, _openScale
                        + _shadowAdjustScaleY);
        AnimatorSet alpha_menu = buildMenuAnimation(_viewCurrent, 1.0f);
        scaleDown_shadow.addListener(_animationListener);
        scaleDown_activity.playTogether(scaleDown_shadow);
        scaleDown_activity.playTogether(alpha_menu);
        scaleDown_activity.start();
    }

    /**
     * Close the menu.
     */
    public void close() {
        // Cleared before the animation starts so the listener's onAnimationEnd hides the back
        // views and reports onClosed.
        _isOpened = false;
        AnimatorSet scaleUp_activity = buildScaleUpAnimation(_viewActivity,
                1.0f, 1.0f);
        AnimatorSet scaleUp_shadow = buildScaleUpAnimation(_viewShadow, 1.0f,
                1.0f);
        AnimatorSet alpha_menu = buildMenuAnimation(_viewCurrent, 0.0f);
        scaleUp_activity.addListener(_animationListener);
        scaleUp_activity.playTogether(scaleUp_shadow);
        scaleUp_activity.playTogether(alpha_menu);
        scaleUp_activity.start();
    }

    /**
     * Set a direction to disable menu function.
     *
     * @param direction {@link #DIRECTION_LEFT} or {@link #DIRECTION_RIGHT}
     */
    public void setDirectionDisable(int direction) {
        // A direction added twice simply stays disabled; no method here enables it again.
        _disabledDirections.add(direction);
    }

    /**
     * Check a direction is disable or not.
     *
     * @param direction {@link #DIRECTION_LEFT} or {@link #DIRECTION_RIGHT}
     */
    private boolean isInDisableDirection(int direction) {
        return _disabledDirections.contains(direction);
    }

    /**
     * Places the pivot off screen so that scaling also slides the content sideways. Example with
     * width 1080 and _openScale 0.5: left gives 1080 × (0.5 / 0.5 + 0.5) = 1620, past the right
     * edge, so the content shrinks toward the right and uncovers the left menu; right gives 1080 ×
     * (0.5 − 1) = −540.
     */
    private void setScaleDirection(int direction) {
        float pivotX;
        float pivotY;
        DisplayMetrics displayMetrics = ApplicationUtils
                .getDisplayMetrics(_activity);
        pivotY = displayMetrics.heightPixels * 0.5f;
        if (direction == DIRECTION_LEFT) {
            _viewCurrent = _viewLeft;
            pivotX = displayMetrics.widthPixels * (0.5f / (1 - _openScale) + 0.5f);
        } else {
            _viewCurrent = _viewRight;
            pivotX = displayMetrics.widthPixels * (0.5f - 0.5f / (1 - _openScale));
        }
        ViewHelper.setPivotX(_viewActivity, pivotX);
        ViewHelper.setPivotY(_viewActivity, pivotY);
        ViewHelper.setPivotX(_viewShadow, pivotX);
        // The shadow's pivot is half a status bar height lower than the content's pivot.
        ViewHelper
                .setPivotY(
                        _viewShadow,
                        pivotY
                                + ApplicationUtils.getStatusBarHeight(_activity)
                                * 0.5f);
        _scaleDirection = direction;
    }

    /**
     * If the menu is opened return true, else return false.
     */
    public boolean isOpened() {
        return _isOpened;
    }

    /**
     * Needs _viewCurrent, so setScaleDirection must have run with a menu view set for that side.
     */
    private void setBackVisibility(int visibility) {
        _viewCurrent.setVisibility(visibility);
        _viewShadow.setVisibility(visibility);
        _imageBackground.setVisibility(visibility);
    }

    private AnimatorSet buildScaleDownAnimation(View target,
                                                float targetScaleX, float targetScaleY) {
        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(ObjectAnimator.ofFloat(target, "scaleX",
                targetScaleX), ObjectAnimator.ofFloat(target, "scaleY",
                targetScaleY));
        scaleDown.setInterpolator(AnimationUtils.loadInterpolator(_activity,
                android.R.anim.decelerate_interpolator));
        scaleDown.setDuration(250);
        return scaleDown;
    }

    /**
     * Unlike buildScaleDownAnimation, no decelerate interpolator is applied here.
     */
    private AnimatorSet buildScaleUpAnimation(View target,
                                              float targetScaleX, float targetScaleY) {
        AnimatorSet scaleUp = new AnimatorSet();
        scaleUp.playTogether(ObjectAnimator.ofFloat(target, "scaleX",
                targetScaleX), ObjectAnimator.ofFloat(target, "scaleY",
                targetScaleY));
        scaleUp.setDuration(250);
        return scaleUp;
    }

    private AnimatorSet buildMenuAnimation(View target, float alpha) {
        AnimatorSet alphaAnimation = new AnimatorSet();
        alphaAnimation.playTogether(ObjectAnimator.ofFloat(target, "alpha",
                alpha));
        alphaAnimation.setDuration(250);
        return alphaAnimation;
    }

    /**
     * Add a View which need to ignore when touch.
     *
     * @param v the View to add
     */
    public void addIgnoredView(View v) {
        _ignoredViews.add(v);
    }

    /**
     * Remove a View which added to ignored list.
     *
     * @param v the View to remove
     */
    public void removeIgnoredView(View v) {
        _ignoredViews.remove(v);
    }

    /**
     * Remove all the View which added to ignored list.
     */
    public void clearIgnoredViewList() {
        _ignoredViews.clear();
    }

    /**
     * True when the touch point falls inside the global visible rectangle of any ignored view; one
     * Rect is reused across the loop.
     */
    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : _ignoredViews) {
            v.getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getX(), (int) ev.getY()))
                return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result decides whether the event is consumed; for a down event that
        // result comes from onDown, which returns false.
        return _gestureDetector.onTouchEvent(ev);
    }

    /**
     * A leftward move (raw x falling) selects the right menu; a rightward move selects the left
     * menu.
     */
    private void setScaleDirectionByRawX(float currentRawX) {
        if (currentRawX < _lastRawX) {
            setScaleDirection(DIRECTION_RIGHT);
        } else {
            setScaleDirection(DIRECTION_LEFT);
        }
    }

    /**
     * Turns horizontal travel into a scale change. Example: width 1000, _openScale 0.5, left
     * direction, finger moves +100 px: 0.1 × 1.5 / 2 = 0.075, so a scale of 1.0 becomes 0.925. The
     * result is clamped to the range from _openScale to 1.
     */
    private float getTargetScale(float currentRawX) {
        float scaleFloatX = ((currentRawX - _lastRawX) / ApplicationUtils
                .getDisplayMetrics(_activity).widthPixels) * (1 + _openScale) / 2;
        scaleFloatX = _scaleDirection == DIRECTION_RIGHT ? -scaleFloatX
                : scaleFloatX;
        float targetScale = ViewHelper.getScaleX(_viewActivity) - scaleFloatX;
        targetScale = targetScale > 1.0f ? 1.0f : targetScale;
        targetScale = targetScale < _openScale ? _openScale : targetScale;
        return targetScale;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (_canGesture) {
            // Read once per event, before any change, so the up branch judges the scale left by
            // the last move.
            float currentActivityScaleX = ViewHelper.getScaleX(_viewActivity);
            // Direction is chosen again only while fully closed, so a drag that started toward one
            // menu keeps it; the comparison uses _lastRawX from the previous event.
            if (currentActivityScaleX == 1.0f) {
                setScaleDirectionByRawX(ev.getRawX());
            }
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    _canScale = !isInIgnoredView(ev);
                    _lastX = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (_canScale && !isInDisableDirection(_scaleDirection)) {
                        // The first move only records the position; later moves scale once past the tolerance
                        if (_lastX > 0 && Math.abs(_lastX - ev.getRawX()) >= GESTURE_TOLERANCE) {
                            // The back views appear only after the content has shrunk past 1 − 0.1
                            // × _openScale, which is 0.95 when _openScale is 0.5.
                            if (currentActivityScaleX < 1.0f - _openScale * 0.1f) {
                                setBackVisibility(View.VISIBLE);
                            }
                            float targetScale = getTargetScale(ev.getRawX());
                            ViewHelper.setScaleX(_viewActivity, targetScale);
                            ViewHelper.setScaleY(_viewActivity, targetScale);
                            ViewHelper.setScaleX(_viewShadow, targetScale
                                    + _shadowAdjustScaleX);
                            ViewHelper.setScaleY(_viewShadow, targetScale
                                    + _shadowAdjustScaleY);
                            // Alpha follows the scale linearly: with _openScale 0.5, scale 1 gives
                            // alpha 0, 0.75 gives 0.5 and 0.5 gives 1.
                            ViewHelper.setAlpha(_viewCurrent, (1 - targetScale) * (1.0f / (1.0f - _openScale)));
                        }
                        _lastX = ev.getRawX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (_canScale && currentActivityScaleX < 1.0f) {
                        // Settles at the midpoint: with _openScale 0.5 the threshold is 0.75, so
                        // above it closes and at or below it opens.
                        if (currentActivityScaleX > (_openScale + 1) / 2) {
                            close();
                        } else {
                            open(_scaleDirection);
                        }
                    }
                    break;
            }
            // Stored after handling so the next event's direction and travel are measured from
            // this one.
            _lastRawX = ev.getRawX();
        }
        // Returns the ViewGroup default, which does not intercept ordinary touches, so children
        // keep receiving the events this method watches.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Shared by open and close; it acts on _isOpened rather than on which animation ran.
     */
    private Animator.AnimatorListener _animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // The back views are shown at the start of opening and hidden only at the end of
            // closing, so the menu stays visible through both animations.
            if (_isOpened) {
                setBackVisibility(VISIBLE);
                if (_resideListener != null) _resideListener.onOpened();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!_isOpened) {
                setBackVisibility(GONE);
                if (_resideListener != null) _resideListener.onClosed();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }
    };

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }


}
