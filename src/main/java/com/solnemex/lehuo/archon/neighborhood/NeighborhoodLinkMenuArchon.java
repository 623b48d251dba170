/*
 * Drives a pop-up link menu laid over the hosting activity's own layout, offering share, send-to,
 * favorite, copy and open-in-browser actions for one link. The caller stores the link with set()
 * and shows or hides the menu with toggle(); each option handler reads the stored fields at click
 * time and then calls close(). Favorites go through a TaskArchon that runs an async request and
 * reports success with a toast. Fade-in and fade-out animations share one busy flag, so a toggle
 * or close during a running fade is ignored.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodChatUserActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCreateActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodFavoriteAddAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.GakkiAnimations;
import com.solnemex.lehuo.utils.ToastUtils;

public class NeighborhoodLinkMenuArchon {

    /**
     * Host activity, used for view lookup, starting activities, strings and the task; the menu
     * views must already be in its content view when the constructor runs.
     */
    private Activity _activity;

    private int _id;
    private int _userId;
    private String _url;
    private String _title;

    private RelativeLayout _layoutRoot;
    private RelativeLayout _layoutShare;
    private RelativeLayout _layoutFavorite;
    private RelativeLayout _layoutPaste;
    private RelativeLayout _layoutBrowser;
    private RelativeLayout rl_right_sendto;

    private TaskArchon addFavoriteTask;

    /**
     * True while either a fade-in or a fade-out is running, not only while opening; open(),
     * close() and toggle() all return early while it is set.
     */
    private boolean _isOpening;

    public NeighborhoodLinkMenuArchon(Activity activity) {

        _activity = activity;

        _isOpening = false;

        initView();
        initTask();
    }

    /**
     * Only stores the values; the click listeners read these fields later, so calling set() again
     * while the menu is shown changes what the next tap uses.
     */
    public void set(int id, int userId, String url, String title) {

        _id = id;
        _userId = userId;
        _url = url;
        _title = title;

        // no link id and no user: hide share and favorite
        if (_userId == 0 && id == 0) {
            _layoutShare.setVisibility(View.GONE);
            _layoutFavorite.setVisibility(View.GONE);
        } else {
            _layoutShare.setVisibility(View.VISIBLE);
            _layoutFavorite.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {

        _layoutRoot = (RelativeLayout) _activity
                .findViewById(R.id.layoutNeighborhoodLinkMenu);
        // default invisible
        _layoutRoot.setVisibility(View.GONE);

        _layoutShare = (RelativeLayout) _layoutRoot
                .findViewById(R.id.layoutNeighborhoodLinkMenuShare);
        rl_right_sendto = (RelativeLayout) _layoutRoot
                .findViewById(R.id.rl_right_sendto);
        // set() never touches this option, so after construction it stays hidden.
        rl_right_sendto.setVisibility(View.GONE);
        _layoutFavorite = (RelativeLayout) _layoutRoot
                .findViewById(R.id.layoutNeighborhoodLinkMenuFavorite);
        _layoutPaste = (RelativeLayout) _layoutRoot
                .findViewById(R.id.layoutNeighborhoodLinkMenuPaste);
        _layoutBrowser = (RelativeLayout) _layoutRoot
                .findViewById(R.id.layoutNeighborhoodLinkMenuBrowser);

        // Taps on the backdrop that miss every option dismiss the menu.
        _layoutRoot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                close();
            }
        });

        // share
        _layoutShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Logged-out users are sent to login instead, and the menu still closes.
                if (AppUser.hasLogin()) {
                    _activity
                            .startActivity(new Intent(_activity,
                                    NeighbourhoodCreateActivity.class)
                                    .putExtra(
                                            "extra_preset_link_id",
                                            _id)
                                    .putExtra(
                                            "extra_preset_link_url",
                                            _url)
                                    .putExtra(
                                            "extra_preset_link_title",
                                            _title));
                } else {
                    ApplicationUtils.openLoginActivity(_activity);
                }

                close();
            }
        });

        // send to
        rl_right_sendto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (AppUser.hasLogin()) {
                    Intent intent = new Intent(_activity,
                            NeighbourhoodChatUserActivity.class);
                    // Unlike share, only the URL is passed on, without the id or title.
                    intent.putExtra("url", _url);
                    _activity
                            .startActivity(intent);

                } else {
                    ApplicationUtils.openLoginActivity(_activity);
                }

                close();
            }
        });

        // favorite
        _layoutFavorite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (AppUser.hasLogin()) {
                    addFavorite();
                } else {
                    ApplicationUtils.openLoginActivity(_activity);
                }

                close();
            }
        });

        // paste
        _layoutPaste.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ApplicationUtils.copyToClipboard(_url);
                ToastUtils.show(_activity
                        .getString(R.string.neighborhood_post_item_copy));

                close();
            }
        });

        // browser
        _layoutBrowser.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ApplicationUtils.openExternalUrl(_activity, _url);

                close();
            }
        });
    }

    private void initTask() {

        // Confirm and waiting UI are turned off, so the request runs without prompting and the
        // only feedback is the toasts.
        addFavoriteTask = new TaskArchon(_activity, 1);
        addFavoriteTask.setConfirmEnabled(false);
        addFavoriteTask.setWaitingEnabled(false);
        addFavoriteTask.setOnLoadedListener(new TaskArchon.OnLoadedListener() {

            @Override
            public void OnLoaded(JsonEvent event) {

                ToastUtils.show(_activity
                        .getString(R.string.neighborhood_link_favorite));
            }
        });
        addFavoriteTask.setOnConfirmListener(new TaskArchon.OnConfirmListener() {

            @Override
            public void onConfirm() {
                // A confirm callback reruns the request with whatever id, user, URL and title are
                // stored at that moment.
                addFavorite();
            }
        });
    }

    /**
     * Called from the favorite option after the login check; when called directly it performs no
     * login check and sends the current fields as they are.
     */
    public void addFavorite() {

        ToastUtils.show("添加收藏中...");
        addFavoriteTask
                .executeAsyncTask(new NeighborhoodFavoriteAddAsyncTask(_id,
                        _userId, _url, _title));
    }

    public void toggle() {

        if (_isOpening) {
            return;
        }
        // Chooses the direction from the root's current visibility, so it depends on the fade-out
        // leaving the root non-visible.
        if (_layoutRoot.getVisibility() == View.VISIBLE) {
            close();
        } else {
            open();
        }
    }

    public void close() {

        if (_isOpening) {
            return;
        }
        // Set before the animation starts and cleared only by its finished callback, so a second
        // close() or open() in between does nothing.
        _isOpening = true;
        GakkiAnimations.startFadeOut(_layoutRoot,
                new GakkiAnimations.OnAnimationFinishedListener() {

                    @Override
                    public void onFinished() {

                        _isOpening = false;
                    }
                });
    }

    private void open() {

        if (_isOpening) {
            return;
        }
        // Mirrors close(): the flag blocks other calls until the fade-in reports it is finished.
        _isOpening = true;
        GakkiAnimations.startFadeIn(_layoutRoot,
                new GakkiAnimations.OnAnimationFinishedListener() {

                    @Override
                    public void onFinished() {

                        _isOpening = false;
                    }
                });
    }
}
