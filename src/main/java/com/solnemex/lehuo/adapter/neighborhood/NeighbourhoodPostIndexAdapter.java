/*
 * Binds neighborhood posts into index-style rows. When a prompt with a positive count is set, it
 * shows a reminder banner on the first row with the prompt text, the count formatted into a string
 * resource and the registered click listener. Every other row, and the first row when there is no
 * such prompt, hides the banner. getModelCount leaves one entry out of getCount while a topic
 * layout is held, and clear drops that layout together with the topic adapter's items.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPromptModel;
import com.solnemex.lehuo.view.layout.base.BaseNeighborhoodPostItemLayout;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodPostIndexItemLayout;

public class NeighbourhoodPostIndexAdapter extends BaseNeighborhoodPostAdapter {
    private NeighborhoodPromptModel _prompt;
    private View.OnClickListener _promptClickListener;
    private NeighbourhoodNoticeAdapter _topicAdapter;
    private View _layoutTopic;

    public NeighbourhoodPostIndexAdapter(Context context, ListView list) {
        super(context, list);
    }

    public interface OnNoticeClickListener {
        void onClick(View view, int position, ModelInterface model);
    }

    @Override
    protected View bindView(BaseNeighborhoodPostItemLayout layoutItem, int position) {
        NeighborhoodPostIndexItemLayout layoutIndex = (NeighborhoodPostIndexItemLayout) layoutItem;

        // The banner is decided on every bind, so a recycled row that showed it at position 0 has
        // it hidden when it is reused further down.
        if (position == 0 && hasPrompt()) {
            layoutIndex.setReminderVisible(true);
            layoutIndex.setReminder(
                    _prompt.getPrompt(),
                    String.format(
                            getContext().getString(R.string.neighborhood_post_item_reminder),
                            _prompt.getCount()),
                    _promptClickListener);
        } else
            layoutIndex.setReminderVisible(false);

        return super.bindView(layoutItem, position);
    }

    @Override
    public void clear() {
        super.clear();
        if (_topicAdapter != null)
            _topicAdapter.clear();
        _layoutTopic = null;
    }

    @Override
    public int getModelCount() {
        // With a topic layout held, 5 rows count as 4 models.
        return getCount() - (_layoutTopic != null ? 1 : 0);
    }


    @Override
    protected NeighborhoodPostIndexItemLayout getConvertView(View convertView) {
        if (convertView == null || !(convertView instanceof NeighborhoodPostIndexItemLayout))
            return new NeighborhoodPostIndexItemLayout(getContext());
        else
            return (NeighborhoodPostIndexItemLayout) convertView;
    }

    /**
     * Does not refresh the list, so the banner shows up on the next bind; clearPrompt, by
     * contrast, notifies at once.
     */
    public void setPrompt(NeighborhoodPromptModel prompt) {
        _prompt = prompt;
    }

    private boolean hasPrompt() {
        return _prompt != null && _prompt.getCount() > 0;
    }

    public void clearPrompt() {
        _prompt = null;
        this.notifyDataSetChanged();
    }

    public void setOnPromptClickListener(View.OnClickListener listener) {
        _promptClickListener = listener;
    }
}
