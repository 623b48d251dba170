/*
 * Runs the neighbourhood post editor for a host Activity: the constructor finds every widget by ID
 * and wires a location row, a toolbar, a bottom panel area and a rich-text input. Toolbar buttons
 * either open a picker activity, whose result the host must pass back through setCommunity,
 * addTopic, setAts or setLink, or switch between the image and face panels in place. Text edits go
 * through RichTextArchon, whose length drives the remaining-character counter and isLengthInRange.
 * Draft state is written by getSaveBundle and replayed by restoreBundle. When no location was
 * saved, restoreBundle looks up the default location over the network.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NeighborhoodEditorActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCommunityActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCreateAtActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCreateTopicActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodLinkActivity;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodCreateFaceAdapter;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.application.AppSettings;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.ImageUploadArchon;
import com.solnemex.lehuo.archon.RichTextArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.ViewPagerArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodCommunityAsyncTask;
import com.solnemex.lehuo.dialog.MessageDialog;
import com.solnemex.lehuo.dialog.base.BaseDialog;
import com.solnemex.lehuo.model.FaceModel;
import com.solnemex.lehuo.model.UploadImageModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommunityModel;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.FileUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.EmbedViewPager;
import com.solnemex.lehuo.view.ultraideal.KeyboardLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 邻里草稿编辑封装类
 */
public class NeighborhoodPostEditorArchon {

    /**
     * Default for _inputLengthMax and the value the counter first shows when initInput runs.
     */
    private static final int TEXT_MAX = 140; // 输入内容最大长度

    /**
     * Milliseconds that showPanelIfNeedDelay waits after hiding the keyboard before it reveals a
     * panel.
     */
    private static final int PANEL_DELAY = 200; // 面板延迟时间
    /**
     * Keys into _panelArray; switchPanel shows the child view whose key equals the requested type
     * and hides the rest.
     */
    private static final int PANEL_TYPE_NONE = 0; // 无
    private static final int PANEL_TYPE_IMAGE = 1; // 图片
    private static final int PANEL_TYPE_FACE = 2; // 表情

    /**
     * Keys of the draft Bundle; getSaveBundle writes them and restoreBundle reads them back, so
     * both must use the same names.
     */
    private static final String BUNDLE_INPUT = "BUNDLE_INPUT"; // 输入内容
    private static final String BUNDLE_IMAGES = "BUNDLE_IMAGES"; // 图片地址列表
    private static final String BUNDLE_ATS = "BUNDLE_ATS"; // @
    private static final String BUNDLE_COMMUNITY_ID = "BUNDLE_COMMUNITY_ID"; // 发布位置ID
    private static final String BUNDLE_COMMUNITY_NAME = "BUNDLE_COMMUNITY_NAME"; // 发布位置名称

    /**
     * Codes passed to OnErrorListener: ERROR_IMAGE comes from the uploader's onError callback,
     * ERROR_TOPIC from addTopic when a topic does not fit.
     */
    public static final int ERROR_IMAGE = 0; // 图片错误
    public static final int ERROR_TOPIC = 1; // 主题错误

    private Activity _activity;

    private KeyboardLinearLayout _layoutRoot; // 根布局
    private LinearLayout _layoutFunction; // 功能按钮区
    private LinearLayout _layoutCommunity; // 发布位置模块
    private TextView _textCommunity; // 发布位置文本
    private ImageButton _buttonImage; // 上传图片按钮
    private ImageButton _buttonLink; // 链接按钮
    private ImageButton _buttonTopic; // 话题按钮
    private ImageButton _buttonAt; // 用户引用按钮
    private ImageButton _buttonFace; // 表情按钮

    private FrameLayout _layoutPanel; // 面板
    private RelativeLayout _layoutPanelNone; // 没有任何功能面板
    private LinearLayout _layoutPanelImage; // 图片面板
    private TextView _textImageInfo; // 图片提示信息文本
    private LinearLayout _layoutPanelFace; // 表情面板

