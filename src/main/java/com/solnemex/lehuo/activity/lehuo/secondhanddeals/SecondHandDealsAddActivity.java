/*
 * Collects a new second-hand listing (title, description, price, category and photos) and submits
 * it through a TaskArchon. onCreate sets up the status bar first, then the views, then the submit
 * task. The submit flow runs checkInput through the check-input listener, and the request starts
 * only from the confirm callback. That request, submitData, builds a SecondHandDealAddAsyncTask
 * from the form text, the category code held in type and the images collected by the
 * ImageUploadArchon. A successful load hands RESULT_OK back to the caller and closes the screen,
 * while category and photo picks come back through onActivityResult.
 */
package com.solnemex.lehuo.activity.lehuo.secondhanddeals;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.archon.ImageUploadArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.lehuo.secondhanddeals.SecondHandDealAddAsyncTask;
import com.solnemex.lehuo.model.SecondHandDealsModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;
import com.solnemex.lehuo.view.ultraideal.KeyboardLinearLayout;

public class SecondHandDealsAddActivity extends NavigationActivity {
    /**
     * Total horizontal inset for the photo grid, twice the margin dimension. It is read once when
     * the class loads, through the application context, so App must already have a context by
     * then.
     */
    private final static int GRID_OFFSET = App.getContext().getResources().getDimensionPixelSize(
            R.dimen.community_property_report_margin) * 2;

    private KeyboardLinearLayout _layoutRoot;

    private ImageUploadArchon _imageArchon;

    private RelativeLayout _layoutSubmit;

    private TaskArchon _submitTask;

    /**
     * Request code that onActivityResult matches for an album pick; the picked Uri goes to the
     * image archon.
     */
    public static final int RESULT_ALBUM = 2001;

    /**
     * Request code that onActivityResult matches for a camera capture; no Uri is read from the
     * result.
     */
    public static final int RESULT_CAPTURE = 2002;

    private EditText title_et, content_et, price_et;

    private TextView type_tv;
    
    private LinearLayout type_ll;

    /**
     * Category code sent with the listing: 0 until a label is returned, then 1 to 8 by the order
     * of the label checks in onActivityResult.
     */
    private int type = 0;

    /**
     * Shared by every instance of this screen. disposeDealInstance disposes it and nulls it, so a
     * second call does nothing.
     */
    private static SecondHandDealsModel _dealModel;

    ImageButton im_titlebar_left;

    public static SecondHandDealsModel getReportInstance() {
        return _dealModel;
    }

