/*
 * Gives press feedback on the user spans and on the view itself, and passes finished taps to an
 * optional listener. Touch callbacks arrive as down, then up or cancel. Down marks one span, or
 * every span plus the view, as pressed. Up calls the listener and then restores the normal
 * backgrounds. Cancel only restores them.
 */
package com.solnemex.lehuo.view.ultraideal;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.archon.RichTextArchon.ClickableViewInterface;
import com.solnemex.lehuo.archon.RichTextArchon.UserViewSpan;

public class UserCommentTextView extends TextView implements ClickableViewInterface<UserViewSpan> {
    /**
     * Only finished taps reach this listener. Cancelled presses never call it.
     */
    public interface OnUserCommentClickListener {
        void onSpanClick(TextView text, UserViewSpan span);

        void onTextClick(TextView textView);
    }

    /**
     * Optional. While it is null, taps only change backgrounds.
     */
    private OnUserCommentClickListener _userCommentClickListener;
    /**
     * Holds the value that updateBackground returned when a span press began. Up and cancel do not
     * clear it, so it still holds the earlier span after the press ends.
     */
    private UserViewSpan _updateSpan;

    public UserCommentTextView(Context context) {
        super(context);
        initView();
    }

    public UserCommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserCommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor calls this, so the view uses the shared UserViewSpan movement method
     * however it is created.
     */
    private void initView() {
        this.setMovementMethod(UserViewSpan.MOVEMENT_METHOD);
    }

    private void setBackgroundNormal() {
        this.setBackgroundResource(R.color.neighborhood_post_item_comment_writes_background_normal);
    }

    private void setBackgroundPressed() {
        this.setBackgroundResource(R.color.neighborhood_post_item_comment_writes_background_pressed);
    }

    /**
     * Sets the pressed state of every UserViewSpan in the range 0 to length(). If the text has no
     * such spans, nothing changes.
     */
    private void setUserBackground(boolean pressed) {
        UserViewSpan[] spans = getEditableText().getSpans(0, length(), UserViewSpan.class);
        for (UserViewSpan item : spans) {
            UserViewSpan.updateBackground(this, item, pressed);
        }
    }

    /**
     * Public way to clear any leftover pressed look on both the view and all its spans.
     */
    public void resetBackground() {
        setBackgroundNormal();
        setUserBackground(false);
    }

    @Override
    public void onSpanClickDown(TextView textView, UserViewSpan span) {
        _updateSpan = UserViewSpan.updateBackground(textView, span, true);
    }

    @Override
    public void onSpanClickUp(TextView textView, UserViewSpan span) {
        // The listener runs before any background is restored, so it sees the span still marked as
        // pressed.
        if (_userCommentClickListener != null) {
            _userCommentClickListener.onSpanClick(textView, span);
        }
        UserViewSpan.updateBackground(textView, span, false);
        // The view background is reset here too, although a span press never sets it to pressed.
        setBackgroundNormal();
    }

    @Override
    public void onSpanClickCancel(TextView textView, UserViewSpan span) {
        // Only the span is reset. The view background is left as it is.
        UserViewSpan.updateBackground(textView, span, false);
    }

    @Override
    public void onTextClickDown(TextView textView) {
        // A press on plain text highlights every user span along with the view.
        setUserBackground(true);
        setBackgroundPressed();
    }

    @Override
    public void onTextClickUp(TextView textView) {
        if (_userCommentClickListener != null) {
            _userCommentClickListener.onTextClick(textView);
        }
        setUserBackground(false);
        setBackgroundNormal();
    }

    @Override
    public void onTextClickCancel(TextView textView) {
        setUserBackground(false);
        setBackgroundNormal();
    }

    @Override
    public void onOtherClick(TextView textView, ClickableSpan span) {
        // A press on another kind of ClickableSpan clears any pressed look.
        setUserBackground(false);
        setBackgroundNormal();
    }

    public void setOnUserCommentClickListener(OnUserCommentClickListener listener) {
        _userCommentClickListener = listener;
    }

    @Override
    public UserViewSpan getUpdateSpan() {
        return _updateSpan;
    }
}
