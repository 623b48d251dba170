/*
 * Logs the current app user into the Hyphenate chat client and, on success, loads stored
 * conversations and opens the message screen. The user id saved in app preferences is used as the
 * chat user name. A waiting dialog covers the asynchronous login and is dismissed in both
 * callbacks, and either way the activity finishes, so it never stays on the back stack.
 */
package com.solnemex.lehuo.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.application.AppPreferences;
import com.solnemex.lehuo.dialog.WaitingDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class ChatLoginActivity extends Activity {
    private static final String TAG = "ChatLoginActivity";

    private WaitingDialog waitingDialog;

    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_login);

        waitingDialog = new WaitingDialog(this);

        // The stored object id is passed unchanged as the chat account name.
        userName = AppPreferences.loadUserObjectId();
        waitingDialog.show();
        Log.e(TAG ,"user:" +  userName);
        try {
            EMClient.getInstance().login(userName, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {


                @Override
                public void onSuccess() {
                    // Conversations are loaded into memory before the message screen starts, so
                    // that screen finds them ready.
                    EMClient.getInstance().chatManager().loadAllConversations();
                    waitingDialog.dismiss();
                    startActivity(new Intent(ChatLoginActivity.this, ChatMessageActivity.class));
                    Log.e(TAG, "登录聊天服务器成功！");
                    finish();
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "登录聊天服务器失败！");
                    waitingDialog.dismiss();
                    // On failure the activity closes without showing an error, returning the user
                    // to the previous screen.
                    finish();
                }
            });
        }catch (Exception e){
            Log.e(TAG, "登录聊天服务器失败！");
        }
    }
}
