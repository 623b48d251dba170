/*
 * Unfollows a neighbor on the server and, when the server reports success, removes that neighbor
 * from the Hyphenate chat contacts. doInBackground posts the id to RemoveAttentionUser, repeating
 * while the base class asks for a retry, and fills a ModelEvent from the handler. Only error code
 * 0 leads to removeFriend. removeFriend looks up the chat object id for userId through a second
 * task, whose listener deletes the Hyphenate contact and then saves an EaseUser with the looked-up
 * profile.
 */
package com.solnemex.lehuo.asynctask.neighborhood;

import android.util.Log;

import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.chat.GetObjectIdByUserIdAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.chat.ChatHelper;
import com.solnemex.lehuo.chat.domain.EaseUser;
import com.solnemex.lehuo.handler.neighborhood.NeighborhoodAttentionJsonHandler;
import com.solnemex.lehuo.model.chat.GetObjectIdByUserIdModel;
import com.solnemex.lehuo.net.NetRequest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//邻里取消关注
public class NeighborhoodAttentionRemoveAsyncTask extends NetworkAsyncTask {
    /**
     * Form field name for the target id; unlike the follow task, the id is sent only in the form
     * body and not in the URL.
     */
    private static final String ID = "Id";

    private int userId;

    public NeighborhoodAttentionRemoveAsyncTask(int userId) {
        this.userId = userId;
    }

    @Override
    protected JsonEvent doInBackground(Void... params) {
        Log.e("net", "NeighborhoodAttentionRemoveAsyncTask");
        ModelEvent event = new ModelEvent(this);
        // Copies this task's mark from the base class onto the returned event.
        event.setMark(super.getMark());
        String url = "http://api.server.example/api/sns/RemoveAttentionUser";
        if (url != null) {
            List<NameValuePair> _pairs = new ArrayList<>();
            _pairs.add(new BasicNameValuePair(ID, String.valueOf(userId)));
            NeighborhoodAttentionJsonHandler handler = null;
            // A fresh handler is used on each pass, and the POST repeats while retryTask returns
            // true for the latest one.
            do {
                handler = NetRequest.post(url, _pairs, true,
                        new NeighborhoodAttentionJsonHandler());
            } while (retryTask(handler));
            event.setError(handler.getError());
            event.setMessage(handler.getMessage());
            event.setModel(handler.getModel());
            // Error code 0 is the only case that touches chat contacts.
            if (handler.getError() == 0) {
                removeFriend();
            }
        } else {
            event.setError(1);

        }
        return event;
    }

    // 删除好友
    private void removeFriend() {
        // userId 100 skips the whole chat step, while userId 0 passes this check but starts no
        // lookup task (see below).
        if (userId != 100) {
            // Uses the application context, with 0 as the second argument, and both dialogs
            // disabled.
            final TaskArchon asyncTask = new TaskArchon(App.getApplication(), 0);
            // 设置不显示“请稍候”字样的对话框
            asyncTask.setWaitingEnabled(false);
            asyncTask.setConfirmEnabled(false);
            if (userId != 0) {
                asyncTask.executeAsyncTask(new GetObjectIdByUserIdAsyncTask(userId));
            }
            asyncTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {
                @Override
                public void OnLoaded(JsonEvent event) {
                    try {
                        // The casts expect a ModelEvent holding a GetObjectIdByUserIdModel, whose
                        // object id is the Hyphenate user name.
                        ModelEvent modelEvent = (ModelEvent) event;
                        GetObjectIdByUserIdModel model = (GetObjectIdByUserIdModel) modelEvent
                                .getModel();
                        String userName = model.getObjectId();
                        // A HyphenateException thrown here skips the EaseUser lines and is only
                        // printed.
                        EMClient.getInstance().contactManager().deleteContact(userName);
                        EaseUser user = new EaseUser(userName);
                        String avater = model.getAvatar();
                        String nickName = model.getNickName();
                        user.setAvatar(avater);
                        user.setNick(nickName);
                        // After a successful deletion, the same save as in the follow task runs
                        // with the looked-up avatar and nickname.
                        ChatHelper.getInstance().saveContact(user);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