    private EditText _textInput; // 内容输入文本框
    private TextView _textLength; // 内容长度提示文本

    private RichTextArchon _textArchon; // 富文本封装类
    private ViewPagerArchon _pagerArchon; // 表情分页封装类
    private ImageUploadArchon _imageArchon; // 图片上传封装类
    /**
     * Maps each PANEL_TYPE_ constant to its child view inside _layoutPanel; filled once in
     * initPanel.
     */
    private SparseArray<View> _panelArray; // 面板数组

    /**
     * Whether the root layout was squeezed when recordInputStatus last ran; the host reads it back
     * through getInputStatus after a launched activity returns.
     */
    private boolean _inputStatus; // 输入框显示状态

    private MessageDialog _linkDialog; // 添加外链提示对话框

    /**
     * Limit for the remaining-count text and for isLengthInRange; setInputLengthMax changes it and
     * refreshes the counter.
     */
    private int _inputLengthMax = TEXT_MAX;

    /**
     * Set together by setLink and cleared by removeLink; a non-empty _linkUrl enables the link
     * preview button and counts as content in checkInput.
     */
    private String _linkUrl;// 链接网址
    private int _linkId; // 链接ID
    private String _linkTitle;// 链接标题

    /**
     * Set by setShareId; while it is non-null, checkInput accepts a post that has no text, images
     * or link.
     */
    private String shareId = null;
    private String shareType;

    private OnErrorListener _errorListener;

    /**
     * Build this only after the activity's content view is set, because initView finds every
     * widget with findViewById on the activity.
     */
    public NeighborhoodPostEditorArchon(Activity activity) {
        _activity = activity;
        initView();
    }

    /**
     * Order matters: initFacePanel searches inside _layoutPanelFace, which initPanel assigns, and
     * initPanel leaves the panel hidden before the image hint and input are set up.
     */
    private void initView() {
        initRoot(); // 初始化根布局
        initCommunity(); // 初始化发布位置模块
        initToolbar(); // 初始化工具栏
        initPanel(); // 初始化面板

        initImagePanel(); // 初始化图片面板
        initFacePanel(); // 初始化表情面板
        initLinkDialog(); // 初始化链接对话框

        initInput(); // 初始化输入框
    }

    /**
     * IDs of mentioned users; sent to the @ picker as the current selection and replaced as a
     * whole by setAts or restoreBundle.
     */
    private ArrayList<Integer> _atList = new ArrayList<Integer>();

    // 初始化根布局
    private void initRoot() {
        _layoutRoot = (KeyboardLinearLayout) _activity
                .findViewById(R.id.layoutNeighborhoodCreate);
        _layoutFunction = (LinearLayout) _activity
                .findViewById(R.id.layoutNeighborhoodCreateFunction);
    }

    /**
     * Location ID returned by getCommunityId and saved in the draft; it starts from the saved
     * preference, or a fixed ID when none is stored.
     */
    private String _communityId; // 发布社区ID

