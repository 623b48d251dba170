/*
 * Turns the title bar text into a toggle for a filter overlay that offers three feed types, with
 * the current one kept in _type. A title tap opens or closes the overlay unless the listener's
 * beforeClick returns false, and tapping the overlay itself closes it. Picking an option of a
 * different type first asks beforeChange. If allowed, the overlay closes, the option's text
 * becomes the title, the type is stored and onChange gets the target and original types. A veto,
 * or picking the current type again, only closes the overlay.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.utils.GakkiAnimations;

public class NeighborhoodFilterArchon {
    /**
     * These values are stored in _type and passed to the listener as tar and ori.
     */
    public static final int TYPE_NEIGHBORHOOD = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_DISCOVERY = 2;

    private Activity _activity;
    private ImageView _imageTitle;
    private TextView _textTitle;
    private RelativeLayout _layoutFilter;
    private TextView _textFilterAll;
    private TextView _textFilterMy;
    private TextView _textFilterFind;

    private int _type;

    private OnFilterChangeListener _filterChangeListener;

    /**
     * beforeClick and beforeChange act as gates: returning false cancels the title toggle or the
     * type change.
     */
    public interface OnFilterChangeListener {
        boolean beforeClick(View view);

        boolean beforeChange(View view, int tar, int ori);

        void onChange(View view, int tar, int ori);
    }

    public NeighborhoodFilterArchon(Activity activity) {
        this._activity = activity;
        _type = TYPE_NEIGHBORHOOD;
        initView();
    }

    private void initView() {
        _textTitle = (TextView) _activity.findViewById(R.id.tv_titlebar);
        _textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_filterChangeListener == null || _filterChangeListener.beforeClick(v)) {
                    // Only a GONE overlay counts as closed; any other visibility is treated as
                    // open.
                    if (_layoutFilter.getVisibility() == View.GONE)
                        open();
                    else
                        close();
                }
            }
        });

        _layoutFilter = (RelativeLayout) _activity.findViewById(R.id.layoutNeighborhoodFilter);
        _layoutFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        _textFilterAll = (TextView) _layoutFilter.findViewById(R.id.textNeighborhoodFilterAll);
        _textFilterMy = (TextView) _layoutFilter.findViewById(R.id.textNeighborhoodFilterMy);
        _textFilterFind = (TextView) _layoutFilter.findViewById(R.id.textNeighborhoodFilterFind);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tar;
                // Any view other than the first two options maps to TYPE_DISCOVERY, which covers
                // the find option.
                if (v == _textFilterAll)
                    tar = TYPE_NEIGHBORHOOD;
                else if (v == _textFilterMy)
                    tar = TYPE_MY;
                else
                    tar = TYPE_DISCOVERY;
                if (_type != tar) {
                    if (_filterChangeListener != null) {
                        // The old type is saved before _type is overwritten. _type is set before
                        // onChange, so getType() inside the callback already returns the new
                        // value.
                        int ori = _type;
                        if (_filterChangeListener.beforeChange(v, tar, ori)) {
                            change(v);
                            _type = tar;
                            _filterChangeListener.onChange(v, tar, ori);
                        } else {
                            close();
                        }
                    } else {
                        // Without a listener the change is applied with no gate.
                        change(v);
                        _type = tar;
                    }
                } else
                    close();
            }
        };

        _textFilterAll.setOnClickListener(listener);
        _textFilterMy.setOnClickListener(listener);
        _textFilterFind.setOnClickListener(listener);
    }

    public int getType() {
        return _type;
    }

    /**
     * The option's own text becomes the title, so the title names the chosen filter.
     */
    private void change(View view) {
        close();
        _textTitle.setText(((TextView) view).getText());
    }

    private void close() {
        _imageTitle.setImageResource(R.drawable.navigation_arraw_open);
        GakkiAnimations.startFadeOut(_layoutFilter);
    }

    private void open() {
        _imageTitle.setImageResource(R.drawable.navigation_arraw_close);
        GakkiAnimations.startFadeIn(_layoutFilter);
    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this._filterChangeListener = listener;
    }
}
