/*
 * Lets the user add a goods item to their store or edit an existing one, choosing the mode by
 * whether the launching Intent carries a serialized model. onCreate reads the Intent first, then
 * wires the text fields, two unit-picker screens and an image grid, and hands submission to a
 * TaskArchon. The task's input check calls checkInput and its confirm callback calls submitData;
 * when the task's loaded callback fires, the screen shows a toast, sets result 1 and finishes.
 * Unit codes come back from the pickers through onActivityResult and sit in two string fields
 * until submitData passes them to either the update task or the add task.
 */
package com.solnemex.lehuo.activity.me.mystore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.archon.ImageUploadArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.MyStore_AddGoodAsyncTask;
import com.solnemex.lehuo.asynctask.MyStore_UpdateGoodAsyncTask;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.model.me.MyStore_GoodsModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;

/**
 * 添加商品(包括修改)
 */

public class MyStoreGoods_Add extends Activity {

    /**
     * This default instance is always replaced in getParam by the Intent's "model" extra, which is
     * null when absent. A null model means add mode and a non-null one means edit mode, and both
     * onCreate and submitData branch on it.
     */
    MyStore_GoodsModel model = new MyStore_GoodsModel();

    /**
     * onActivityResult matches these request codes to route an album pick or a camera capture into
     * the image grid.
     */
    public static final int RESULT_ALBUM = 2001; // 结果:相册
    public static final int RESULT_CAPTURE = 2002; // 结果:系统拍照

    /**
     * Twice the margin dimension, resolved once when the class loads through the application
     * context, and later passed to the image grid as its size offset.
     */
    private static final int GRID_OFFSET = App.getContext().getResources()
            .getDimensionPixelSize(R.dimen.community_property_report_margin) * 2;

    ImageButton im_titlebar_left;

    TextView title_tv;

    private EditText goodName_et;
    private EditText goodPrice_et;
    private EditText goodGuige_et;
    private EditText goodCode_et;
    private EditText goodDescription_et;
    private EditText goodProducer_et;
    private LinearLayout jijiadanwei_ll;
    private TextView jijiadanwei_tv;
    private LinearLayout guigedanwei_ll;
    private TextView guigedanwei_tv;
    private LinearLayout price_ll;

    private ImageUploadArchon _goodimageArchon;
    private RelativeLayout _layoutSubmit;

    private TaskArchon _submitTask;

    /**
     * Category number read from the Intent's "FLBH" extra, defaulting to 0; in edit mode
     * submitData overwrites it with the model's type before sending.
     */
    private int FLBH;//分类编号

    /**
     * Stays "01" unless a picker result or getJiJiaDanWei replaces it, so a user who never picks a
     * unit sends "01".
     */
    private String jijiadanweicode = "01";//计价单位传给服务器的code
    private String guigedanweicode = "01";//规格单位传给服务器的code


