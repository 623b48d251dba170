/*
 * Binds neighborhood posts into date-grouped rows and keeps a floating date popup in step with
 * scrolling. While binding, the first post seen for each day claims that day in a day-key map and
 * shows the month and day label; later posts of the same day get an empty label and a divider
 * width of 1. Each bound model is also stored by position, so removal can still find a post the
 * shared data pool no longer returns. A scroll listener attached through setListScroll moves the
 * popup and hides or shows row labels beneath it, and pause and resume hide and restore the popup
 * with the host screen.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter;
import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.archon.RefreshListArchon;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodDateFloatArchon;
import com.solnemex.lehuo.model.DataPoolModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.login.UserModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPostModel;
import com.solnemex.lehuo.utils.FormatUtils;
import com.solnemex.lehuo.view.layout.base.BaseNeighborhoodPostItemLayout;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodPostDateItemLayout;

public class NeighbourhoodPostDateAdapter extends BaseNeighborhoodPostAdapter {
    private UserModel _personModel;
    /**
     * Maps a day key (the date's digits as an integer) to the post that owns that day's label;
     * remove hands the entry on or drops it when its owner goes.
     */
    private SparseArray<ModelInterface> _dayArray;
    private SparseArray<ModelInterface> _backupArray;

    private NeighborhoodDateFloatArchon _popupDate;
    // last time which date was shown in popup view
    private String _currentDate;
    /**
     * First and last visible model indexes from the previous scroll callback; -1 means nothing
     * seen yet, so the next callback counts as a change.
     */
    private int _lastListFirstIndex;
    private int _lastListLastIndex;

    private boolean _needRestore;

    public NeighbourhoodPostDateAdapter(Context context, final ListView list) {
        super(context, list);

        initListScroll();

        _dayArray = new SparseArray<ModelInterface>();

        _backupArray = new SparseArray<ModelInterface>();
    }

    @Override
    protected View bindView(BaseNeighborhoodPostItemLayout layoutItem, int position) {

        NeighborhoodPostModel model = (NeighborhoodPostModel) getItem(position);

        NeighborhoodPostDateItemLayout layoutDate =
                (NeighborhoodPostDateItemLayout) layoutItem;

        // Null means a different post already owns this day's label, so this row draws no date and
        // keeps a divider instead.
        String[] date = getDate(model);
        if (date != null) {
            layoutDate.setDate(date[1], date[0]);
            layoutDate.setDividerWidth(0);
        } else {
            layoutDate.setDate("", "");
            layoutDate.setDividerWidth(1);
        }
        layoutDate.setDividerVisible(true);

        _backupArray.put(position, model);

        return super.bindView(layoutItem, position);
    }

    /**
     * Returns the month and day text when this post is the first for its day or is already the
     * recorded owner, matched by id so that rebinding the same post while scrolling keeps its
     * label. Returns null when another post owns the day.
     */
    private String[] getDate(NeighborhoodPostModel model) {
        String[] dayArray = getDayFromDate(model.getDate());
        String[] output = new String[]{dayArray[1], dayArray[2]};

        int day = Integer.valueOf(dayArray[0]);

        if (_dayArray.indexOfKey(day) <= -1) {
            _dayArray.put(day, model);

        } else {
            if (_dayArray.indexOfKey(day) <= -1 ||
                    ((NeighborhoodPostModel) _dayArray.get(day)).getId()
                            == model.getId())
                ;
            else
                output = null;
        }

        return output;
    }

    /**
     * Slot 0 is the first '@' segment with dashes removed and serves as the day key. With text
     * after '@', the month slot is empty and the day slot is that text; otherwise the value is
     * read as year-month-day and the month goes through FormatUtils. A key that is not digits
     * makes Integer.valueOf throw NumberFormatException.
     */
    public static String[] getDayFromDate(String date) {
        String[] dateArray = date.split("@");
        String[] dayArray = new String[3];

        dayArray[0] = dateArray[0].replace("-", "");
        if (dateArray.length >= 2) {
            dayArray[1] = "";
            dayArray[2] = dateArray[1];
        } else {
            String[] currentDate = dateArray[0].split("-");
            dayArray[1] = FormatUtils.convertMonthToChinese(currentDate[1]);
            dayArray[2] = currentDate[2];
        }

        return dayArray;
    }

    public synchronized void setListScroll(RefreshListArchon list) {
        ListView listView = list.getLayout();

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                updateFloatView((ListView) view, firstVisibleItem, visibleItemCount);
            }
        });
    }


    /**
     * The list reports positions that include header views, so they are subtracted to address
     * models: one header, first visible 3 and 4 visible rows give firstIndex 2 and lastIndex 5.
     */
    private void updateFloatView(ListView view, int index, int total) {

        final int headerTotal = 0;

        int firstIndex = index - view.getHeaderViewsCount() - headerTotal;
        int lastIndex = firstIndex + total - 1;

        int secondIndex = firstIndex + headerTotal + 1;

        // Popup first item
        if (firstIndex < getModelCount() && firstIndex >= 0) {
            NeighborhoodPostModel model = (NeighborhoodPostModel) getItem(firstIndex + headerTotal);

            if (model != null) {

                // differ to last time, compute data again
                if (!model.getDate().equals(_currentDate)) {
                    // A new top date shows the popup with that date and hides the top row's own
                    // label so the two do not overlap.
                    setFloatView(true, view, model.getDate());
                    setLayoutVisible(view, 0, false);
                    resetFloatMargin();

                    // the second view will cross with the float view
                    if (total >= 2)
                        setLayoutVisible(view, 1, true);
                }

                // when scroll up to top but not need to hide original view
                else if (firstIndex < _lastListFirstIndex) {
                    // With the same date while scrolling back up, the top row's label stays hidden
                    // and the popup margin is adjusted through repairMargin.
                    setLayoutVisible(view, 0, false);
                    repairFloatMargin();
                }

                _currentDate = model.getDate();
                _lastListFirstIndex = firstIndex;
            }

            // set margin for extra situation
            if (total >= 2 && secondIndex < getModelCount()) {
                NeighborhoodPostModel secondModel = (NeighborhoodPostModel) getItem(secondIndex);
                if (secondModel != null && model != null &&
                        !secondModel.getDate().equals(_currentDate))
                    setFloatMargin(view, headerTotal);
            }
        }

        // show last invisible view
        if (lastIndex != firstIndex && lastIndex < getModelCount() && lastIndex >= 0) {
            if (_lastListLastIndex != lastIndex)
                setLayoutVisible(view, total - 1, true);

            _lastListLastIndex = lastIndex;
        }
    }

    /**
     * The index counts the children currently on screen, not adapter positions; children of other
     * view types are skipped.
     */
    private void setLayoutVisible(ListView view, int index, boolean visible) {
        View child = view.getChildAt(index);
        if (child instanceof NeighborhoodPostDateItemLayout) {
            NeighborhoodPostDateItemLayout layout = (NeighborhoodPostDateItemLayout) child;
            if (layout != null)
                layout.setDateVisible(visible);
        }
    }

    private void setFloatView(boolean visible, View view, String date) {
        if (visible) {
            _popupDate.setDate(date);
            _popupDate.show();
        } else
            _popupDate.hide();
    }

    /**
     * The margin is the child's bottom edge measured from the list's top on screen: with the list
     * at y 200 and a child at y 150 that is 100 high, the margin is 50.
     */
    private void setFloatMargin(AbsListView list, int index) {
        int parentY[] = new int[2];
        int childY[] = new int[2];

        list.getLocationOnScreen(parentY);

        View child = list.getChildAt(index);
        child.getLocationOnScreen(childY);

        int margin = child.getMeasuredHeight() + childY[1] - parentY[1];
        _popupDate.setMargin(margin);
    }

    private void resetFloatMargin() {
        _popupDate.resetMargin();
    }

    private void repairFloatMargin() {
        _popupDate.repairMargin();
    }

    /**
     * The flag is cleared in every case, so a second resume without a pause in between shows
     * nothing.
     */
    public void resume() {
        if (_needRestore && _popupDate != null)
            _popupDate.show();
        _needRestore = false;
    }

    public void pause() {
        if (_popupDate != null && _popupDate.isShowing()) {
            _needRestore = true;
            _popupDate.hide();
        }
    }

    /**
     * Resets scroll tracking to "nothing seen" and creates a new popup; the context must be an
     * Activity, or the cast throws ClassCastException.
     */
    private void initListScroll() {
        _lastListFirstIndex = -1;
        _lastListLastIndex = -1;
        _currentDate = null;

        _popupDate = new NeighborhoodDateFloatArchon((Activity) getContext());
        _needRestore = false;
    }

    @Override
    public void clear() {
        super.clear();


        _dayArray.clear();
        _backupArray.clear();

        initListScroll();
    }

    @Override
    public void remove(ModelInterface model) {
        // The position is read before super.remove, while the model is still listed, because the
        // backup lookup and the next-post check both need it.
        int position = getPosition(model);

        DataPoolModel poolModel = (DataPoolModel) model;
        NeighborhoodPostModel post = AppDataPool.Posts.get(poolModel);

        if (post == null) {
            if (_backupArray.indexOfKey(position) > -1) {
                post = (NeighborhoodPostModel) _backupArray.get(position);
            }
        }

        // If the removed post owned its day label, the following post takes it over when its date
        // string is identical; otherwise the key is dropped, so the next post of that day bound
        // later claims it.
        if (_dayArray.indexOfValue(post) > -1) {

            String[] dateArray = NeighbourhoodPostDateAdapter.getDayFromDate(post.getDate());
            int day = Integer.valueOf(dateArray[0]);

            if (position < getModelCount() - 1) {

                DataPoolModel poolNextModel = getPoolItem(position + 1);
                NeighborhoodPostModel postNext = AppDataPool.Posts.get(poolNextModel);

                if (postNext != null && post.getDate().equals(postNext.getDate()))
                    _dayArray.put(day, postNext);
                else
                    _dayArray.remove(day);
            } else
                _dayArray.remove(day);
        }

        // Makes the next scroll callback treat the top date as new and redraw the popup.
        _currentDate = null;
        _lastListFirstIndex = -1;
        super.remove(model);
    }

    public UserModel getPerson() {
        return _personModel;
    }

    @Override
    protected NeighborhoodPostDateItemLayout getConvertView(View convertView) {
        if (convertView == null || !(convertView instanceof NeighborhoodPostDateItemLayout))
            return new NeighborhoodPostDateItemLayout(getContext());
        else
            return (NeighborhoodPostDateItemLayout) convertView;
    }

    /**
     * The maps are set to null here, so this adapter must not bind or remove rows afterwards.
     */
    @Override
    public void dispose() {
        super.dispose();

        _dayArray.clear();
        _dayArray = null;
        _backupArray.clear();
        _backupArray = null;
    }
}
