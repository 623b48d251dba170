/*
 * Shows the posts under one neighbourhood topic and lets a logged-in user start a new post preset
 * to that topic. The topic name arrives in the EXTRA_NAME extra and is read before super.onCreate
 * gets the layout. initView then sets the title and join button and creates the post list archon.
 * The archon pulls each page through a NeighborhoodTopicPostsAsyncTask built on demand, and it is
 * shared by the resume, result, back and touch handlers.
 */
package com.solnemex.lehuo.activity.neighbourhood;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.base.NavigationActivity;
import com.solnemex.lehuo.application.AppUser;
import com.solnemex.lehuo.archon.neighborhood.NeighborhoodPostListArchon;
import com.solnemex.lehuo.asynctask.base.NetworkAsyncTask;
import com.solnemex.lehuo.asynctask.neighborhood.NeighborhoodTopicPostsAsyncTask;
import com.solnemex.lehuo.utils.ApplicationUtils;

public class NeighbourhoodTopicDetailActivity extends NavigationActivity {

    public static final String EXTRA_NAME = "EXTRA_NAME";

    private NeighborhoodPostListArchon postArchon;

    private String _name;
    /**
     * Used as the request code for the create screen; onActivityResult compares requestCode
     * against it and refreshes the list only when that screen returned RESULT_OK.
     */
    public static final int RESULT_CREATE = 1002;
    ImageButton im_titlebar_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        verifyExtras();

        super.onCreate(savedInstanceState, R.layout.activity_neighborhood_topic_posts);
        initView();

        im_titlebar_left = (ImageButton) findViewById(R.id.im_titlebar_left);
        im_titlebar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (postArchon != null) {
            // Re-syncs the list with the archon's data pool on every return to the foreground; the
            // null check covers a resume before initPost has created the archon.
            postArchon.syncDataPool();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == RESULT_CREATE)) {
            if (resultCode == RESULT_OK) {
                postArchon.refresh();
            }
        }
    }

    private void initView() {
        getNavigation().setTitle(_name);
        getNavigation().setOnJoinClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUser.hasLogin()) {
                    // The topic name goes in as "extra_preset_topic", so the create screen
                    // receives this topic; users who are not logged in are sent to login instead.
                    startActivityForResult(new Intent(NeighbourhoodTopicDetailActivity.this,
                            NeighbourhoodCreateActivity.class).putExtra("extra_preset_topic", _name), RESULT_CREATE);
                } else {
                    ApplicationUtils.openLoginActivity(NeighbourhoodTopicDetailActivity.this);
                }
            }
        });
        initPost();
    }

    private void initPost() {
        postArchon = new NeighborhoodPostListArchon(this);
        postArchon.setOnExecuteAsyncTaskListener(new NeighborhoodPostListArchon.OnExecuteAsyncTaskListener() {
            public NetworkAsyncTask getAsyncTask() {
                // A new task is built for each load from the current post count and the topic name
                // with every '#' removed, e.g. "#Pets#" becomes "Pets".
                return new NeighborhoodTopicPostsAsyncTask(postArchon.getCount(), _name.replace("#", ""));
            }
        });
        postArchon.loadData();
    }

    private void verifyExtras() {
        _name = getIntent().getStringExtra(EXTRA_NAME);
        if (_name == null) {
            finish();
        }
    }

    @Override
    public void onReturn() {
        // The archon gets the first chance at the back action; the default return runs only when
        // onBack returns false.
        if (!postArchon.onBack()) {
            super.onReturn();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the archon rejects the event, false is returned at once and the event never reaches
        // the views below.
        if (!postArchon.dispatchTouchEvent(ev)) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