    /**
     * getParam runs before super.onCreate, which works because the Intent is already attached;
     * model must be set before the edit-mode branch at the end of this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 获取参数
        getParam();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mystore_goods_add);

        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv = (TextView) findViewById(R.id.tv_titlebar);
        goodName_et = (EditText) findViewById(R.id.storename_et);
        goodPrice_et = (EditText) findViewById(R.id.price_et);
        goodDescription_et = (EditText) findViewById(R.id.description_et);
        goodProducer_et = (EditText) findViewById(R.id.producer_et);
        goodGuige_et = (EditText) findViewById(R.id.guige_et);
        goodCode_et = (EditText) findViewById(R.id.code_et);
        jijiadanwei_ll = (LinearLayout) findViewById(R.id.jijiadanwei_ll);
        jijiadanwei_tv = (TextView) findViewById(R.id.jijiadanwei_tv);
        jijiadanwei_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onActivityResult tells the two pickers apart by result code (1 for the pricing
                // unit, 2 for the spec unit), not by this request code.
                startActivityForResult(new Intent(MyStoreGoods_Add.this,
                                MyStoreGoods_Add_JiJiaDanWeiSelect.class),
                        1);
            }
        });
        guigedanwei_ll = (LinearLayout) findViewById(R.id.guigedanwei_ll);
        guigedanwei_tv = (TextView) findViewById(R.id.guigedanwei_tv);
        guigedanwei_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MyStoreGoods_Add.this,
                                MyStoreGoods_Add_GuiGeDanWeiSelect.class),
                        2);
            }
        });
        price_ll = (LinearLayout) findViewById(R.id.price_ll);

        // 图片加载
        initImage();

        // 初始化任务
        initTask();

        // 如果是商品修改功能
        if (model != null) {
            // In edit mode the price row is hidden but the price field is still filled, so
            // submitData still parses and sends the existing price.
            title_tv.setText("修改商品信息");
            price_ll.setVisibility(View.GONE);
            goodName_et.setText(model.get_name());
            goodPrice_et.setText("" + model.get_price());
            jijiadanwei_tv.setText(model.get_priceunitname());
            goodGuige_et.setText(model.get_standardunitextra());
            guigedanwei_tv.setText(model.get_standardunitname());
            goodCode_et.setText(model.get_barcode());
            // The barcode stays fixed when editing; it is shown and sent but cannot be typed over.
            goodCode_et.setEnabled(false);
            goodDescription_et.setText(model.getDescription());
            goodProducer_et.setText(model.getProducer());
        }
    }

    /**
     * 初始化任务
     */
    private void initTask() {
        _submitTask = new TaskArchon(this, 1, true);

        _submitTask.setWaitingEnabled(true);
        _submitTask.setConfirmEnabled(true);
        _submitTask.setSubmitButton(R.id.buttonCommunityPropertyReportSubmit);

        // checkInput gates submission, and submitData runs only from the confirm callback below,
        // so the async task is started only from there.
        _submitTask
                .setOnCheckInputListener(new TaskArchon.OnCheckInputListener() {
                    @Override
                    public boolean onCheckInput() {
                        return checkInput();
                    }

                });

        _submitTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                Toast.makeText(MyStoreGoods_Add.this, "提交成功,请等待审核通过。",
                        Toast.LENGTH_LONG).show();
                // Result code 1 tells the calling screen that an item was submitted.
                MyStoreGoods_Add.this.setResult(1);
                MyStoreGoods_Add.this.finish();
            }

        });

        _submitTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {
                submitData();
            }
        });
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // 发送参数
        Double price;
        // Empty text is parsed as "0", so "" gives 0.0 and "12.5" gives 12.5. Text such as "1.2.3"
        // throws, the price field shakes, and nothing is submitted.
        try {
            price = Double
                    .parseDouble((!"".equals(goodPrice_et.getText().toString()) && goodPrice_et
                            .getText().toString() != null) ? goodPrice_et.getText()
                            .toString() : "0");
        } catch (NumberFormatException e) {
            GakkiAnimations.startShake(goodPrice_et);
            return;
        }

        // 如果商品修改功能

        if (model != null) {
            // Edit mode uses the model's own category rather than the Intent's FLBH. It then
            // rebuilds both unit codes from the visible labels, because those labels came from the
            // model and not from a picker.
            FLBH = model.get_type();
            getJiJiaDanWei();//获取计价单位
            getGuiGeDanWei();//获取规格单位

            // The update call carries the model's id in front of the same fields the add call
            // sends; the add call has no id.
            _submitTask.executeAsyncTask(new MyStore_UpdateGoodAsyncTask(model
                    .get_id(), AppPreferences.loadUserStoreId(), FLBH,
                    goodName_et.getText().toString(), price,
                    jijiadanweicode,goodGuige_et
                    .getText().toString(),
                    guigedanweicode, goodCode_et
                    .getText().toString(), goodDescription_et.getText()
                    .toString(), goodProducer_et.getText().toString(),
                    _goodimageArchon.getImagesByList()));
        } else {
            _submitTask.executeAsyncTask(new MyStore_AddGoodAsyncTask(
                    AppPreferences.loadUserStoreId(), FLBH,
                    goodName_et.getText().toString(), price,
                    jijiadanweicode,
                    goodGuige_et.getText().toString(),
                    guigedanweicode, goodCode_et.getText()
                    .toString(),
                    goodDescription_et.getText().toString(), goodProducer_et
                    .getText().toString(), _goodimageArchon
                    .getImagesByList()));

        }

    }

    /**
     * 初始化图片
     */
    private void initImage() {
        // Binds the upload grid to the goodimages view. The grid re-sizes whenever an image is
        // mounted, shows errors as toasts, and closes the keyboard before each image click so the
        // soft keyboard does not cover the grid.
        _goodimageArchon = new ImageUploadArchon(this,
                R.id.goodimages);
        _goodimageArchon
                .setOnImageMountListener(new ImageUploadArchon.OnImageMountListener() {
                    @Override
                    public void onMounted(int max, int count) {
                        _goodimageArchon.resize();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void beforeClick(View v) {
                        closeInput();
                    }
                });
        // 设置偏移量
        _goodimageArchon.initSize(GRID_OFFSET);
    }

    /**
     * 关闭键盘
     */
    private void closeInput() {
        // Uses the name field as the anchor view for hiding the soft keyboard.
        ApplicationUtils.closeInputWindow(goodName_et);
    }

    /**
     * 检查商品信息
     */
    private boolean checkInput() {
        // Checks the name first, then the price, and shakes only the first empty field. length
        // counts characters, so text made only of spaces passes.
        boolean result = false;

        if (goodName_et.length() == 0) {
            GakkiAnimations.startShake(goodName_et);
        } else if (goodPrice_et.length() == 0) {

            GakkiAnimations.startShake(goodPrice_et);
        } else {
            result = true;
        }

        return result;
    }

    /**
     * 获取参数
     */
    private void getParam() {
        // getSerializableExtra returns null when "model" is missing, which puts the screen in add
        // mode.
        model = (MyStore_GoodsModel) getIntent().getSerializableExtra("model");
        FLBH = getIntent().getIntExtra("FLBH", 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album results need RESULT_OK and a non-null Uri; capture results need RESULT_OK. Any
        // other result code of 1 or 2 is treated as a picker reply, whatever the request code. Any
        // exception thrown in here is caught and ignored.
        try {
            // 从相册中获取原来的图片
            if (requestCode == RESULT_ALBUM && resultCode == RESULT_OK) {
                Uri originalUri = data.getData();
                if (originalUri != null)
                    _goodimageArchon.selectAlbum(originalUri);
            }
            // 从系统拍照机获取图片
            else if (requestCode == RESULT_CAPTURE && resultCode == RESULT_OK) {
                _goodimageArchon.capture();
            } else if (resultCode == 1) {
                String jijiadanwei = data.getStringExtra("jijiadanwei");
                // Overwrites the code sent to the server directly, so the picker's code wins over
                // the label mapping in add mode.
                jijiadanweicode = data.getStringExtra("jijiadanweicode");
                // Sets the chosen label's text colour to black.
                jijiadanwei_tv.setTextColor(Color.rgb(0, 0, 0));
                jijiadanwei_tv.setText(jijiadanwei);
            } else if (resultCode == 2) {
                String guigedanwei = data.getStringExtra("guigedanwei");
                guigedanweicode = data.getStringExtra("guigedanweicode");
                guigedanwei_tv.setTextColor(Color.rgb(0, 0, 0));
                guigedanwei_tv.setText(guigedanwei);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 获取计价单位对应的code传给服务器
     */
    private void getJiJiaDanWei() {
        // Maps the pricing-unit label to a two-digit code from "01" to "13"; for example "500g"
        // gives "03" and "mL" gives "13". A label that matches none of these leaves
        // jijiadanweicode at its previous value, which is the default "01" or the last code a
        // picker returned.
        if ("单件".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "01";
        } else if ("Kg".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "02";
        } else if ("500g".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "03";
        } else if ("250g".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "04";
        } else if ("100g".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "05";
        } else if ("50g".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "06";
        } else if ("g".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "07";
        } else if ("L".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "08";
        } else if ("500mL".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "09";
        } else if ("250mL".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "10";
        } else if ("100mL".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "11";
        } else if ("50mL".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "12";
        } else if ("mL".equals(jijiadanwei_tv.getText().toString())) {
            jijiadanweicode = "13";
        }

    }

    /**
     * 获取规格单位对应的code传给服务器
     */
    private void getGuiGeDanWei() {
        // Maps the spec-unit label to a code from "01" to "14" by exact string match; for example
        // "箱" gives "13" and "次" gives "14". A label that matches none of these keeps the previous
        // guigedanweicode, so an unknown unit name from the model is sent as "01" unless a picker
        // has set another code.
        if ("件".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "01";
        } else if ("个".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "02";
        } else if ("支".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "03";
        } else if ("份".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "04";
        } else if ("盒".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "05";
        } else if ("瓶".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "06";
        } else if ("片".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "07";
        } else if ("套".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "08";
        } else if ("台".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "09";
        } else if ("打".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "10";
        } else if ("半打".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "11";
        } else if ("包".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "12";
        } else if ("箱".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "13";
        } else if ("次".equals(guigedanwei_tv.getText().toString())) {
            guigedanweicode = "14";
        }

    }
}
