/*
 * Fills a comment-detail row from the shared post base class with two lists. Likers are laid out
 * as a grid of avatars in a TableLayout, and written comments are stacked as inflated rows in a
 * LinearLayout. updateCommentLikes and updateCommentWrites only append views;
 * clearCommentLikesContent and clearCommentWritesContent empty the two containers. Each avatar and
 * comment click goes to the adapter's OnCommentClickListener when one is given, carrying the
 * comment model and, for text clicks, the row and positions.
 */
package com.solnemex.lehuo.view.layout.neighbourhood;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.archon.RichTextArchon;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommentModel;
import com.solnemex.lehuo.utils.ApplicationUtils;
import com.solnemex.lehuo.view.layout.base.BaseNeighborhoodPostItemLayout;
import com.solnemex.lehuo.view.ultraideal.CircularImage;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;
import com.solnemex.lehuo.view.ultraideal.UserCommentTextView;

import java.util.List;

public class NeighbourhoodCommentDetailItemLayout extends
        BaseNeighborhoodPostItemLayout {

    /**
     * Both sizes are read from resources through App's context when the class first loads, so that
     * context must already be set by then; the margin is subtracted from the screen width to get
     * the table width.
     */
    private final static int TABLE_COMMENT_LIKE_AVATAR_MARGIN = App
            .getContext().getResources()
            .getDimensionPixelSize(R.dimen.neighborhood_post_item_comment_likes_marginTotal);
    private final static int TABLE_COMMENT_LIKE_AVATAR_SIZE = App
            .getContext()
            .getResources()
            .getDimensionPixelSize(
                    R.dimen.neighborhood_post_item_comment_likes_avatar_size);

    private TableLayout _tableCommentLikes;
    private LinearLayout _layoutCommentWritesContent;

    public NeighbourhoodCommentDetailItemLayout(Context context) {
        super(context, R.layout.list_item_neighborhood_comment_detail);
        initView();
    }

    @Override
    protected void updateCommentLikes(final List<NeighborhoodCommentModel> likes,
                                      int likeCount,
                                      final BaseNeighborhoodPostAdapter.OnCommentClickListener commentlistener) {
        // Columns keep their fixed avatar width instead of being stretched to fill the table.
        _tableCommentLikes.setStretchAllColumns(false);

        // getContext() must be an Activity here, or the cast throws ClassCastException.
        int screenWidth = ApplicationUtils.getDisplayMetrics(
                (Activity) getContext()).widthPixels;
        int tableWidth = screenWidth - TABLE_COMMENT_LIKE_AVATAR_MARGIN;
        // Example: a 1080 px screen minus a 120 px margin gives 960 px, and 96 px avatars then
        // give 10 columns. 23 likes need ceil(2.3) = 3 rows, the last holding 3 avatars; an empty
        // list gives 0 rows and adds nothing.
        int columnsCount = tableWidth / TABLE_COMMENT_LIKE_AVATAR_SIZE;
        int count = likes.size();
        int rowsCount = (int) Math.ceil(count * 1.0F / columnsCount);
        for (int row = 0; row < rowsCount; row++) {
            TableRow rowItem = new TableRow(getContext());
            for (int column = 0; column < columnsCount; column++) {
                int index = columnsCount * row + column;
                // Cells past the last like are skipped, so the final row may be shorter than the
                // others.
                if (index < count) {
                    final NeighborhoodCommentModel model = likes.get(index);
                    View avatarView = View
                            .inflate(
                                    getContext(),
                                    R.layout.table_item_neighborhood_post_comment_like_avatar,
                                    null);
                    UnifiedImageView image = (UnifiedImageView) avatarView
                            .findViewById(R.id.imageTableItemNeighborhoodPostCommentLikeAvatar);
                    image.setImageUrl(model.getAvatar(), UnifiedImageView.TYPE_AVATAR, 1);
                    // The final model captured here makes each avatar report its own liker to
                    // onPersonClick.
                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (commentlistener != null) {
                                commentlistener.onPersonClick(model);
                            }
                        }
                    });
                    rowItem.addView(avatarView, TABLE_COMMENT_LIKE_AVATAR_SIZE,
                            TABLE_COMMENT_LIKE_AVATAR_SIZE);
                }
            }
            // Rows are appended to whatever the table already holds; emptying it is left to
            // clearCommentLikesContent.
            _tableCommentLikes.addView(rowItem, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void updateCommentWrites(List<NeighborhoodCommentModel> writes,
                                       int writeCount,
                                       BaseNeighborhoodPostAdapter.OnCommentClickListener commentlistener,
                                       BaseNeighborhoodPostAdapter.OnContentClickListener morelistener,
                                       int position) {
        // Each write becomes one row in list order; its index and the total length are passed on
        // so the row can decide whether to show its divider.
        int length = writes.size();
        for (int i = 0; i < length; i++) {
            NeighborhoodCommentModel model = writes.get(i);
            _layoutCommentWritesContent.addView(initCommentWriteAvatar(model,
                    i, length, commentlistener, position), LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Inflates one comment row, shows the writer's avatar and the rich-text comment, wires avatar
     * clicks to onPersonClick and text clicks to onContentClick, and returns the row for the
     * caller to add.
     */
    private RelativeLayout initCommentWriteAvatar(
            final NeighborhoodCommentModel write, final int index,
            int length,
            final BaseNeighborhoodPostAdapter.OnCommentClickListener commentlistener,
            final int position) {
        final RelativeLayout layout = (RelativeLayout) View.inflate(
                getContext(),
                R.layout.list_item_neighborhood_post_comment_write_avatar,
                null);
        CircularImage imageAvatar = (CircularImage) layout
                .findViewById(R.id.imageListItemNeighborhoodPostCommentWriteAvatar);
        UserCommentTextView textContent = (UserCommentTextView) layout
                .findViewById(R.id.textListItemNeighborhoodPostCommentWriteContent);
        View viewDivider = layout
                .findViewById(R.id.viewListItemNeighborhoodPostCommentWriteDivider);
        imageAvatar.setImageUrl(write.getAvatar(), UnifiedImageView.TYPE_AVATAR, 1);
        // The text is reset before RichTextArchon.appendUserComment writes the writer, reply
        // target and content into the view.
        textContent.setText("");
        RichTextArchon.appendUserComment(textContent, write.getUser(),
                write.getUserId(), write.getContent(), write.getReplyUser(),
                write.getReplyUserId(), true);
        textContent
                .setOnUserCommentClickListener(new UserCommentTextView.OnUserCommentClickListener() {
                    @Override
                    public void onTextClick(TextView widget) {
                        if (commentlistener != null) {
                            // Passes this item, the row itself, the comment, the adapter position
                            // and the comment's index in writes.
                            commentlistener.onContentClick(
                                    NeighbourhoodCommentDetailItemLayout.this,
                                    layout, write, position, index);
                        }
                    }

                    @Override
                    public void onSpanClick(TextView widget,
                                            RichTextArchon.UserViewSpan userSpan) {
                    }
                });
        imageAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentlistener != null) {
                    commentlistener.onPersonClick(write);
                }
            }
        });
        // Only the last row hides its divider: with 3 writes, indexes 0 and 1 show it and index 2
        // does not.
        viewDivider
                .setVisibility(index < length - 1 ? View.VISIBLE : View.GONE);
        return layout;
    }

    @Override
    protected void initView() {
        super.initView();
        _tableCommentLikes = (TableLayout) findViewById(R.id.tableListItemNeighborhoodPostCommentLikes);
        _layoutCommentWritesContent = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostCommentWritesContent);
    }

    @Override
    protected void clearCommentLikesContent() {
        // removeAllViewsInLayout drops the rows without requesting a new layout pass itself.
        _tableCommentLikes.removeAllViewsInLayout();
    }

    @Override
    protected void clearCommentWritesContent() {
        _layoutCommentWritesContent.removeAllViewsInLayout();
    }

    @Override
    public void dispose() {
        // Base references are cleared first; after this, update and clear calls would hit null
        // fields.
        super.dispose();
        _tableCommentLikes = null;
        _layoutCommentWritesContent = null;
    }

}
