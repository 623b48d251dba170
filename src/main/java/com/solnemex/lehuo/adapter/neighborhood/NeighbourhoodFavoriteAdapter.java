/*
 * Fills reusable list rows with favorite entries, each showing the avatar, user, title link and
 * time from a NeighborhoodFavoriteModel. Taps on the avatar or the user go through one click
 * handler per row to the single registered OnPersonClickListener, which receives that row's model.
 * Removing a favorite takes the model out of the backing list and lowers the reported total by
 * one, so the two stay in step.
 */
package com.solnemex.lehuo.adapter.neighborhood;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solnemex.lehuo.adapter.base.BaseListAdapter;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodFavoriteModel;
import com.solnemex.lehuo.view.layout.neighbourhood.NeighborhoodFavoriteItemLayout;

import java.util.ArrayList;

public class NeighbourhoodFavoriteAdapter extends BaseListAdapter {
    private OnPersonClickListener _personClickListener;

    public NeighbourhoodFavoriteAdapter(Context context, ListView list) {
        super(context, new ArrayList<>(), list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NeighborhoodFavoriteItemLayout layoutItem = getConvertView(convertView);

        final NeighborhoodFavoriteModel model =
                (NeighborhoodFavoriteModel) getItem(position);

        // The handler captures the model bound in this call, so a recycled row reports the item it
        // was most recently bound to; with no listener registered, taps do nothing.
        View.OnClickListener onPersonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_personClickListener != null)
                    _personClickListener.onClick(model);
            }
        };

        layoutItem.setAvatar(model.getAvatar(), onPersonClick);
        layoutItem.setUser(model.getUser(), onPersonClick);
        layoutItem.setLink(model.getTitle());
        layoutItem.setDate(model.getTime());


        doAnimation(layoutItem,position);

        return layoutItem;
    }

    /**
     * Reuses the recycled view only when it is already a favorite row; a null or foreign view gets
     * a new layout.
     */
    private NeighborhoodFavoriteItemLayout getConvertView(View convertView) {
        if (convertView == null || !(convertView instanceof NeighborhoodFavoriteItemLayout))
            return new NeighborhoodFavoriteItemLayout(getContext());
        else
            return (NeighborhoodFavoriteItemLayout) convertView;
    }

    public void removeFavorite(NeighborhoodFavoriteModel model) {
        remove(model);
        decreaseTotal();
    }

    public void decreaseTotal() {
        setTotal(getTotal() - 1);
    }

    public void setOnPersonClickListener(OnPersonClickListener listener) {
        _personClickListener = listener;
    }

    public interface OnPersonClickListener {
        public void onClick(NeighborhoodFavoriteModel model);
    }
}
