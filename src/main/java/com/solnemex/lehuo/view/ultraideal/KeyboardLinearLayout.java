/*
 * Infers whether the soft keyboard is up from changes in this layout's height. A shrink of at
 * least the sensing range marks it squeezed, a growth of at least that much clears it, and the
 * optional listener is told on each such change.
 */
package com.solnemex.lehuo.view.ultraideal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardLinearLayout extends LinearLayout {
    public interface OnKeyboardChangedListener {
        public void onKeyboardChanged(boolean isSqueezed);
    }

    /**
     * With the default of 0 the first branch matches any size change in which the height does not
     * grow, including width-only changes.
     */
    private int _sensingRange = 0;
    private boolean _isSqueezed;
    private OnKeyboardChangedListener _keyboardChangedlistener;

    public KeyboardLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSensingRange(int sensingRange) {
        _sensingRange = sensingRange;
    }

    public boolean isSqueezed() {
        return _isSqueezed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // oldh is 0 on the first layout pass, which is skipped so that initial sizing is not taken
        // for a keyboard. Example: with range 200, a height drop from 1800 to 1100 gives 700 >=
        // 200, so squeezed; going back from 1100 to 1800 clears it.
        if (oldh != 0) {
            if (oldh - h >= _sensingRange) {
                _isSqueezed = true;
                if (_keyboardChangedlistener != null) {
                    _keyboardChangedlistener.onKeyboardChanged(true);
                }
            } else if (h - oldh >= _sensingRange) {
                _isSqueezed = false;
                if (_keyboardChangedlistener != null) {
                    _keyboardChangedlistener.onKeyboardChanged(false);
                }
            }
        }
    }

    public void setOnKeyboardChangedListener(
            OnKeyboardChangedListener onKeyboardChangedListener) {
        _keyboardChangedlistener = onKeyboardChangedListener;
    }

}
