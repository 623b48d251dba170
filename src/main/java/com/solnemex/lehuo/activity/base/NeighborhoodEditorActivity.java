/*
 * Base for post-editor screens that owns a NeighborhoodPostEditorArchon and feeds it the results
 * of screens it started: album and camera images, a topic, mentioned users, a community, a link
 * and a preset share. onActivityResult matches each request code and passes the extras named by
 * the EXTRA constants to the editor, logging any exception. The editor's state is written into and
 * read back from the instance-state bundle. Its input is quit on pause and on return, and it is
 * disposed on destroy. Returning asks for confirmation only when the editor holds content.
 */
package com.solnemex.lehuo.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodPostEditorArchon;

public class NeighborhoodEditorActivity extends NavigationActivity {

    /**
     * Set to true whenever any activity result arrives. Subclasses read it through isResult and
     * reset it through setResult(boolean).
     */
    private boolean _isResult;

    /**
     * Request codes matched in onActivityResult. ALBUM_STORE and CAPTURE_STORE have no branch
     * there, so results for them only set _isResult.
     */
    public static final int RESULT_ALBUM = 2001;
    public static final int RESULT_CAPTURE = 2002;
    public static final int RESULT_TOPIC = 2003;
    public static final int RESULT_AT = 2004;
    public static final int RESULT_COMMUNITY = 2005;
    public static final int RESULT_LINK = 2006;
    public static final int RESULT_SHARE = 2007;
    public static final int RESULT_ALBUM_STORE = 2011;
    public static final int RESULT_CAPTURE_STORE = 2012;

    /**
     * Keys of the extras read from the picker screens' result intents.
     */
    public static final String EXTRA_TOPIC = "EXTRA_TOPIC";
    public static final String EXTRA_AT = "EXTRA_AT";
    public static final String EXTRA_COMMUNITY_ID = "EXTRA_COMMUNITY_ID";
    public static final String EXTRA_COMMUNITY_NAME = "EXTRA_COMMUNITY_NAME";
    public static final String EXTRA_LINK_URL = "EXTRA_LINK_URL";
    public static final String EXTRA_LINK_TITLE = "EXTRA_LINK_TITLE";
    public static final String EXTRA_PRESET_SHARE_ID = "extra_preset_share_id";
    public static final String EXTRA_PRESET_SHARE_TYPE = "extra_preset_share_type";

    private NeighborhoodPostEditorArchon _editorArchon;

    @Override
    public void onCreate(Bundle savedInstanceState, int view) {
        super.onCreate(savedInstanceState, view);

        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is set before the try, so it stays true even when applying the result throws.
        _isResult = true;
        try {
            // Album results need RESULT_OK and a non-null Uri. data is dereferenced here, so a
            // null intent ends in the catch below.
            if (requestCode == RESULT_ALBUM && resultCode == RESULT_OK) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    _editorArchon.onAlbumSelected(selectedImageUri);
                }
            } else if (requestCode == RESULT_CAPTURE && resultCode == RESULT_OK) {
                // For a capture, only RESULT_OK is checked and the result intent is not read.
                _editorArchon.onCaptured();
            } else if (requestCode == RESULT_TOPIC) {
                // For the topic, mention, community and link pickers, the editor input is
                // re-prepared if getInputStatus reports it was active, even on cancel. The picked
                // value is applied only on RESULT_OK.
                if (_editorArchon.getInputStatus()) {
                    _editorArchon.prepareInputAsync();
                }
                if (resultCode == RESULT_OK) {
                    _editorArchon.addTopic(data.getStringExtra(EXTRA_TOPIC));
                }
            } else if (requestCode == RESULT_AT) {
                if (_editorArchon.getInputStatus()) {
                    _editorArchon.prepareInputAsync();
                }
                if (resultCode == RESULT_OK) {
                    // Mentions arrive as an ArrayList of Integer under EXTRA_AT.
                    _editorArchon.setAts(data.getIntegerArrayListExtra(EXTRA_AT));
                }
            } else if (requestCode == RESULT_COMMUNITY) {
                if (_editorArchon.getInputStatus()) {
                    _editorArchon.prepareInputAsync();
                }
                if (resultCode == RESULT_OK) {
                    _editorArchon.setCommunity(data.getStringExtra(EXTRA_COMMUNITY_ID),
                            data.getStringExtra(EXTRA_COMMUNITY_NAME));
                }
            } else if (requestCode == RESULT_LINK) {
                if (_editorArchon.getInputStatus()) {
                    _editorArchon.prepareInputAsync();
                }
                if (resultCode == RESULT_OK) {
                    _editorArchon.setLink(0, data.getStringExtra(EXTRA_LINK_URL),
                            data.getStringExtra(EXTRA_LINK_TITLE));
                }
            } else if (requestCode == RESULT_SHARE && data != null) {
                // Share results ignore resultCode and need only a non-null intent. Id and type are
                // taken from it separately.
                _editorArchon.setShareId(data.getStringExtra(EXTRA_PRESET_SHARE_ID));
                _editorArchon.setShareType(data.getStringExtra(EXTRA_PRESET_SHARE_TYPE));
            }
        } catch (Exception e) {
            Log.e("NeighborhoodEditor", "Failed to apply result " + requestCode, e);
        }
    }

    private void initView() {
        // This runs after NavigationActivity's initView set the default message, so the
        // editor-specific text and the confirmation replace the defaults.
        setReturnMessage(getString(R.string.dialog_body_editor_exit));
        setReturnConfirm(true);

        _editorArchon = new NeighborhoodPostEditorArchon(this);
    }

    protected NeighborhoodPostEditorArchon getEditor() {
        return _editorArchon;
    }

    protected boolean isResult() {
        return _isResult;
    }

    protected void setResult(boolean isResult) {
        this._isResult = isResult;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The editor reads its own keys back from the same bundle it merged into in
        // onSaveInstanceState.
        if (_editorArchon != null) {
            _editorArchon.restoreBundle(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (_editorArchon != null) {
            // Editor keys are merged into the activity's own outState, so they share one key space
            // with whatever the framework writes there.
            outState.putAll(_editorArchon.getSaveBundle());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Input is quit whenever the screen pauses, for example when a picker opens.
        // onActivityResult re-prepares it if getInputStatus reports it.
        getEditor().quitInput();
    }

    @Override
    public void onDestroy() {
        _editorArchon.dispose();
        super.onDestroy();
    }

    @Override
    protected void onReturn() {
        getEditor().quitInput();
        // With content length 0, the screen finishes without the exit dialog. Any content goes
        // through NavigationActivity.onReturn, which shows the confirmation enabled in initView.
        if (getEditor().getLength() > 0) {
            super.onReturn();
        } else {
            // Any exception raised while applying a result is caught and logged.
            finish();
        }
    }

}
