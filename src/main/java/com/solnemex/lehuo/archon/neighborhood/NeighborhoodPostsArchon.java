/*
 * Runs the interactions of a neighborhood post feed shown by a BaseNeighborhoodPostAdapter. It
 * wires the adapter's click callbacks to login checks, screen navigation, a floating like/comment
 * bar, a comment editor and two confirm popups (delete and copy). Like, comment and delete
 * requests all go through one shared TaskArchon, and their load callbacks update the adapter in
 * place. Subclasses supply onPostDeleted and onPrepareComment to react to removals and to scroll
 * the list for the editor. The constructor builds the bar, editor, popups and task runner, but
 * setAdapter must be called before any adapter callback, getCount or syncDataPool runs, because
 * adapter starts out null. The host should forward touch events to dispatchTouchEvent and back
 * presses to onBack.
 */
package com.solnemex.lehuo.archon.neighborhood;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.ImageViewerActivity;
import com.solnemex.lehuo.activity.lehuo.neighbourhoodhelp.NeighbourhoodHelpDetailActivity;
import com.solnemex.lehuo.activity.lehuo.secondhanddeals.SecondHandDealsDetailActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodCommentDetailActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodLinkActivity;
import com.solnemex.lehuo.activity.neighbourhood.NeighbourhoodPersonActivity;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter.OnBarButtonClickListener;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter.OnCommentClickListener;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter.OnCommunityClickListener;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter.OnContentClickListener;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter.OnImageClickListener;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter.OnLinkClickListener;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter.OnPersonClickListener;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter.OnRemoveClickListener;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter.OnShareClickListener;
import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.application.AppVibrate;
import com.solnemex.lehuo.archon.TabArchon;
import com.solnemex.lehuo.archon.TaskArchon;
import com.solnemex.lehuo.archon.TaskArchon.OnLoadedListener;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodBarArchon.OnEmbedButtonClickListener;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodCommentEditorArchon.OnCloseListener;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodCommentEditorArchon.OnSubmitButtonClickListener;
import com.solnemex.lehuo.asynctask.base.JsonEvent;
import com.solnemex.lehuo.asynctask.event.ModelEvent;
import com.solnemex.lehuo.asynctask.event.ValueEvent;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodCommentLikeAddAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodCommentLikeRemoveAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodCommentWriteAddAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodCommentWriteRemoveAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodPostRemoveAsyncTask;
import com.solnemex.lehuo.model.DataPoolModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommentModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodLinkModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPostModel;
import com.solnemex.lehuo.popup.NeighborhoodConfirmPopup;
import com.solnemex.lehuo.popup.base.BasePopup;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class NeighborhoodPostsArchon {

    /**
     * Delay in milliseconds between opening the comment editor and calling onPrepareComment with
     * the scroll offset.
     */
    private static int LIST_READY_DELAY = 300;

    private Activity activity;

    /**
     * Stays null when the one-argument constructor is used, so every use of it is null-checked.
     */
    private TabArchon _tabArchon;

    /**
     * Shared by all five submit methods; each sets its own OnLoadedListener on it just before
     * executing its task.
     */
    private TaskArchon _postArchon;

    /**
     * Asks before deleting a post or a comment; toggleDeletePopup stores on it the model and list
     * position the delete button acts on.
     */
    private NeighborhoodConfirmPopup _deletePopup;

    private NeighborhoodCommentEditorArchon _commentArchon;

    private NeighborhoodBarArchon _barArchon;

    /**
     * Offers to copy the text of a post or comment; the model is stored on it the same way as on
     * the delete popup.
     */
    private NeighborhoodConfirmPopup _clipboardPopup;

    /**
     * Assigned only by setAdapter and null until then.
     */
    private BaseNeighborhoodPostAdapter adapter;

    /**
     * Raw screen coordinates of the previous ACTION_MOVE, reset to 0 on ACTION_DOWN so the first
     * move of a gesture, which has no earlier point, is not reported as a scroll.
     */
    private float _lastX, _lastY;

    /**
     * Without a TabArchon, the tab widget is neither hidden when the editor opens nor expanded
     * when it closes.
     */
    public NeighborhoodPostsArchon(Activity activity) {
        this.activity = activity;
        initView();
        initTask();
    }

    public NeighborhoodPostsArchon(Activity activity, TabArchon tab) {
        this.activity = activity;
        _tabArchon = tab;
        initView();
        initTask();
    }

    /**
     * Builds the bar, then the comment editor, then the popups; none of these steps touches the
     * adapter.
     */
    private void initView() {
        initBar();
        initComment();
        initPopup();
    }

    private void initBar() {
        _barArchon = new NeighborhoodBarArchon(activity);
        // Toggles the like on the post at the bar's position. If the post is already liked, the
        // removal request's returned value is parsed as an integer and passed to the adapter.
        // Otherwise the comment model returned by the add request is handed to the adapter.
        _barArchon.setOnLikeButtonClickListener(new OnEmbedButtonClickListener() {

            @Override
            public void onClick(int position) {
                final NeighborhoodPostModel model = (NeighborhoodPostModel) adapter.getItem(position);
                // The null check skips the request when the adapter has no model at that position.
                if (model != null) {
                    if (model.isLiked()) {
                        submitRemoveCommentLike(model.getId(), new OnLoadedListener() {
                            @Override
                            public void OnLoaded(JsonEvent event) {
                                adapter.removeCommentLike(model, Integer.valueOf(((ValueEvent) event).getValue()));
                            }
                        });
                    } else {
                        submitAddCommentLike(model.getId(), new OnLoadedListener() {
                            @Override
                            public void OnLoaded(JsonEvent event) {
                                adapter.addCommentLike(model, (NeighborhoodCommentModel) ((ModelEvent) event)
                                        .getModel());
                            }
                        });
                    }
                }
            }

        });
        // Opens the editor for a plain comment on the post. removeReply clears any reply target
        // left over from an earlier tap on a comment, and the offset of 0 asks for no extra
        // scroll.
        _barArchon.setOnWriteButtonClickListener(new OnEmbedButtonClickListener() {

            @Override
            public void onClick(int position) {
                _commentArchon.setPosition(position);
                _commentArchon.removeReply();
                prepareComment(0);
            }

        });
    }

    /**
     * Hides the tab widget after flagging it, so the editor's close listener knows to expand it
     * again. It then opens the editor and, LIST_READY_DELAY ms later, calls onPrepareComment with
     * the sign flipped: a top of 300 becomes onPrepareComment(-300).
     */
    private void prepareComment(final int top) {
        if (_tabArchon != null) {
            _tabArchon.flagWidgetExpand();
            _tabArchon.hideWidget();
        }
        _commentArchon.open();
        // The Handler is created on the thread running the click callback, so the Runnable runs on
        // that thread's looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                onPrepareComment(-top);
            }
        }, LIST_READY_DELAY);
    }

    private void initComment() {
        _commentArchon = new NeighborhoodCommentEditorArchon(activity);
        // Re-expands the tab widget only when prepareComment flagged it, so closing the editor
        // does not expand a widget that was never hidden by it.
        _commentArchon.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                if (_tabArchon != null && _tabArchon.isWidgetFlagExpand()) {
                    _tabArchon.expandWidget();
                }
            }
        });

        // Looks up the post at the editor's stored position and sends the text along with the
        // reply target's user id. The editor is closed right away, without waiting for the
        // request. The input is cleared and the returned comment is added to the post only in the
        // load callback.
        _commentArchon.setOnSubmitButtonClickListener(new OnSubmitButtonClickListener() {

            @Override
            public void onClick(View view, int position, String text, int replyUser) {
                final NeighborhoodPostModel post = (NeighborhoodPostModel) adapter.getItem(position);
                submitAddCommentWrite(post.getId(), text, replyUser, new OnLoadedListener() {
                    @Override
                    public void OnLoaded(JsonEvent event) {
                        _commentArchon.emptyInput();
                        adapter.addCommentWrite(post, (NeighborhoodCommentModel) ((ModelEvent) event).getModel());
                    }
                });
                _commentArchon.close();
            }

        });
    }

    private void initTask() {
        // The runner is set up with waiting and confirm disabled and network detection skipped, so
        // requests run without the runner's dialogs.
        _postArchon = new TaskArchon(activity, 1);
        _postArchon.setWaitingEnabled(false);
        _postArchon.setConfirmEnabled(false);
        _postArchon.setDialogBuilder(activity);
        _postArchon.setSkipDetectNetwork(true);
    }

    /**
     * Each submit helper follows the same pattern: set the listener first, then execute, so the
     * result of this task reaches the listener passed with it.
     */
    private void submitRemovePost(int id, OnLoadedListener listener) {
        _postArchon.setOnLoadedListener(listener);
        _postArchon.executeAsyncTask(new NeighborhoodPostRemoveAsyncTask(id));
    }

    private void submitAddCommentWrite(int id, String value, int replyUser, OnLoadedListener listener) {
        _postArchon.setOnLoadedListener(listener);
        _postArchon.executeAsyncTask(new NeighborhoodCommentWriteAddAsyncTask(id, value, replyUser));
    }

    private void submitRemoveCommentWrite(int id, OnLoadedListener listener) {
        _postArchon.setOnLoadedListener(listener);
        _postArchon.executeAsyncTask(new NeighborhoodCommentWriteRemoveAsyncTask(id));
    }

    private void submitAddCommentLike(int postid, OnLoadedListener listener) {
        _postArchon.setOnLoadedListener(listener);
        _postArchon.executeAsyncTask(new NeighborhoodCommentLikeAddAsyncTask(postid));
    }

    private void submitRemoveCommentLike(int postid, OnLoadedListener listener) {
        _postArchon.setOnLoadedListener(listener);
        _postArchon.executeAsyncTask(new NeighborhoodCommentLikeRemoveAsyncTask(postid));
    }

    /**
     * Stores the adapter and registers every click callback on it. Returns the same adapter so the
     * caller can keep using it.
     */
    public BaseNeighborhoodPostAdapter setAdapter(BaseNeighborhoodPostAdapter a) {
        adapter = a;
        setAdapter();
        return adapter;
    }

    private void setAdapter() {
        // For a logged-in user, selects the row and gives the bar the post's liked state so its
        // like button sends the right request, then shows or hides the bar at the tapped view.
        // Other users are sent to login.
        adapter.setOnBarButtonClickListener(new OnBarButtonClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (AppUser.hasLogin()) {
                    adapter.setSelection(position);
                    _barArchon.setPosition(position, ((NeighborhoodPostModel) adapter.getItem(position)).isLiked());
                    _barArchon.toggle(view);
                } else {
                    ApplicationUtils.openLoginActivity(activity);
                }
            }

        });
        adapter.setOnCommentClickListener(new OnCommentClickListener() {

            // A tap on someone else's comment starts a reply to its author, with the editor offset
            // taken from the comment's place in the row. A tap on one's own comment opens the
            // delete popup instead.
            @Override
            public void onContentClick(View parent, View view,
                    final NeighborhoodCommentModel comment, int position, int inposition) {
                if (AppUser.hasLogin()) {
                    if (!comment.isOwn()) {
                        adapter.setSelection(position);
                        _commentArchon.setPosition(position);
                        _commentArchon.setReply(comment.getUserId(), comment.getUser());
                        prepareComment(getCommentOffset(parent, view));
                    } else {
                        toggleDeletePopup(view, comment, position);
                    }
                } else {
                    ApplicationUtils.openLoginActivity(activity);
                }
            }

            @Override
            public void onPersonClick(NeighborhoodCommentModel comment) {
                // Opens the comment author's profile by user id; unlike most taps here, no login
                // is required.
                activity.startActivity(new Intent(activity, NeighbourhoodPersonActivity.class).putExtra(
                        "EXTRA_ID", comment.getUserId()));
            }

            @Override
            public void onLongClick(View parent, View view,
                    NeighborhoodCommentModel comment, int position, int inposition) {
                // A long press offers to copy the comment's text; no login check is made.
                toggleClipboardPopup(view, comment, position);
            }
        });
        adapter.setOnRemoveClickListener(new OnRemoveClickListener() {

            @Override
            public void onClick(View view, int position) {
                // Deleting a post goes through the same confirm popup as deleting a comment, with
                // the post model and its position.
                if (AppUser.hasLogin()) {
                    toggleDeletePopup(view, adapter.getItem(position), position);
                } else {
                    ApplicationUtils.openLoginActivity(activity);
                }
            }

        });
        // Opens the attached link in browse mode, passing its url, title and id and the post
        // author's id. Nothing happens when the post or its link is null.
        adapter.setOnLinkClickListener(new OnLinkClickListener() {
            @Override
            public void onClick(View view, int position) {
                NeighborhoodPostModel model = (NeighborhoodPostModel) adapter.getItem(position);
                if (model != null) {
                    NeighborhoodLinkModel link = model.getLink();
                    if (link != null) {
                        activity.startActivity(new Intent(activity, NeighbourhoodLinkActivity.class).putExtra(
                                "EXTRA_URL", link.getUrl()).putExtra("EXTRA_TITLE", link.getTitle())
                                .putExtra("EXTRA_ID", link.getId())
                                .putExtra("EXTRA_USER_ID", model.getUserId())
                                .putExtra("EXTRA_MODE", NeighbourhoodLinkActivity.MODE_BROWSE));
                    }
                }
            }

        });
        adapter.setOnImageClickListener(new OnImageClickListener() {
            @Override
            public void onClick(final View view, final List<ImageModel> images, int position, int inposition) {
                // inposition is the index of the tapped image inside the post, so the viewer opens
                // at that image among the post's originals.
                ImageViewerActivity.createInstance(activity, ImageModel.getOriginalArray(images), inposition);
            }
        });
        adapter.setOnCommunityClickListener(new OnCommunityClickListener() {
            @Override
            public void onClick(View view, int position) {
            }
        });
        // Opens the post author's profile; no login check is made.
        adapter.setOnPersonClickListener(new OnPersonClickListener() {
            @Override
            public void onClick(View view, int position) {
                NeighborhoodPostModel model = (NeighborhoodPostModel) adapter.getItem(position);
                activity.startActivity(new Intent(activity, NeighbourhoodPersonActivity.class).putExtra(
                        "EXTRA_ID", model.getUserId()));
            }

        });
        // Opening a post's comment detail requires login; the detail screen gets the post id.
        adapter.setOnContentClickListener(new OnContentClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (AppUser.hasLogin()) {
                    NeighborhoodPostModel model = (NeighborhoodPostModel) adapter.getItem(position);
                    activity.startActivity(new Intent(activity, NeighbourhoodCommentDetailActivity.class).putExtra(
                            "EXTRA_ID", model.getId()));
                } else {
                    ApplicationUtils.openLoginActivity(activity);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                toggleClipboardPopup(view, adapter.getItem(position), position);
            }
        });
        // A share type of 1 opens the second-hand deal detail and any other value opens the
        // neighbourhood help detail, both with the share id. For example, type 1 with id 42 starts
        // SecondHandDealsDetailActivity with secondHandId 42.
        adapter.setOnShareClickListener(new OnShareClickListener() {
            @Override
            public void onClick(View view, int position) {
                NeighborhoodPostModel model = (NeighborhoodPostModel) adapter.getItem(position);
                int type = model.getShareType();
                int id = model.getShareId();
                if (type == 1) {
                    Intent intent = new Intent(activity, SecondHandDealsDetailActivity.class);
                    intent.putExtra("secondHandId", id);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, NeighbourhoodHelpDetailActivity.class);
                    intent.putExtra("neighbourhoodHelpId", id);
                    activity.startActivity(intent);
                }
            }

        });
    }

    /**
     * Builds both confirm popups. Each popup's left button acts on the model stored by its toggle
     * method, and each right button only dismisses.
     */
    public void initPopup() {
        _deletePopup = new NeighborhoodConfirmPopup(activity);
        _deletePopup.setLeftButton(activity.getString(R.string.popup_neighborhood_button_delete),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored model's type decides what is deleted. A post is removed from
                        // the adapter and onPostDeleted runs once the request loads. A comment is
                        // removed from the post found at the stored position. Either way the popup
                        // is dismissed at once, before the request returns.
                        if (_deletePopup.getModel() instanceof NeighborhoodPostModel) {
                            final NeighborhoodPostModel model = (NeighborhoodPostModel) _deletePopup.getModel();
                            submitRemovePost(model.getId(), new OnLoadedListener() {
                                @Override
                                public void OnLoaded(JsonEvent event) {
                                    adapter.removePost(model);
                                    onPostDeleted();
                                }
                            });
                        } else if (_deletePopup.getModel() instanceof NeighborhoodCommentModel) {
                            final NeighborhoodCommentModel comment = (NeighborhoodCommentModel) _deletePopup.getModel();
                            // The post is looked up now, from the position saved as the popup's
                            // tag, so the load callback works on the model read at click time.
                            final NeighborhoodPostModel post = (NeighborhoodPostModel) adapter
                                    .getItem((Integer) _deletePopup.getTag());
                            submitRemoveCommentWrite(comment.getId(), new OnLoadedListener() {
                                @Override
                                public void OnLoaded(JsonEvent event) {
                                    adapter.removeCommentWrite(post, comment);
                                }
                            });
                        }
                        _deletePopup.dismiss();
                    }

                });
        _deletePopup.setRightButton(activity.getString(R.string.popup_neighborhood_button_cencal),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        _deletePopup.dismiss();
                    }

                });

        _clipboardPopup = new NeighborhoodConfirmPopup(activity);
        _clipboardPopup.setLeftButton(activity.getString(R.string.popup_neighborhood_button_copy),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the content of whichever model the popup holds. The toast is
                        // shown after the type checks, whether or not either of them matched.
                        if (_clipboardPopup.getModel() instanceof NeighborhoodPostModel) {
                            final NeighborhoodPostModel model = (NeighborhoodPostModel) _clipboardPopup.getModel();
                            ApplicationUtils.copyToClipboard(model.getContent());
                        } else if (_clipboardPopup.getModel() instanceof NeighborhoodCommentModel) {
                            final NeighborhoodCommentModel comment = (NeighborhoodCommentModel) _clipboardPopup
                                    .getModel();
                            ApplicationUtils.copyToClipboard(comment.getContent());
                        }
                        ToastUtils.show(activity.getString(R.string.neighborhood_post_item_copy));
                        _clipboardPopup.dismiss();
                    }

                });
        _clipboardPopup.setRightButton(activity.getString(R.string.popup_neighborhood_button_cencal),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        _clipboardPopup.dismiss();
                    }

                });

    }

    // Vertical distance of the view from its parent, shifted up by a quarter of the screen height
    private int getCommentOffset(View parent, View view) {
        int[] fixed = new int[2], value = new int[2];
        view.getLocationOnScreen(value);
        parent.getLocationOnScreen(fixed);
        // For example, with the comment at screen y 900, its parent at y 200 and a screen height
        // of 1600, this returns 900 - 200 - 400 = 300.
        return value[1] - fixed[1] - ApplicationUtils.getDisplayMetrics(activity).heightPixels / 4;
    }

    /**
     * Acts as a toggle: while the popup is showing, any call only dismisses it, even one for a
     * different model. Otherwise the popup is prepared, given the model and position and shown
     * anchored to the tapped view.
     */
    private void toggleDeletePopup(View parent, ModelInterface model, int position) {
        if (!_deletePopup.isShowing()) {
            BasePopup.prepare(_deletePopup);
            _deletePopup.setModel(model);
            _deletePopup.setTag(position);
            _deletePopup.show(parent);
        } else {
            _deletePopup.dismiss();
        }
    }

    /**
     * Same toggle as the delete popup, but it is shown with the extra true flag and vibrates as
     * feedback for the long press.
     */
    private void toggleClipboardPopup(View parent, ModelInterface model, int position) {
        if (!_clipboardPopup.isShowing()) {
            BasePopup.prepare(_clipboardPopup);
            _clipboardPopup.setModel(model);
            _clipboardPopup.setTag(position);
            _clipboardPopup.show(parent, true);
            AppVibrate.vibrate();
        } else {
            _clipboardPopup.dismiss();
        }
    }

    /**
     * Closes an open comment editor and returns true to consume the back press; returns false when
     * the editor is not shown.
     */
    public boolean onBack() {
        boolean handled = true;
        if (_commentArchon.isShown()) {
            _commentArchon.close();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Delegates to the adapter, so setAdapter must have run first.
     */
    public int getCount() {
        return adapter.getModelCount();
    }

    protected abstract void onPostDeleted();

    /**
     * While the editor is hidden, taps and moves are forwarded to the bar, the tab archon and the
     * popups, and the method returns true. While the editor is shown, only UP and MOVE are given
     * to the editor, and the method returns false when the editor reports that it handled the
     * event. DOWN events with the editor shown return true without doing anything.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        if (!_commentArchon.isShown()) {
            // On release, the bar and both popups get the tap position, and the clipboard popup's
            // touch state is reset afterwards.
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                _barArchon.handleTapEvent(ev.getRawX(), ev.getRawY());
                if (_deletePopup != null) {
                    _deletePopup.handleTapEvent(ev.getRawX(), ev.getRawY());
                }
                if (_clipboardPopup != null) {
                    _clipboardPopup.handleTapEvent(ev.getRawX(), ev.getRawY());
                    _clipboardPopup.resetTouchEvent();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Zero means no earlier move in this gesture, so the first ACTION_MOVE only
                // records its position.
                if (_lastY > 0) {
                    _barArchon.handleScrollEvent(_lastX, ev.getRawX(), _lastY, ev.getRawY());
                    if (_tabArchon != null) {
                        _tabArchon.handleScrollEvent(_lastX, ev.getRawX(), _lastY, ev.getRawY());
                    }
                    if (_deletePopup != null) {
                        _deletePopup.handleScrollEvent(_lastX, ev.getRawX(), _lastY, ev.getRawY());
                    }
                    if (_clipboardPopup != null) {
                        _clipboardPopup.handleScrollEvent(_lastX, ev.getRawX(), _lastY, ev.getRawY());
                    }
                }
                _lastX = ev.getRawX();
                _lastY = ev.getRawY();
            } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                _lastX = 0;
                _lastY = 0;
            }
        } else {
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) {
                if (_commentArchon.handleTapEvent(ev.getRawX(), ev.getRawY())) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Drops from the adapter every post with a nonzero id that AppDataPool.Posts no longer holds,
     * lowering the total once per drop. Entries with id 0 are always kept. When nothing is
     * dropped, the adapter is only told to refresh.
     */
    public void syncDataPool() {
        int length = adapter.getModelCount();
        List<DataPoolModel> removes = new ArrayList<DataPoolModel>();
        // Matches are collected first and removed afterwards, because removing inside this index
        // loop would shift later items and leave length stale.
        for (int i = 0; i < length; i++) {
            DataPoolModel model = adapter.getPoolItem(i);
            if (model.getId() != 0) {
                if (AppDataPool.Posts.get(model) == null) {
                    removes.add(model);
                }
            }
        }
        if (removes.size() == 0) {
            adapter.notifyDataSetChanged();
        } else {
            for (DataPoolModel remove : removes) {
                adapter.remove(remove);
                adapter.decreaseTotal();
            }
            removes.clear();
        }
    }

    /**
     * Receives the negated offset computed by prepareComment, after LIST_READY_DELAY.
     */
    protected abstract void onPrepareComment(int offset);

    public BaseNeighborhoodPostAdapter getAdapter() {
        return adapter;
    }

    public NeighborhoodCommentEditorArchon getComment() {
        return _commentArchon;
    }

    public NeighborhoodBarArchon getBar() {
        return _barArchon;
    }

    /**
     * The popup is created by initPopup during construction, so this returns it even before
     * setAdapter has been called.
     */
    public NeighborhoodConfirmPopup getDelete() {
        return _deletePopup;
    }

    public Activity getActivity() {
        return activity;
    }

}
