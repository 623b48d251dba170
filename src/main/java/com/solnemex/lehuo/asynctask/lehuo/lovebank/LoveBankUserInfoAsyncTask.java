/*
 * Fetches the current user's love bank record as a single model. doInBackground posts just the
 * user's ID card, repeating while retryTask asks for another try. It returns a ModelEvent with the
 * task's mark, the handler's error and message, and the one model it parsed, not a list.
 */
package com.solnemex.lehuo.asynctask.lehuo.lovebank;

import android.util.Log;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.handler.lehuo.lovebank.LoveBankUserJsonHandler;
import com.solnemex.lehuo.net.NetRequest;

public class LoveBankUserInfoAsyncTask extends NetworkAsyncTask {


    private static final String ID_CARD = "IDCard";


    /**
     * Takes no arguments, because the only input, the ID card, is read from AppUser.getCurrent()
     * when the task runs.
     */
    public LoveBankUserInfoAsyncTask() {

    }


    @Override
    protected ModelEvent doInBackground(Void... params) {
        ModelEvent event = new ModelEvent(this);
        event.setMark(super.getMark());
        Log.e("net", "LoveBankUserInfoAsyncTask");

        String url = "http://jobs-api.example/api/mobi/getmyjobscore";
        if (url != null) {
            LoveBankUserJsonHandler json;
            do {
                // The body is {"IDCard":"<card>"}. This request passes true in the fourth
                // argument, whereas the other love bank posts pass false.
                json = NetRequest.post(url,
                        String.format(
                                "{\"%1$s\":\"%2$s\"}",
                                ID_CARD, AppUser.getCurrent().getIdCard()),
                        "application/json", true,
                        new LoveBankUserJsonHandler());
            } while (retryTask(json));
            event.setError(json.getError());
            event.setMessage(json.getMessage());
            // A single model is set, so receivers read getModel rather than a model list or a
            // total.
            event.setModel(json.getModel());
        } else {
            event.setError(1);
        }

        return event;
    }
}
