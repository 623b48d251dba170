/*
 * Asks the server to cancel the current user's acceptance of one love bank job. doInBackground
 * posts the user's ID card and the job id as JSON to the URL from NetUrl, resending while
 * retryTask allows. It reports the handler's error and message on a JsonEvent tagged with the
 * task's mark. A null URL gives error 1 and sends no request.
 */
package com.solnemex.lehuo.asynctask.lehuo.lovebank;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.handler.CommunityJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class LoveBankAcceptCancelAsyncTask extends NetworkAsyncTask {

    private static final String ID_CARD = "IDCard";
    private static final String ID = "JobId";


    private int _id;


    /**
     * id is the job identifier that is sent as JobId.
     */
    public LoveBankAcceptCancelAsyncTask(int id) {
        _id = id;
    }


    @Override
    protected JsonEvent doInBackground(Void... params) {
        JsonEvent event = new JsonEvent(this);
        event.setMark(super.getMark());

        String url = NetUrl.getLoveBankAcceptCancel();
        if (url != null) {
            CommunityJsonHandler json;
            do {
                // The body looks like {"IDCard":"<card>","JobId":42}; %4$d writes the id unquoted,
                // so it arrives as a JSON number.
                json = NetRequest.post(url,
                        String.format(
                                "{\"%1$s\":\"%2$s\",\"%3$s\":%4$d}",
                                ID_CARD, AppUser.getCurrent().getIdCard(),
                                ID, _id),
                        "application/json", false,
                        new CommunityJsonHandler());
            } while (retryTask(json));
            event.setError(json.getError());
            event.setMessage(json.getMessage());
        } else {
            // Error 1 here means no endpoint URL was available, so nothing was sent.
            event.setError(1);
        }
        return event;
    }
}
