/*
 * Fetches a code string with a task and draws it as a QR bitmap, size 500, in the image view.
 * onCreate finds codeView and wires the task's listeners before loadData starts the task, because
 * the loaded callback writes into codeView. An empty code shows a toast instead of an image, and
 * an encoding failure is only logged, leaving the view as it was.
 */
package com.solnemex.lehuo.activity.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.me.MyQRCodeAsyncTask;
import com.solnemex.lehuo.model.home.QRCodeModel;
import com.solnemex.lehuo.utils.erweima.EncodingHandler;

public class MyQRCodeActivity extends NavigationActivity {
    private TaskArchon _getTask;
    ImageView codeView;
    ImageButton im_titlebar_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        codeView = (ImageView) findViewById(R.id.codeview);
        initTask();
        loadData();

        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTask() {
        _getTask = new TaskArchon(this, 0);
        // Confirmation and the waiting indicator are both turned on for this task, and the confirm
        // listener does nothing.
        _getTask.setConfirmEnabled(true);
        _getTask.setWaitingEnabled(true);
        _getTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        _getTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
            @Override
            public void OnLoaded(JsonEvent event) {
                try {
                    // The casts rely on the task delivering a ModelEvent whose model is a
                    // QRCodeModel; the catch below handles only WriterException.
                    QRCodeModel qrCodeModel = (QRCodeModel) ((ModelEvent) event).getModel();
                    // Only a non-empty code is encoded; for "" the image stays unchanged and a
                    // toast appears.
                    if (!qrCodeModel.getCode().equals("")) {
                        //生成二维码
                        Bitmap qrCodeBitmap = EncodingHandler.createQRCode(qrCodeModel.getCode(), 500);
                        codeView.setImageBitmap(qrCodeBitmap);
                    } else {
                        Toast.makeText(MyQRCodeActivity.this, "Text can not be empty", Toast.LENGTH_SHORT).show();
                    }
                } catch (WriterException e) {
                    // On an encoding failure the stack trace is printed and codeView keeps its
                    // previous image.
                    e.printStackTrace();
                }

            }
        });
    }


    private void loadData() {
        _getTask.executeAsyncTask(new MyQRCodeAsyncTask());
    }

}