    public static void disposeDealInstance() {
        if (_dealModel != null) {
            _dealModel.dispose();
            _dealModel = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before the base class inflates the layout.
        immerTitle();
        super.onCreate(savedInstanceState, R.layout.activity_second_hand_deals_add);
        initView();
        // initTask runs after initView because it binds the submit button by id, and its listeners
        // read the fields that initView looks up.
        initTask();

        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The title-bar arrow goes through onReturn, so it gets the same empty-form check
                // as other returns.
                onReturn();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception is swallowed and leaves the form as it was, for example a null data Intent
        // on the category branch.
        try {
            if (requestCode == RESULT_ALBUM && resultCode == RESULT_OK) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    _imageArchon.selectAlbum(originalUri);
                }
            } else if (requestCode == RESULT_CAPTURE && resultCode == RESULT_OK) {
                // The archon is only told that the capture finished; nothing is read from data
                // here.
                _imageArchon.capture();
            } else if (resultCode == 9) {
                // 分类选择页返回的分类
                type_tv.setText(data.getStringExtra("type"));
                // Black text marks that the grey hint has been replaced by a real choice.
                type_tv.setTextColor(Color.rgb(0, 0, 0));
                // The returned label is turned into a code by its position in this chain, so a
                // label matching the fifth check sets type to 5. A label that matches none keeps
                // the previous code.
                if ("数码家电".equals(data.getStringExtra("type"))) {
                    type = 1;
                } else if ("服饰鞋包".equals(data.getStringExtra("type"))) {
                    type = 2;
                } else if ("日用百货".equals(data.getStringExtra("type"))) {
                    type = 3;
                } else if ("家居五金".equals(data.getStringExtra("type"))) {
                    type = 4;
                } else if ("图书音像".equals(data.getStringExtra("type"))) {
                    type = 5;
                } else if ("古玩钟表".equals(data.getStringExtra("type"))) {
                    type = 6;
                } else if ("运动玩具".equals(data.getStringExtra("type"))) {
                    type = 7;
                } else if ("其他分类".equals(data.getStringExtra("type"))) {
                    type = 8;
                }
            }
        } catch (Exception ex) {

        }
    }

    private void initView() {
        // Turns on the exit confirmation with this message; onReturn decides when the confirmation
        // is actually used.
        setReturnMessage(getString(R.string.dialog_body_editor_exit));
        setReturnConfirm(true);
        _layoutRoot = (KeyboardLinearLayout) findViewById(R.id.layoutContent);
        // The sensing range is a quarter of the screen height, e.g. 480 px on a 1920 px tall
        // display.
        _layoutRoot.setSensingRange(ApplicationUtils.getDisplayMetrics(this).heightPixels / 4);
        _layoutRoot.setOnKeyboardChangedListener(new KeyboardLinearLayout.OnKeyboardChangedListener() {
            @Override
            public void onKeyboardChanged(boolean squeezed) {
                // The submit bar is hidden while the keyboard squeezes the layout and is shown
                // again when it closes.
                updateButtonVisible(!squeezed);
            }
        });

        title_et = (EditText) findViewById(R.id.title_et);
        content_et = (EditText) findViewById(R.id.content_et);
        price_et = (EditText) findViewById(R.id.price_et);
        type_tv = (TextView) findViewById(R.id.type_tv);


        type_ll = (LinearLayout) findViewById(R.id.type_ll);
        type_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Request code 9 is not tested on return; onActivityResult recognises the category
                // result by the select screen's result code 9.
                startActivityForResult(new Intent(SecondHandDealsAddActivity.this,
                        SecondHandDealsTypeSelect.class),
                        9);
            }
        });
        _layoutSubmit = (RelativeLayout) findViewById(R.id.layoutCommunityPropertyReportSubmit);
        initImage();
        // Opens the keyboard on the title field once the view is ready.
        ApplicationUtils.openInputWindowDelay(title_et);
    }

    private void initImage() {
        _imageArchon = new ImageUploadArchon(this, R.id.gridCommunityPropertyReportPhoto);
        _imageArchon.setOnImageMountListener(new ImageUploadArchon.OnImageMountListener() {
            @Override
            public void onMounted(int count, int maxCount) {
                // The grid is resized after every mounted image, so its height follows the image
                // count.
                _imageArchon.resize();
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void beforeClick(View v) {
                // The keyboard is closed before any grid tap, so it does not cover the picker.
                closeInput();
            }
        });
        _imageArchon.initSize(GRID_OFFSET);
    }

    private void updateButtonVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not jump when the
        // keyboard toggles.
        _layoutSubmit.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void initTask() {

        _submitTask = new TaskArchon(this, 1, true);
        _submitTask.setWaitingEnabled(true);
        // With confirm enabled, the upload starts only from onConfirm below, after checkInput has
        // passed.
        _submitTask.setConfirmEnabled(true);
        _submitTask.setSubmitButton(R.id.buttonCommunityPropertyReportSubmit);
        _submitTask.setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
            @Override
            public boolean onCheckInput() {
                return checkInput();
            }
        });

        _submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                // Returns the launching Intent with RESULT_OK, so the caller can tell that a
                // listing was added.
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });

        _submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                submitData();
            }
        });
    }

    private void submitData() {
        // parseDouble relies on checkInput having accepted the price first. A price of "12.5" is
        // sent as 12.5.
        _submitTask.executeAsyncTask(new SecondHandDealAddAsyncTask(title_et.getText()
                .toString(), content_et.getText().toString(), Double.parseDouble(price_et
                .getText().toString()), type, _imageArchon.getImagesByList()));
    }

    /**
     * Checks the fields in the order title, content, price, category. Only the first failing field
     * is shaken and false is returned; true comes back only when every check passes.
     */
    private boolean checkInput() {
        if (title_et.length() == 0) {
            GakkiAnimations.startShake(title_et);
        } else if (content_et.length() == 0) {
            GakkiAnimations.startShake(content_et);
        } else if (!isPriceValid()) {
            GakkiAnimations.startShake(price_et);
        } else if ("请选择分类".equals(type_tv.getText())) {
            GakkiAnimations.startShake(type_tv);
        } else {
            return true;
        }
        return false;
    }

    private boolean isPriceValid() {
        try {
            // Any text Double.parseDouble accepts passes, including "-3", "1e3" or "NaN".
            Double.parseDouble(price_et.getText().toString());
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }

    @Override
    protected void onReturn() {
        // The confirmation in super.onReturn is used only when the title or content has text. A
        // form with only a price, category or photos closes directly.
        closeInput();
        if (title_et.length() > 0) {
            super.onReturn();
        } else if (content_et.length() > 0) {
            super.onReturn();
        } else {
            finish();
        }
    }

    private void closeInput() {
        // All three fields are closed because any of them may own the keyboard.
        ApplicationUtils.closeInputWindow(title_et);
        ApplicationUtils.closeInputWindow(content_et);
        ApplicationUtils.closeInputWindow(price_et);
    }

    private void immerTitle() {
        // From API 19 the status bar is made translucent so the content can draw under it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // From API 21 the translucent flag is swapped for a transparent bar colour drawn by the
        // window, with the layout extended under the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