    // 初始化发布位置模块
    private void initCommunity() {
        _layoutCommunity = (LinearLayout) _activity
                .findViewById(R.id.layoutNeighborhoodCreateCommnity);
        _textCommunity = (TextView) _activity
                .findViewById(R.id.textNeighborhoodCreateCommnity);

        // The displayed name changes only when a non-empty name was saved; otherwise the layout's
        // own text stays in place.
        String communityName = AppPreferences.loadUserCommunityName();
        if (communityName.length() >0 ){
            _textCommunity.setText(communityName);
        }

        _communityId = AppPreferences.loadUserCommunityID();
        if (_communityId == null){
            _communityId = "230108001001";
        }

        _layoutCommunity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard state is recorded before the keyboard is hidden, so getInputStatus
                // reports whether it was open before the picker opened.
                recordInputStatus();
                quitInput();
                // The result comes back to the activity's onActivityResult.
                _activity.startActivityForResult(new Intent(_activity,
                        NeighbourhoodCommunityActivity.class).putExtra(
                        "EXTRA_ID", _communityId),
                        NeighborhoodEditorActivity.RESULT_COMMUNITY);
            }
        });
    }

    // 初始化工具栏
    private void initToolbar() {
        // Only the image and face buttons act in place by toggling panels; the link, topic and @
        // buttons hide the keyboard and open another activity.
        _buttonImage = (ImageButton) _activity
                .findViewById(R.id.buttonNeighborhoodCreateImage);
        _buttonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanelIfNeedDelay(PANEL_TYPE_IMAGE);
            }
        });

        _buttonLink = (ImageButton) _activity
                .findViewById(R.id.buttonNeighborhoodCreateLink);
        _buttonLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until setLink has stored a non-empty URL; it opens a
                // preview without asking for a result.
                if (_linkUrl == null || _linkUrl.length() <= 0) {
                    return;
                }
                recordInputStatus();
                quitInput();
                _activity.startActivity(new Intent(_activity,
                        NeighbourhoodLinkActivity.class).putExtra(
                        "EXTRA_URL", _linkUrl)
                        .putExtra("EXTRA_MODE", NeighbourhoodLinkActivity.MODE_PREVIEW));
            }
        });

        _buttonTopic = (ImageButton) _activity
                .findViewById(R.id.buttonNeighborhoodCreateTopic);
        _buttonTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordInputStatus();
                quitInput();
                _activity.startActivityForResult(new Intent(_activity,
                        NeighbourhoodCreateTopicActivity.class),
                        NeighborhoodEditorActivity.RESULT_TOPIC);
            }
        });

        _buttonAt = (ImageButton) _activity
                .findViewById(R.id.buttonNeighborhoodCreateAt);
        _buttonAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordInputStatus();
                quitInput();
                // The current selection is sent along under EXTRA_AT.
                _activity.startActivityForResult(new Intent(_activity,
                        NeighbourhoodCreateAtActivity.class).putIntegerArrayListExtra(
                        "EXTRA_AT", _atList),
                        NeighborhoodEditorActivity.RESULT_AT);
            }
        });

        _buttonFace = (ImageButton) _activity
                .findViewById(R.id.buttonNeighborhoodCreateFace);
        _buttonFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanelIfNeedDelay(PANEL_TYPE_FACE);
            }
        });
    }

    // 初始化面板
    private void initPanel() {
        _layoutPanel = (FrameLayout) _activity
                .findViewById(R.id.layoutNeighborhoodCreatePanel);
        _layoutPanelNone = (RelativeLayout) _activity
                .findViewById(R.id.layoutNeighborhoodCreatePanelNone);
        _layoutPanelImage = (LinearLayout) _activity
                .findViewById(R.id.layoutNeighborhoodCreatePanelImage);
        _layoutPanelFace = (LinearLayout) _activity
                .findViewById(R.id.layoutNeighborhoodCreatePanelFace);

        // SparseArray lets switchPanel treat the panel types uniformly instead of handling each
        // view by name.
        _panelArray = new SparseArray<View>();
        _panelArray.put(PANEL_TYPE_NONE, _layoutPanelNone);
        _panelArray.put(PANEL_TYPE_IMAGE, _layoutPanelImage);
        _panelArray.put(PANEL_TYPE_FACE, _layoutPanelFace);

        // The panel area starts collapsed so the input and keyboard get the screen first.
        hidePanel();
    }

    // 初始化图片面板
    private void initImagePanel() {
        _textImageInfo = (TextView) _activity
                .findViewById(R.id.textNeighborhoodCreatePanelImage);
        // The uploader owns the image grid; onMounted reports the maximum and current counts, and
        // their difference is the free count in the hint, for example a maximum of 9 with 3
        // mounted shows 6.
        _imageArchon = new ImageUploadArchon(_activity,
                R.id.gridNeighborhoodCreatePanelImage);
        _imageArchon.setOnImageMountListener(new ImageUploadArchon.OnImageMountListener() {
            @Override
            public void beforeClick(View view){}

            @Override
            public void onMounted(int maxCount, int count) {
                updateImageInfo(maxCount - count);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
                NeighborhoodPostEditorArchon.this.onError(ERROR_IMAGE);
            }
        });
        // Sets the hint once before any image is mounted, using the uploader's own free count.
        updateImageInfo(_imageArchon.getFreeCount());
    }

    // 初始化表情面板
    private void initFacePanel() {
        _pagerArchon = new ViewPagerArchon(_activity);
        _pagerArchon.setPager((EmbedViewPager) _layoutPanelFace
                .findViewById(R.id.pagerNeighborhoodCreatePanelFace));
        _pagerArchon
                .setPoints(
                        (LinearLayout) _layoutPanelFace
                                .findViewById(R.id.layoutNeighborhoodCreatePanelFacePoint),
                        R.layout.neighborhood_create_face_point);
        // With a single page of faces, no page indicator dots are shown.
        _pagerArchon.setNoPointWhenSinglePager(true);
        NeighbourhoodCreateFaceAdapter adapter = new NeighbourhoodCreateFaceAdapter(
                _activity);
        adapter.setOnFaceItemClickListener(new NeighbourhoodCreateFaceAdapter.OnFaceItemClickListener() {
            @Override
            public void onClick(FaceModel face) {
                // The delete key removes one unit before the cursor; any other action inserts the
                // face.
                if (face.getAction() == FaceModel.ACTION_DELETE) {
                    _textArchon.back();
                } else { // 表情
                    _textArchon.insertFace(face.getCode(), face.getImage());
                }
            }
        });
        _pagerArchon.setAdapter(adapter);
    }

    // 初始化链接对话框
    private void initLinkDialog() {
        _linkDialog = new MessageDialog(_activity, _activity
                .getString(R.string.dialog_body_link));
        _linkDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _linkDialog.dismiss();
            }
        });
    }

    // 初始化输入框
    private void initInput() {
        _textInput = (EditText) _activity
                .findViewById(R.id.textNeighborhoodCreateInput);
        _textInput.requestFocus();
        // The counter shows _inputLengthMax minus RichTextArchon's length, so it goes negative
        // once the text is too long: a limit of 140 with 150 units shows -10. _textArchon is
        // assigned later in initInput, and the watcher reads it only when the text changes.
        _textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                _textLength.setText(String.valueOf(_inputLengthMax
                        - _textArchon.getLength()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // When a tap on the input ends, every panel child is hidden and the panel collapses so the
        // keyboard can take over; returning false still lets the EditText handle the touch and
        // place the cursor.
        _textInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    switchPanel(PANEL_TYPE_NONE);
                    hidePanel();
                }
                return false;
            }
        });

        _textLength = (TextView) _activity
                .findViewById(R.id.textNeighborhoodCreateLength);
        // The first value shown is TEXT_MAX rather than _inputLengthMax; setInputLengthMax
        // rewrites it through updateInputLength.
        _textLength.setText(String.valueOf(TEXT_MAX));

        // From here on all face, topic and restored-text edits go through this wrapper, and its
        // getLength feeds the counter.
        _textArchon = new RichTextArchon(_textInput);
        prepareInputAsync();
    }

    /**
     * 根据内容长度限制初始化长度提示
     */
    private void updateInputLength() {
        // Uses the same formula as the text watcher, so the counter stays right when the limit
        // changes without any text edit.
        _textLength.setText(String.valueOf(_inputLengthMax
                - _textArchon.getLength()));
    }

    public void setInputLengthMax(int max) {
        _inputLengthMax = max;
        updateInputLength();
    }

    /**
     * 判断内容长度是否在允许范围内
     *
     * @return 是否在范围内
     */
    public boolean isLengthInRange() {
        // Zero remaining still counts as in range: a limit of 140 with length 140 gives 0 and
        // true, while 141 gives -1 and false.
        return _inputLengthMax - _textArchon.getLength() >= 0;
    }

    /**
     * 弹出输入法
     */
    public void prepareInputAsync() {
        ApplicationUtils.openInputWindowDelay(_textInput);
    }

    /**
     * 隐藏输入法
     */
    public void quitInput() {
        ApplicationUtils.closeInputWindow(_textInput);
    }

    // 如果需要，将键盘收起并延时弹出相应面板，否则直接切换相应面板
    private void showPanelIfNeedDelay(final int type) {
        // When the keyboard is open, the panel is swapped and shown only after PANEL_DELAY, with
        // no expand animation. When the keyboard is closed, the child is swapped at once; the
        // panel is revealed with the expand animation only if it was hidden, so a second button
        // press just changes panels.
        if (_layoutRoot.isSqueezed()) { // 键盘展开状态
            quitInput(); // 隐藏键盘
            new Handler().postDelayed(new Runnable() { // 延时执行
                @Override
                public void run() {
                    switchPanel(type);
                    showPanel();
                }
            }, PANEL_DELAY);
        } else { // 键盘收起状态
            switchPanel(type);
            if (!isPanelShown()) { // 面板隐藏
                showPanel();
                GakkiAnimations.startBottomExpand(_layoutFunction, true,
                        getPanelStartLocation(), null);
            }
        }
    }

    /**
     * Returns 1 minus the toolbar's share of the toolbar-plus-panel height, used as the start
     * point of the expand animation; for example a 48 px toolbar and a 240 px panel give 1 -
     * 48/288 ≈ 0.833.
     */
    private float getPanelStartLocation() {
        int toolbarHeight = _activity.getResources().getDimensionPixelSize(
                R.dimen.neighborhood_create_toolbar_height);
        int panelHeight = _activity.getResources().getDimensionPixelSize(
                R.dimen.neighborhood_create_panel_height);
        float startLocation = 1.0f
                - toolbarHeight * 1.0f / (toolbarHeight + panelHeight);
        return startLocation;
    }

    // 获得面板是否显示
    private boolean isPanelShown() {
        return _layoutPanel.getVisibility() == View.VISIBLE;
    }

    // 显示面板
    private void showPanel() {
        _layoutPanel.setVisibility(View.VISIBLE);
    }


    // 隐藏面板
    private void hidePanel() {
        _layoutPanel.setVisibility(View.GONE);
    }

    // 切换面板
    private void switchPanel(int type) {
        // Walks the array by index, so every registered view is visited; the one whose key equals
        // type becomes visible and all others are gone, and a type with no entry hides all of
        // them.
        int count = _panelArray.size();
        for (int i = 0; i < count; i++) {
            int key = _panelArray.keyAt(i);
            View value = _panelArray.valueAt(i);
            if (key == type) {
                value.setVisibility(View.VISIBLE);
            } else {
                value.setVisibility(View.GONE);
            }
        }
    }

    // 更新图片数量提示信息
    private void updateImageInfo(int free) {
        // The string resource takes one integer argument, the number of images that can still be
        // added.
        _textImageInfo.setText(String.format(_activity
                .getString(R.string.neighborhood_create_panel_image_info), free));
    }

    /**
     * Adding images also opens the image panel, hiding the keyboard first if it is up.
     */
    public void addImages(final List<UploadImageModel> images) {
        _imageArchon.addImages(images);
        showPanelIfNeedDelay(PANEL_TYPE_IMAGE);
    }

    /**
     * 添加从相册中得到的图片到队列
     *
     * @param uri 图片地址
     */
    public void onAlbumSelected(Uri uri) {
        _imageArchon.selectAlbum(uri);
    }

    /**
     * 处理相机捕捉的图片
     */
    public void onCaptured() {
        _imageArchon.capture();
    }

    /**
     * 获得图片地址字符串
     */
    public String getImage() {
        return _imageArchon.getImagesByString();
    }

    /**
     * 检查是否有链接地址在粘贴板上
     *
     * @param requestCode 请求码
     */
    public void detectLinkUrl(final int requestCode) {
        final String text = ApplicationUtils.pasteFromClipboard();
        if (text != null && text.length() > 0) {
            String lowerCase = text.toLowerCase();
            if ((lowerCase.startsWith("http://") || lowerCase
                    .startsWith("https://")) // 包含有效的地址前缀
                    && !text.equalsIgnoreCase(_linkUrl)) { // 检查是否是同一地址
                BaseDialog.prepare(_linkDialog);
                // The confirm listener is replaced on each detection so that it opens the most
                // recently pasted text.
                _linkDialog.setConfirmButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _linkDialog.dismiss();
                        // Opens the pasted text in read mode; the result comes back to the host's
                        // onActivityResult under the requestCode the caller passed in.
                        _activity
                                .startActivityForResult(
                                        new Intent(_activity,
                                                NeighbourhoodLinkActivity.class)
                                                .putExtra(
                                                        "EXTRA_URL",
                                                        text)
                                                .putExtra(
                                                        "EXTRA_MODE",
                                                        NeighbourhoodLinkActivity.MODE_READ),
                                        requestCode);
                    }
                });
                _linkDialog.show();
            }
        }
    }

    /**
     * 设置链接地址
     */
    public void setLink(int id, String url, String title) {
        // A link replaces images: the image button is hidden, the link button is shown, an open
        // panel is collapsed and every image in the uploader is cleared.
        _linkId = id;
        _linkUrl = url;
        _linkTitle = title;

        _buttonImage.setVisibility(View.GONE);
        _buttonLink.setVisibility(View.VISIBLE);

        ToastUtils
                .show(String
                        .format(_activity
                                .getString(R.string.neighborhood_create_link_load), _linkTitle));

        // The panel is collapsed and reset to the empty child, so a later showPanel does not
        // reopen the image panel.
        if (isPanelShown()) {
            hidePanel();
            switchPanel(PANEL_TYPE_NONE);
        }
        _imageArchon.clear();
    }

    /**
     * 移除链接地址
     */
    public void removeLink() {
        // Reverses the button swap made by setLink; images that setLink cleared are not brought
        // back, and the clipboard text is then overwritten.
        _buttonImage.setVisibility(View.VISIBLE);
        _buttonLink.setVisibility(View.GONE);

        _linkId = 0;
        _linkUrl = null;
        _linkTitle = null;

        ApplicationUtils.copyToClipboard("");
    }

    /**
     * 插入标签
     *
     * @param topic 标签名称
     */
    public void addTopic(String topic) {
        // verifyInsertTopic decides whether the topic fits; if it does not, nothing is inserted, a
        // toast is shown and ERROR_TOPIC reaches the listener.
        if (_textArchon.verifyInsertTopic(topic)) { // 空间余量足以插入标签
            _textArchon.insertTopic(topic);
        } else { // 空间余量不足以插入标签
            ToastUtils.show(_activity
                    .getString(R.string.neighborhood_create_error_topic));
            onError(ERROR_TOPIC);
        }
    }

    /**
     * 插入文本
     *
     * @param text 文本
     */
    public void addText(String text) {
        // Appends at the end of the text, not at the cursor, and skips the room check that
        // addTopic makes.
        _textArchon.getEditable().append(text);
    }

    /**
     * 设置引用列表
     *
     * @param ats 引用列表
     */
    public void setAts(ArrayList<Integer> ats) {
        // Keeps the list reference passed in, so later changes the caller makes to that list also
        // appear in getAts and in the saved draft.
        _atList = ats;
    }

    /**
     * 获得引用列表
     */
    public int[] getAts() {
        // Unboxes the IDs into a new array in list order; an empty list gives an empty array.
        int[] ats = new int[_atList.size()];
        int count = ats.length;
        for (int i = 0; i < count; i++) {
            ats[i] = _atList.get(i);
        }
        return ats;
    }

    public int getLength() {
        // Counts the EditText's raw characters, not RichTextArchon.getLength, and checkInput
        // relies on this count.
        return _textInput.length();
    }

    public String getInput() {
        return _textInput.getEditableText().toString();
    }

    // 设置输入内容
    public void setInput(String input) {
        _textInput.setText(input);
    }

    // 获得发布位置ID
    public String getCommunityId() {
        return _communityId;
    }

    // 设置发布位置
    public void setCommunity(String id, String name) {
        // The location is also saved to preferences, so the next editor starts from it in
        // initCommunity.
        _communityId = id;
        _textCommunity.setText(name);

        AppPreferences.saveUserCommunityID(id);
        AppPreferences.saveUserCommunityName(name);
    }

    private TaskArchon _getTask; // 获取默认发布位置任务封装

    private void initCommunityTask() {
        // The task shows a waiting indicator while it runs, and its confirm prompt is turned off.
        _getTask = new TaskArchon(_activity, 0);
        _getTask.setWaitingEnabled(true);
        _getTask.setConfirmEnabled(false);
        _getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                NeighborhoodCommunityModel communityModel;
                communityModel = (NeighborhoodCommunityModel) ((ModelEvent) event).getModel();
                // A null model changes nothing; otherwise the ID and name are stored and shown,
                // and the keyboard is reopened after the lookup.
                if (communityModel != null) {
                    AppPreferences.saveUserCommunityID(communityModel.getId());
                    AppPreferences.saveUserCommunityName(communityModel.getName());

                    setCommunity(communityModel.getId(),
                            communityModel.getName());
                    prepareInputAsync();
                }
            }
        });
        _getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming repeats the same lookup through loadCommunity.
                loadCommunity();
            }
        });
    }

    private void loadCommunity() {
        // Looks up the current user's community ID from AppUser, not _communityId.
        UserModel user = AppUser.getCurrent();
        _getTask.executeAsyncTask(new NeighborhoodCommunityAsyncTask(user
                .getCommunityId()));
    }

    /**
     * 载入默认位置信息
     */
    public void reloadCommunity() {
        // The task is created on first use, so an editor whose draft already holds a location
        // never builds it.
        if (_getTask == null) {
            initCommunityTask();
        }
        loadCommunity();
    }

    public int getLinkId() {
        return _linkId;
    }

    public String getLinkUrl() {
        return _linkUrl;
    }

    public boolean hasLinkUrl() {
        return _linkUrl != null && _linkUrl.length() > 0;
    }

    public String getLinkTitle() {
        return _linkTitle;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;

    }

    public void setShareId(String id) {
        // A shared item takes the place of images: the image button is hidden, and a non-null ID
        // alone is enough for checkInput to accept the post.
        _buttonImage.setVisibility(View.GONE);
        this.shareId = id;
    }

    public String getShareId() {
        return shareId;
    }

    public String getShareType() {
        return shareType;
    }

    /**
     * 记录输入框显示状态
     */
    public void recordInputStatus() {
        // Call this before quitInput; once the keyboard is hidden, the root is no longer squeezed.
        _inputStatus = _layoutRoot.isSqueezed();
    }

    /**
     * 获得输入框显示状态
     */
    public boolean getInputStatus() {
        return _inputStatus;
    }

    /**
     * 检查输入内容合法性
     */
    public boolean checkInput() {
        // Length is checked first and emptiness second; each failure shows a toast, shakes the
        // input and returns false. Empty means no link, no mounted image, no characters and no
        // share ID, so a post with no text but one mounted image passes.
        if (getLength() > 4000) { // 输入内容过长
            ToastUtils.show(_activity
                    .getString(R.string.neighborhood_create_input_tolong));
            GakkiAnimations.startShake(_textInput);
        } else if (!hasLinkUrl() && _imageArchon.getMountedCount() <= 0
                && getLength() <= 0 && getShareId() == null) { // 输入内容为空
            ToastUtils.show(_activity
                    .getString(R.string.neighborhood_create_input_error));
            GakkiAnimations.startShake(_textInput);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Only text, image paths, mentions and location are written; link, share and topic state are
     * not part of the draft.
     */
    public Bundle getSaveBundle() {
        Bundle bundle = new Bundle();

        // 输入内容文本
        String input = _textInput.getText().toString();
        bundle.putString(BUNDLE_INPUT, input);

        // 图片地址
        ArrayList<String> paths = _imageArchon.getImagePaths();
        // 当前捕捉图片地址，由于未添加到图片面板有可能丢失，手动添加进去
        String capture = _imageArchon.getCapture();
        // The pending capture is added only if it is not already listed, so restoring does not
        // mount it twice.
        if (capture != null && !paths.contains(capture)) {
            paths.add(capture);
        }
        bundle.putStringArrayList(BUNDLE_IMAGES, paths);

        // @功能信息
        bundle.putIntegerArrayList(BUNDLE_ATS, _atList);

        // 发布位置信息
        bundle.putString(BUNDLE_COMMUNITY_ID, _communityId);
        // The name is read from the TextView, so the draft holds whatever is displayed, including
        // the layout's default text.
        bundle.putString(BUNDLE_COMMUNITY_NAME, _textCommunity.getText()
                .toString());
        return bundle;
    }

    /**
     * Meant for a freshly built editor: text is inserted through RichTextArchon instead of
     * setText, images and mentions are added to what is there, and the location is restored or
     * reloaded.
     */
    public void restoreBundle(Bundle bundle) {
        // 输入内容文本
        String input = bundle.getString(BUNDLE_INPUT);
        if (input != null && input.length() > 0) {
            _textArchon.insertHybrid(input, true, true);
        }

        // 图片地址
        ArrayList<String> paths = bundle.getStringArrayList(BUNDLE_IMAGES);
        if (paths != null && paths.size() > 0) {
            ArrayList<String> reals = new ArrayList<String>(); // 真实图片
            int count = paths.size();
            for (int i = 0; i < count; i++) {
                String path = paths.get(i);
                // Paths under BASE_STROAGE_PATH are kept only if the file still exists; any other
                // path is kept as it is.
                if (!path.startsWith(AppSettings.BASE_STROAGE_PATH) // 不是来自本地辅助目录图片
                        || FileUtils.isExists(path)) { // 来自本地辅助目录但文件真实存在
                    reals.add(path);
                }
            }
            _imageArchon.addImages(reals);
        }

        // @功能信息
        ArrayList<Integer> ats = bundle.getIntegerArrayList(BUNDLE_ATS);
        // A missing or empty list leaves the current mentions in place.
        if (ats != null && ats.size() > 0) {
            _atList = ats;
        }

        // 位置信息
        String communityId = bundle.getString(BUNDLE_COMMUNITY_ID);
        String communityName = bundle.getString(BUNDLE_COMMUNITY_NAME);
        // If either the ID or the name is missing or empty, the default location is looked up
        // again; otherwise both are applied and saved to preferences by setCommunity.
        if (("".equals(communityId) || communityId == null // 没有位置信息
                || communityName == null || communityName.length() <= 0)) {
            reloadCommunity();
        } else { // 有位置信息
            setCommunity(communityId, communityName);
        }
    }

    public void dispose() {
        // Clears the uploader's images when the editor is discarded.
        if (_imageArchon != null) {
            _imageArchon.clear();
        }
    }

    private void onError(int type) {
        // With no listener set, the error is dropped; the caller has already shown its toast.
        if (_errorListener != null) {
            _errorListener.onError(type);
        }
    }

    public void setOnErrorListener(OnErrorListener listener) {
        _errorListener = listener;
    }

    /**
     * Receives ERROR_IMAGE or ERROR_TOPIC after the editor has shown its own message.
     */
    public interface OnErrorListener {
        void onError(int type);
    }

}
