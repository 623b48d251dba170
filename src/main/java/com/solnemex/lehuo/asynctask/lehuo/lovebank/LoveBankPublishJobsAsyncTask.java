/*
 * Lists, one page at a time, the love bank jobs the current user has published. The constructor
 * maps an item offset to a 1-based page. doInBackground posts the ID card, page size and page to
 * the URL from NetUrl, retrying while retryTask says to. It fills a ModelListEvent with the error,
 * message, model list and total.
 */
package com.solnemex.lehuo.asynctask.lehuo.lovebank;

import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.event.ModelListEvent;
import com.solnemex.lehuo.handler.lehuo.lovebank.LoveBankJobsJsonHandler;
import com.solnemex.lehuo.net.NetRequest;
import com.solnemex.lehuo.net.NetUrl;

public class LoveBankPublishJobsAsyncTask extends NetworkAsyncTask {

    private static final String ID_CARD = "IDCard";
    private static final String ITEMS = "Items";
    private static final String PAGE = "page";

    private static final int PAGE_SIZE = 10;


    /**
     * Kept equal to PAGE_SIZE so the server pages by the same size that the constructor divides
     * by.
     */
    private int _items = PAGE_SIZE;
    private int _page;


    public LoveBankPublishJobsAsyncTask(int skip) {
        // Integer division rounds down: skip 10 and skip 19 both give page 2, and skip 0 gives
        // page 1.
        _page = (skip / PAGE_SIZE) + 1;
    }


    @Override
    protected ModelListEvent doInBackground(Void... params) {
        ModelListEvent event = new ModelListEvent(this);

        event.setMark(super.getMark());

        String url = NetUrl.getLoveBankPublish();
        if (url != null) {
            LoveBankJobsJsonHandler json;
            do {
                // The body is {"IDCard":"<card>","Items":10,"page":<n>}. Unlike the hall listing,
                // no community id is sent, so results are selected only by the user's ID card.
                json = NetRequest.post(url,
                        String.format(
                                "{\"%1$s\":\"%2$s\",\"%3$s\":%4$d,\"%5$s\":%6$d}",
                                ID_CARD, AppUser.getCurrent().getIdCard(),
                                ITEMS, _items, PAGE, _page),
                        "application/json", false,
                        new LoveBankJobsJsonHandler());
            } while (retryTask(json));

            event.setError(json.getError());
            event.setMessage(json.getMessage());
            event.setModelList(json.getModelList());
            event.setTotal(json.getTotal());
        } else {
            // Error 1 signals that NetUrl gave no URL; the model list and total stay unset.
            event.setError(1);
        }

        return event;
    }
}
