/*
 * Shows press feedback only on UserViewSpan spans: a press marks the span, and release or cancel
 * clears it. The plain-text and other-span callbacks are empty, and no click is reported anywhere.
 */
package com.solnemex.lehuo.view.ultraideal;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solnemex.lehuo.archon.RichTextArchon.ClickableViewInterface;
import com.solnemex.lehuo.archon.RichTextArchon.UserViewSpan;

/**
 * Has no listener, so a tap changes nothing but the span background.
 */
public class UsersTextView extends TextView implements ClickableViewInterface<UserViewSpan> {
    /**
     * Holds the span that updateBackground returned when a press began. It is not cleared
     * afterwards.
     */
    private UserViewSpan _updateSpan;

    public UsersTextView(Context context) {
        super(context);
        initView();
    }

    public UsersTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UsersTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setMovementMethod(UserViewSpan.MOVEMENT_METHOD);
    }

    @Override
    public void onSpanClickDown(TextView textView, UserViewSpan span) {
        _updateSpan = UserViewSpan.updateBackground(textView, span, true);
    }

    @Override
    public void onSpanClickUp(TextView textView, UserViewSpan span) {
        // Release and cancel do the same reset, since nothing is notified on release.
        UserViewSpan.updateBackground(textView, span, false);
    }

    @Override
    public void onSpanClickCancel(TextView textView, UserViewSpan span) {
        UserViewSpan.updateBackground(textView, span, false);
    }

    @Override
    public void onTextClickDown(TextView textView) {
    }

    @Override
    public void onTextClickUp(TextView textView) {
    }

    @Override
    public void onTextClickCancel(TextView textView) {
    }

    @Override
    public void onOtherClick(TextView textView, ClickableSpan span) {
    }

    @Override
    public UserViewSpan getUpdateSpan() {
        return _updateSpan;
    }
}
