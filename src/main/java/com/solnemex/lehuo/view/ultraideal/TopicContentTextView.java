/*
 * A TextView that installs TopicViewSpan's movement method and implements RichTextArchon's
 * ClickableViewInterface, whose down, up and cancel callbacks drive its highlighting. A press on a
 * topic span highlights only that span and keeps it as the update span; a press elsewhere on the
 * text highlights every topic span plus the view background. On release the outside listener gets
 * onSpanClick or onTextClick. Release, cancel and a click on another kind of span all reset the
 * highlights.
 */
package com.solnemex.lehuo.view.ultraideal;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.archon.RichTextArchon;
import com.solnemex.lehuo.archon.RichTextArchon.TopicViewSpan;

public class TopicContentTextView extends TextView implements RichTextArchon.ClickableViewInterface<TopicViewSpan> {
    private OnTopicContentClickListener _topicContentClickListener;

    private TopicViewSpan _updateSpan;
    /**
     * Colour resource ids; a value of 0 or less turns off the matching background change in
     * setBackgroundNormal and setBackgroundPressed.
     */
    private int _backgroundNormal = R.color.neighborhood_post_item_background_normal;
    private int _backgroundPressed = R.color.neighborhood_post_item_background_pressed;

    public interface OnTopicContentClickListener {
        public void onTextClick(TextView textView);

        public void onSpanClick(TextView textView, TopicViewSpan topicViewSpan);
    }

    public TopicContentTextView(Context context) {
        super(context);
        initView();
    }

    public TopicContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TopicContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setCustomBackground(int backgroundNormal, int backgroundPressed) {
        _backgroundNormal = backgroundNormal;
        _backgroundPressed = backgroundPressed;
    }

    private void initView() {
        this.setMovementMethod(TopicViewSpan.MOVEMENT_METHOD);
    }

    private void setBackgroundNormal() {
        if (_backgroundNormal > 0) {
            this.setBackgroundResource(_backgroundNormal);
        }
    }

    private void setBackgroundPressed() {
        if (_backgroundPressed > 0) {
            this.setBackgroundResource(_backgroundPressed);
        }
    }

    private void setTopicBackground(boolean isPressed) {
        // Requires the text to be held as an Editable; otherwise getEditableText() gives null.
        TopicViewSpan[] spans = this.getEditableText().getSpans(0, this.length(), TopicViewSpan.class);
        for (TopicViewSpan span : spans) {
            TopicViewSpan.updateBackground(this, span, isPressed);
        }
    }

    public void resetBackground() {
        setBackgroundNormal();
        setTopicBackground(false);
    }

    @Override
    public void onSpanClickDown(TextView widget, TopicViewSpan span) {
        // The span returned by updateBackground is kept so that getUpdateSpan can return it.
        _updateSpan = TopicViewSpan.updateBackground(widget, span, true);
    }

    @Override
    public void onSpanClickUp(TextView widget, TopicViewSpan span) {
        if (_topicContentClickListener != null) {
            _topicContentClickListener.onSpanClick(widget, span);
        }

        // The span is unhighlighted after the listener returns, and the view background is reset
        // even though a span press never changed it.
        TopicViewSpan.updateBackground(widget, span, false);
        setBackgroundNormal();
    }

    @Override
    public void onSpanClickCancel(TextView widget, TopicViewSpan span) {
        // Only the span highlight is undone, because a span press does not change the view
        // background.
        TopicViewSpan.updateBackground(widget, span, false);
    }

    @Override
    public void onTextClickDown(TextView widget) {
        // A press on plain text marks every topic span as pressed together with the view
        // background.
        setTopicBackground(true);
        setBackgroundPressed();
    }


    @Override
    public void onTextClickUp(TextView widget) {
        if (_topicContentClickListener != null) {
            _topicContentClickListener.onTextClick(widget);
        }

        setTopicBackground(false);
        setBackgroundNormal();
    }

    @Override
    public void onTextClickCancel(TextView widget) {
        setTopicBackground(false);
        setBackgroundNormal();
    }

    @Override
    public void onOtherClick(TextView widget, ClickableSpan span) {
        setTopicBackground(false);
        setBackgroundNormal();
    }

    public void setOnTopicContentClickListener(OnTopicContentClickListener onTopicContentClickListener) {
        _topicContentClickListener = onTopicContentClickListener;
    }


    @Override
    public TopicViewSpan getUpdateSpan() {
        return _updateSpan;
    }
}
