/*
 * Drives a bottom comment bar built from views already in the activity's layout: a text input, a
 * submit button, a face button and a pager panel of faces. open() hides the panel, picks a reply
 * hint or the default hint and shows the bar, and can also focus the input and open the input
 * window. close() either animates the bar away or hides it at once, and both paths end by calling
 * the close listener. The face button swaps between the face panel and the input window, waiting
 * PANEL_DELAY when the root layout reports itself squeezed. Submitting rejects empty text and
 * hands position, text and reply user id to the submit listener.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodCreateFaceAdapter;
import com.solnemex.lehuo.archon.RichTextArchon;
import com.solnemex.lehuo.archon.ViewPagerArchon;
import com.solnemex.lehuo.model.FaceModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.view.ultraideal.EmbedViewPager;
import com.solnemex.lehuo.view.ultraideal.KeyboardLinearLayout;

public class NeighborhoodCommentEditorArchon {
    /**
     * Milliseconds passed to Handler.postDelayed in hide() and showPanelIfNeedDelay() when the
     * root layout is squeezed.
     */
    private final static int PANEL_DELAY = 200;

    private Activity _activity;
    private KeyboardLinearLayout _layoutRoot;
    private LinearLayout _layoutComment;
    private EditText _textInput;
    private Button _buttonSubmit;
    private ImageButton _buttonFace;
    private LinearLayout _layoutPanel;
    private ViewPagerArchon _pagerArchon;

    private RichTextArchon _textArchon;

    private String _hint;

    /**
     * Set by the caller and passed back unchanged as pos to the submit listener.
     */
    private int _position;
    /**
     * Reply target. An id of 0 with a null name means a plain comment, which is the state after
     * construction and after removeReply(). The id is sent as replyUserId on submit.
     */
    private int _userId;
    private String _userName;

    /**
     * True only while shrink()'s animation runs, so a close() during it falls back to hide()
     * instead of starting a second animation.
     */
    private boolean _isAnimating;

    private OnCloseListener _closeListener;
    private OnSubmitButtonClickListener _submitButtonClickListener;

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnSubmitButtonClickListener {
        void onClick(View view, int pos, String input, int replyUserId);
    }

    /**
     * All views are looked up here, so the activity must already have its content layout set
     * before this object is built.
     */
    public NeighborhoodCommentEditorArchon(Activity activity) {
        this._activity = activity;
        initView();
    }

    /**
     * The face panel is built before the input, but its click callback only reaches _textArchon
     * when a face is tapped, after initInput() has run. The bar and the panel both start hidden.
     */
    private void initView() {

        _layoutRoot = (KeyboardLinearLayout) _activity
                .findViewById(R.id.layoutContent);
        _layoutComment = (LinearLayout) _activity
                .findViewById(R.id.layoutNeighborhoodComment);
        initFacePanel();
        initInput();
        initButton();

        setCommentVisible(false);
        setPanelVisible(false);
    }

    /**
     * The hint is also stored, because open() restores it through initReply() whenever no reply
     * target is set.
     */
    public void setInputHint(String hint) {
        _hint = hint;
        _textInput.setHint(hint);
    }

    public void setPosition(int pos) {
        _position = pos;
    }

    public void setReply(int id, String name) {
        _userId = id;
        _userName = name;
    }

    public void removeReply() {
        _userId = 0;
        _userName = null;
    }

    public void emptyInput() {
        _textInput.setText("");
    }

    public void open() {
        open(true);
    }

    /**
     * The panel is hidden first, so the bar always opens in text mode. With needInput false the
     * bar is shown without focusing or opening the input window.
     */
    public void open(boolean needInput) {
        hidePanel();
        initReply();
        setCommentVisible(true);
        if (needInput)
            prepareInput();
    }

    /**
     * The reply hint needs both a non-zero id and a non-null name, and the name fills the format
     * placeholder of the reply string.
     */
    private void initReply() {
        if (_userId != 0 && _userName != null)
            _textInput.setHint(String.format(_activity
                    .getString(R.string.neighborhood_comment_input_hint_reply),
                    _userName));
        else
            _textInput.setHint(_hint);
    }

    /**
     * If the root is not squeezed and no animation is running, the bar slides away and notifies
     * when it finishes. Otherwise the bar is hidden at once, which also covers a second close()
     * during the animation.
     */
    public void close() {
        if (!_layoutRoot.isSqueezed() && !_isAnimating) {
            shrink();
        } else {
            hide();
        }
    }

    /**
     * The bar's visibility and the reply target are left as they are.
     */
    public void reset() {
        emptyInput();
        quitInput();
        hidePanel();
    }

    /**
     * When squeezed, the close listener runs PANEL_DELAY ms after the input window is asked to
     * close, not at once.
     */
    private void hide() {
         setCommentVisible(false);
         quitInput();
        if (_layoutRoot.isSqueezed()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClose();
                }
            }, PANEL_DELAY);
        } else {
            onClose();
        }
    }

    private void shrink() {
        _isAnimating = true;
        // Passing false runs the bottom expand in reverse. The listener fires only when the
        // animation ends, so onClose() waits until then.
        GakkiAnimations.startBottomExpand(_layoutComment, false, new
                GakkiAnimations.OnAnimationFinishedListener() {
            @Override
            public void onFinished() {
                _isAnimating = false;
                onClose();
            }
        });
    }

    private void onClose() {
        if (_closeListener != null)
            _closeListener.onClose();
    }

    public boolean isShown() {
        return _layoutComment.getVisibility() == View.VISIBLE;
    }

    private void initInput() {
        _textInput = (EditText) _activity
                .findViewById(R.id.textNeighborhoodCommentInput);
        // Touching the input switches back from the face panel. Returning false lets the EditText
        // still handle the touch itself.
        _textInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hidePanel();
                }
                return false;
            }
        });
        // Focus is taken at setup, before the bar is ever shown.
        _textInput.requestFocus();
        _hint = _activity
                .getString(R.string.neighborhood_comment_input_hint);
        // Face insertion and deletion from the panel go through this wrapper around the same
        // EditText.
        _textArchon = new RichTextArchon(_textInput);
    }

    private void initButton() {
        _buttonFace = (ImageButton) _activity
                .findViewById(R.id.buttonNeighborhoodCommentFace);
        _buttonSubmit = (Button) _activity
                .findViewById(R.id.buttonNeighborhoodCommentSubmit);
        _buttonFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden panel opens. A shown panel closes and the input window comes back, so
                // the user can type again.
                if (!isPanelShown()) {
                    showPanelIfNeedDelay();
                } else {
                    hidePanel();
                    prepareInput();
                }
            }
        });
        _buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener. With one, verifyInput() rejects empty input
                // before the callback runs.
                if (_submitButtonClickListener != null) {
                    if (verifyInput()) {
                        _submitButtonClickListener.onClick(v, _position, getInput(),
                                _userId);
                    }
                }
            }
        });
    }

    private void prepareInput() {
        _textInput.requestFocus();
        ApplicationUtils.openInputWindow(_textInput);
    }

    private void quitInput() {
        ApplicationUtils.closeInputWindow(_textInput);
    }

    private boolean verifyInput() {
        // Only zero length is rejected, so text made only of spaces passes. The shake and the
        // refocus point the user back to the field.
        if (_textInput.length() <= 0) {
            GakkiAnimations.startShake(_textInput);
            _textInput.requestFocus();
            return false;
        }
        return true;
    }

    public String getInput() {
        return _textInput.getEditableText().toString();
    }

    // face pager begin
    private void initFacePanel() {
        _layoutPanel = (LinearLayout) _activity
                .findViewById(R.id.layoutNeighborhoodCreatePanelFace);

        _pagerArchon = new ViewPagerArchon(_activity);
        // Page dots come from the point layout, and setNoPointWhenSinglePager hides them when all
        // faces fit on one page.
        _pagerArchon
                .setPager((EmbedViewPager) _layoutPanel
                        .findViewById(R.id.pagerNeighborhoodCreatePanelFace));
        _pagerArchon
                .setPoints(
                        (LinearLayout) _layoutPanel
                                .findViewById(R.id.layoutNeighborhoodCreatePanelFacePoint),
                        R.layout.neighborhood_create_face_point);
        _pagerArchon.setNoPointWhenSinglePager(true);

        NeighbourhoodCreateFaceAdapter adapter = new NeighbourhoodCreateFaceAdapter(
                _activity);
        adapter.setOnFaceItemClickListener(
                new NeighbourhoodCreateFaceAdapter.OnFaceItemClickListener() {
                    @Override
                    public void onClick(FaceModel face) {
                        // The delete item calls back() instead of inserting a face.
                        if (face.getAction() == FaceModel.ACTION_DELETE) {
                            _textArchon.back();
                            return;
                        }
                        _textArchon.insertFace(face.getCode(), face.getImage());
                    }
                });
        _pagerArchon.setAdapter(adapter);
    }

    // face pager end

    private void showPanelIfNeedDelay() {
        // When squeezed, the input window is closed first and the panel is shown PANEL_DELAY ms
        // later, without the expand animation. Otherwise the panel shows at once and the bar
        // expands from getPanelStartLocation().
        if (_layoutRoot.isSqueezed()) {
            quitInput();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showPanel();
                }
            }, PANEL_DELAY);
        } else {
            if (!isPanelShown()) {
                showPanel();
                GakkiAnimations.startBottomExpand(_layoutComment, true,
                        getPanelStartLocation(), null);
            }
        }
    }

    private float getPanelStartLocation() {
        int inputPanel = _activity
                .getResources().getDimensionPixelSize(
                        R.dimen.neighborhood_comment_layout_height);
        int panel = _activity
                .getResources().getDimensionPixelSize(
                        R.dimen.neighborhood_create_panel_height);
        // This is the panel's share of the combined height, used as the animation's start point.
        // For example, a 48px bar and a 192px panel give 1 - 48/240 = 0.8.
        return 1 - inputPanel * 1.f / (inputPanel + panel);
    }

    private boolean isPanelShown() {
        return _layoutPanel.getVisibility() == View.VISIBLE;
    }

    private void showPanel() {
        updateFaceButton(true);
        setPanelVisible(true);
    }

    private void hidePanel() {
        updateFaceButton(false);
        setPanelVisible(false);
    }

    /**
     * While the panel is up the button uses the keyboard drawable, and otherwise the face
     * drawable.
     */
    private void updateFaceButton(boolean isFace) {
        _buttonFace
                .setImageResource(isFace ? R.drawable.neighborhood_comment_button_keyboard_selector
                        : R.drawable.neighborhood_create_button_face_selector);
    }

    private void setPanelVisible(boolean visible) {
        _layoutPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setCommentVisible(boolean visible) {
        _layoutComment.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the bar's vertical band counts and x is ignored. The measured height is used, so a bar
     * that has not been measured yet gives a band of zero height.
     */
    private boolean isInRange(float x, float y) {
        int[] location = new int[2];
        _layoutComment.getLocationOnScreen(location);
        int top = location[1];
        float height = _layoutComment.getMeasuredHeight();
        return y >= top && y <= top + height;
    }

    /**
     * Returns true when the tap falls outside a visible bar and close() was started, so the caller
     * can consume the event. Returns false otherwise.
     */
    public boolean handleTapEvent(float x, float y) {
        if (isShown() && !isInRange(x, y)) {
            close();
            return true;
        }
        return false;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        _closeListener = listener;
    }

    public void setOnSubmitButtonClickListener(
            OnSubmitButtonClickListener listener) {
        _submitButtonClickListener = listener;
    }
}
