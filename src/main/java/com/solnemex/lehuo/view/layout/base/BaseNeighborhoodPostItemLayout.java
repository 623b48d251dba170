/*
 * Binds one neighborhood post into a list-item view: avatar, user name, rich-text content with a
 * collapse toggle, link preview, a single image or an image grid, likes and written comments, and
 * a share card. Every setter uses the view fields looked up by initView, so that method must run
 * first. The one-argument constructor calls it; the layoutId constructor leaves that to the
 * subclass. setContent, setImages and setComments reset or clear their own views before filling
 * them, so one instance can be rebound to another post, and they hand the adapter position back
 * through the adapter's listener interfaces.
 */
package com.solnemex.lehuo.view.layout.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.adapter.base.BaseNeighborhoodPostAdapter;
import com.solnemex.lehuo.adapter.neighborhood.NeighbourhoodPostImageAdapter;
import com.solnemex.lehuo.application.App;
import com.solnemex.lehuo.archon.GridArchon;
import com.solnemex.lehuo.archon.RichTextArchon;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommentModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodLinkModel;
import com.solnemex.lehuo.view.ultraideal.BatchGridView;
import com.solnemex.lehuo.view.ultraideal.TopicContentTextView;
import com.solnemex.lehuo.view.ultraideal.UnifiedImageView;
import com.solnemex.lehuo.view.ultraideal.UserCommentTextView;
import com.solnemex.lehuo.view.ultraideal.UsersTextView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 邻里Item布局base
 */
public class BaseNeighborhoodPostItemLayout extends BaseRelativeLayout implements LayoutInterface{
	/** 图片间隔 */
	private static final int IMAGE_GRID_SPACING = App.getContext().getResources()
			.getDimensionPixelSize(R.dimen.neighborhood_post_item_image_grid_spacing);
	/** 图片大小 */
	private static final int IMAGE_GRID_SIZE = App.getContext().getResources()
			.getDimensionPixelSize(R.dimen.neighborhood_post_item_image_grid_item_size);
	/** 单张图片最大宽 */
	private static final int IMAGE_WIDTH_MAX = App.getContext().getResources()
			.getDimensionPixelSize(R.dimen.neighborhood_post_item_image_single_width_max);
	/** 单张图片最大高 */
	private static final int IMAGE_HEIGHT_MAX = App.getContext().getResources()
			.getDimensionPixelSize(R.dimen.neighborhood_post_item_image_single_height_max);
	/** 内容默认最大行数 */
	private static final int CONTENT_LINE_LIMIT = 6;
	/** 内容最大行数 */
	private static final int CONTENT_LINE_MAX = 999;
	/** 普通评论最大数 */
	private static final int LIST_COMMENT_WRITE_MAX = 10;
	/** 展开 */
	private static final String TEXT_EXPAND = App.getContext().getString(R.string.neighborhood_post_item_expand);
	/** 收起 */
	private static final String TEXT_SHRINK = App.getContext().getString(R.string.neighborhood_post_item_shrink);

	private RelativeLayout _layoutAvatar;
	private UnifiedImageView _imageAvatar;
	private TextView _user;
	private TopicContentTextView _content;
	private TextView _time;
	private TextView _textCommunity;
	private ImageButton _buttonBar;

	private RelativeLayout _layoutImage;
	private RelativeLayout _layoutImageSingle;
	private UnifiedImageView _imageSingle;
	/**
	 * Overlay over the single image; after each load it is given the image's layout params so it
	 * covers the same bounds.
	 */
	private View _viewSingle;
	/**
	 * Replaced on every multi-image bind in setImages; it wraps _gridImageMultiple and fills it
	 * through a NeighbourhoodPostImageAdapter.
	 */
	private GridArchon imageArchon;
	private BatchGridView _gridImageMultiple;

	private LinearLayout layoutComment;
	private LinearLayout layoutCommentLikes;
	private View viewCommentDivider;
	private LinearLayout layoutCommentWrites;
	private UsersTextView textCommentLikes;
	private TextView textCommentMore;
	private TextView _textRemove;// 删除
	private TextView _textFull;// 全文/收起

	private RelativeLayout _layoutLink;
	private UnifiedImageView _imageLink;
	private TextView _textLink;
	private TextView textListItemNeighborhoodPostShare;
	private RelativeLayout rl_neighbourhood_share;
	private ImageView ui_neighbourhood_share_image;
	private TextView tv_neighbourhood_share_body;

	public BaseNeighborhoodPostItemLayout(Context context) {
		// Inflates the standard post item layout and looks up the child views at once, so setters
		// can be used right after construction.
		super(context, R.layout.list_item_neighborhood_post);
		initView();
	}

	/**
	 * For subclasses with their own layout; initView is not called here, so the subclass must call
	 * it before using any setter.
	 */
	public BaseNeighborhoodPostItemLayout(Context context, int layoutId) {
		super(context, layoutId);
	}

	/**
	 * findViewById returns null for an id missing from the inflated layout, which is why _textFull
	 * is null-checked wherever it is used.
	 */
	protected void initView() {
		_layoutAvatar = (RelativeLayout) findViewById(R.id.layoutListItemNeighborhoodPostAvatar);
		_imageAvatar = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodPostAvatar);
		_user = (TextView) findViewById(R.id.textListItemNeighborhoodPostUser);
		_content = (TopicContentTextView) findViewById(R.id.textListItemNeighborhoodPostContent);
		_time = (TextView) findViewById(R.id.textListItemNeighborhoodPostTime);
		_textCommunity = (TextView) findViewById(R.id.textListItemNeighborhoodPostCommnity);
		_buttonBar = (ImageButton) findViewById(R.id.buttonListItemNeighborhoodPostBar);
		textListItemNeighborhoodPostShare = (TextView) findViewById(R.id.textListItemNeighborhoodPostShare);
		rl_neighbourhood_share = (RelativeLayout) findViewById(R.id.rl_neighbourhood_share);
		ui_neighbourhood_share_image = (ImageView) findViewById(R.id.uiv_neighbourhood_share_image);
		tv_neighbourhood_share_body = (TextView) findViewById(R.id.tv_neighbourhood_share_body);
		_layoutLink = (RelativeLayout) findViewById(R.id.layoutListItemNeighborhoodPostLink);
		_imageLink = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodPostLink);
		_textLink = (TextView) findViewById(R.id.textListItemNeighborhoodPostLink);

		_layoutImage = (RelativeLayout) findViewById(R.id.layoutListItemNeighborhoodPostImage);
		_layoutImageSingle = (RelativeLayout) findViewById(R.id.layoutListItemNeighborhoodPostImageSingle);
		_imageSingle = (UnifiedImageView) findViewById(R.id.imageListItemNeighborhoodPostImageSingle);
		_viewSingle = findViewById(R.id.viewListItemNeighborhoodPostImageSingle);
		_gridImageMultiple = (BatchGridView) findViewById(R.id.gridListItemNeighborhoodPostImageMultiple);

		layoutComment = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostComment);
		layoutCommentLikes = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostCommentLikes);
		viewCommentDivider = findViewById(R.id.viewListItemNeighborhoodPostCommentDivider);
		layoutCommentWrites = (LinearLayout) findViewById(R.id.layoutListItemNeighborhoodPostCommentWrites);
		textCommentLikes = (UsersTextView) findViewById(R.id.textListItemNeighborhoodPostCommentLikes);
		textCommentMore = (TextView) findViewById(R.id.textListItemNeighborhoodPostMore);
		_textRemove = (TextView) findViewById(R.id.textListItemNeighborhoodPostRemove);
		_textFull = (TextView) findViewById(R.id.textListItemNeighborhoodPostFull);
	}

	public void setAvatar(String url, OnClickListener listener) {
		// Null or empty url shows the bundled loading avatar instead of starting a load.
		if (url == null || "".equals(url)) {
			_imageAvatar.setImageResource(R.drawable.avatar_loading);
		} else {
			_imageAvatar.setImageUrl(
					url,
					UnifiedImageView.TYPE_AVATAR,
					200,
					200,
					1);
		}
		// The listener goes on the surrounding layout, so taps anywhere on the avatar area fire
		// it.
		_layoutAvatar.setOnClickListener(listener);
	}

	public void setUser(String user, OnClickListener listener) {
		_user.setText(user);
		_user.getPaint().setFakeBoldText(true);
		_user.setOnClickListener(listener);
	}

	public void setContent(String text,
						   final int userId,
						   TopicContentTextView.OnTopicContentClickListener listener,
						   final BaseNeighborhoodPostAdapter.OnContentClickListener contentlistener,
						   final BaseNeighborhoodPostAdapter.OnContentLinesListener expandlistener,
						   final BaseNeighborhoodPostAdapter.PostMore more,
						   final int position) {
		// A PostMore already marked as long restores its remembered expand or collapse state;
		// otherwise all lines are shown and the toggle is hidden, which is also the state needed
		// for measuring below.
		if (more != null && more.isMore()) {
			setContentState(more.isExpand());
		} else {
			resetContentState();
		}

		if (text != null && text.length() > 0) {
			_content.setVisibility(View.VISIBLE);
			// Cleared before the rich text is appended, so text from a post bound earlier to this
			// view does not carry over.
			_content.setText("");
			_content.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (contentlistener != null) {
						contentlistener.onLongClick(v, position);
					}
					_content.resetBackground();//长按有背景色，离开恢复背景色
					return true;
				}
			});
			_content.setOnTopicContentClickListener(listener);
			// Content is rendered through RichTextArchon, and taps on its parts go to the topic
			// listener set just above.
			RichTextArchon.appendComment(_content, text, userId, true, true, true);
			if (_textFull != null) {
				if (more == null) {
					// With no cached PostMore the line count is unknown until layout, so the check
					// is posted to run after the text has been laid out with no line cap. For
					// example, 8 lines is more than 6, so the toggle is wired. onSet then reports
					// the result either way, and the adapter can cache it.
					_content.post(new Runnable() {

						@Override
						public void run() {
							// 行数判断
							boolean isMore = _content.getLineCount() > CONTENT_LINE_LIMIT;
							if (isMore) {
								setFullClick(expandlistener, true, position);
							}
							if (expandlistener != null) {
								expandlistener.onSet(_content, position, isMore);
							}
						}
					});
				} else if (more.isMore()) {
					// Content already known to be long only needs the toggle rewired; onSet is not
					// called again.
					setFullClick(expandlistener, true, position);
				}
			}
		} else {
			// Null or empty text hides the content view and blanks it, so a recycled view shows
			// nothing.
			_content.setVisibility(View.GONE);
			_content.setText("");
		}
	}

	/**
	 * The click only reports the content view, position and flag to the listener; the state itself
	 * changes only through expandContent, shrinkContent or a later setContent. Both callers pass
	 * more as true.
	 */
	private void setFullClick(final BaseNeighborhoodPostAdapter.OnContentLinesListener listener, final boolean more, final int position) {
		_textFull.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(_content, position, more);
				}
			}
		});
	}

	//状态
	private void setContentState(boolean isExpand) {
		if (_textFull != null) {
			_textFull.setVisibility(View.VISIBLE);
			_textFull.setText(isExpand ? TEXT_SHRINK : TEXT_EXPAND);
		}
		// 999 lines serves as no cap when expanded; collapsed content stops at 6 lines.
		_content.setMaxLines(isExpand ? CONTENT_LINE_MAX : CONTENT_LINE_LIMIT);
	}

	//重设
	public void resetContentState() {
		if (_textFull != null) {
			_textFull.setVisibility(View.GONE);
		}
		// Used for short content and while the line count is being measured; the toggle is hidden.
		_content.setMaxLines(CONTENT_LINE_MAX);
	}

	//主动展开
	public void expandContent() {
		// Both entry points go through setContentState, so they also make the toggle label visible
		// and set its text.
		setContentState(true);
	}

	//主动收起
	public void shrinkContent() {
		setContentState(false);
	}

	/**
	 * 日期
	 * @param time
	 */
	public void setTime(String time) {
		_time.setText(time);
	}
	
	public void setCommunity(String community, OnClickListener listener) {
		_textCommunity.setText(community);
		_textCommunity.setOnClickListener(listener);
	}
	
	public void setBarButtonClick(OnClickListener listener) {
		_buttonBar.setOnClickListener(listener);
	}
	
	public void setShareClick(OnClickListener listener) {
		rl_neighbourhood_share.setOnClickListener(listener);
	}

	public void setLink(final NeighborhoodLinkModel link, OnClickListener listener) {
		// No link hides both the link box and the share caption above it.
		if (link == null) {
			_layoutLink.setVisibility(View.GONE);
			textListItemNeighborhoodPostShare.setVisibility(View.GONE);
		} else {
			_layoutLink.setVisibility(View.VISIBLE);
			textListItemNeighborhoodPostShare.setVisibility(View.VISIBLE);
			if (link.getTitle() == null || link.getTitle().length() == 0) {
				String linkUrl = link.getUrl();
				int index = linkUrl.indexOf("://");
				if (index >= 0 && index + 3 < linkUrl.length()) {
					linkUrl = linkUrl.substring(index + 3);
				}
				_textLink.setText(linkUrl);
			} else {
				_textLink.setText(link.getTitle());
			}

			if(link.getThumb() == null || link.getThumb().length() == 0) {
				// No thumbnail falls back to the bundled link icon.
				_imageLink.setImageResource(R.drawable.neighborhood_link_icon);
			}else{

				_imageLink.setImageUrl(
						link.getThumb(),
						1,
						1);
			}

			_layoutLink.setOnClickListener(listener);
		}
	}

	/**
	 * 图片
	 * @param images
	 */
	public void setImages(final List<ImageModel> images,
						  final BaseNeighborhoodPostAdapter.OnImageClickListener listener,
						  final int position) {
		// Clearing first hides the single image and the grid, so an empty list leaves the whole
		// image area hidden.
		clearImages();

		if (images.size() == 1) {
			ImageModel image = images.get(0);
			// The single image is sized from the model's width and height before loading, so the
			// row does not jump when the bitmap arrives.
			updateImageView(image.getWidth(), image.getHeight());
			_imageSingle.setOnLoadedListener(new UnifiedImageView.OnLoadedListener() {

				@Override
				public void onLoaded(UnifiedImageView view, boolean isSuccessed) {
					_viewSingle.setLayoutParams(_imageSingle.getLayoutParams());
				}
			});
			_imageSingle.setImageUrl(image.getThumb(), 1, 1);
			_layoutImageSingle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						// A single image always reports index 0 as the tapped image.
						listener.onClick(v, images, position, 0);
					}
				}
			});
			
		} else if (images.size() > 1) {
			// The grid is sized for the image count before it is filled.
			updateImageGrid(images.size());
			// 多张图片
			imageArchon = new GridArchon((Activity) getContext(), _gridImageMultiple);
			imageArchon.setAdapter(new NeighbourhoodPostImageAdapter(
					getContext(),
					imageArchon.getGridView()));
			imageArchon.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent,
						View view,
						int inposition,
						long id) {
					if (listener != null) {
						// inposition is the tapped cell within the grid; position is the post's
						// place in the list.
						listener.onClick(view, images, position, inposition);
					}
				}
			});
			// Filled last, after the adapter and click listener are in place.
			imageArchon.fill(images);
		}
	}

	/**
	 * 评论
	 * @param likes
	 * @param likeCount
	 * @param writes
	 * @param writeCount
	 * @param commentlistener
	 * @param morelistener
	 * @param position
	 */
	public void setComments(List<NeighborhoodCommentModel> likes,
							int likeCount,
							List<NeighborhoodCommentModel> writes,
							int writeCount,
							BaseNeighborhoodPostAdapter.OnCommentClickListener commentlistener,
							BaseNeighborhoodPostAdapter.OnContentClickListener morelistener,
							final int position) {
		// Hides every comment section and removes earlier comment rows, so a post with no likes or
		// comments shows no comment box.
		clearComments();// 清空数据

		// A null or empty list counts as absent.
		boolean isCommentLike = likes != null && likes.size() > 0;
		boolean isCommentWrite = writes != null && writes.size() > 0;

		if (isCommentLike || isCommentWrite) {
			layoutComment.setVisibility(View.VISIBLE);
			if (isCommentLike && isCommentWrite) {
				// The divider shows only when both likes and written comments are present.
				viewCommentDivider.setVisibility(View.VISIBLE);
			}

			// 点赞
			if (isCommentLike) {
				layoutCommentLikes.setVisibility(View.VISIBLE);
				updateCommentLikes(likes, likeCount, commentlistener);
			}

			// 普通评论
			if (isCommentWrite) {
				layoutCommentWrites.setVisibility(View.VISIBLE);
				// Hidden here; updateCommentWrites decides again from the total count.
				textCommentMore.setVisibility(View.GONE);
				updateCommentWrites(writes, writeCount, commentlistener, morelistener, position);
			}
		}
	}

	/**
	 * 点赞评论
	 * @param likes
	 * @param likeCount
	 * @param commentlistener
	 */
	protected void updateCommentLikes(List<NeighborhoodCommentModel> likes,
			int likeCount,
			BaseNeighborhoodPostAdapter.OnCommentClickListener commentlistener) {

		// The insertion order of likes is kept, and entries are keyed by user name, so a repeated
		// name stays at its first place with the last id: A(1), B(2), A(3) gives {A=3, B=2}.
		LinkedHashMap<String, Integer> userMap = new LinkedHashMap<String, Integer>();
		for (NeighborhoodCommentModel like : likes) {
			userMap.put(like.getUser(), like.getUserId());
		}
		RichTextArchon.appendUserViews(textCommentLikes, userMap);
	}

	/**
	 * 普通评论
	 * @param writes
	 * @param writeCount
	 * @param commentlistener
	 * @param morelistener
	 * @param position
	 */
	protected void updateCommentWrites(List<NeighborhoodCommentModel> writes,
									   int writeCount,
									   BaseNeighborhoodPostAdapter.OnCommentClickListener commentlistener,
									   final BaseNeighborhoodPostAdapter.OnContentClickListener morelistener,
									   final int position) {
		// At most 10 rows are built. The "more" label depends on the total writeCount, not on how
		// many were loaded: with 4 loaded and a total of 15, there are 4 rows and the label shows;
		// with 12 loaded and a total of 12, there are 10 rows and it shows.
		final int writesCount = Math.min(writes.size(), LIST_COMMENT_WRITE_MAX);
		UserCommentTextView tvw;
		NeighborhoodCommentModel write;
		for (int i = 0; i < writesCount; i++) {
			write = writes.get(i);
			tvw = initCommentWriteText(write, i, commentlistener, position);
			layoutCommentWrites.addView(tvw, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		textCommentMore.setVisibility(
				writeCount > LIST_COMMENT_WRITE_MAX ? View.VISIBLE : View.GONE);
				// The listener is set even while the label is hidden.
				textCommentMore.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (morelistener != null) {
							morelistener.onClick(v, position);
						}
					}
				});
	}

	/**
	 * 初始化评论text
	 */
	private UserCommentTextView initCommentWriteText(final NeighborhoodCommentModel write,
													 final int index,
													 final BaseNeighborhoodPostAdapter.OnCommentClickListener commentlistener,
													 final int position) {
		// Inflated without a parent; the caller supplies match-parent width and wrap-content
		// height when adding it.
		final UserCommentTextView tvw = (UserCommentTextView) View.inflate(
				getContext(),// Context
				R.layout.list_item_neighborhood_post_comment_write,// resource
				null);// root
		tvw.setText("");
		RichTextArchon.appendUserComment(
				tvw,
				write.getUser(), write.getUserId(),
				write.getContent(),
				write.getReplyUser(), write.getReplyUserId(),
				false);
		tvw.setOnUserCommentClickListener(new UserCommentTextView.OnUserCommentClickListener() {
			
			@Override
			public void onTextClick(TextView widget) {
				if (commentlistener != null) {
					// The comment's index within this post and the post's position are both passed
					// back, along with this layout.
					commentlistener.onContentClick(BaseNeighborhoodPostItemLayout.this, widget, write, position, index);
				}
			}
			
			@Override
			public void onSpanClick(TextView widget, RichTextArchon.UserViewSpan span) {
			}
		});
		tvw.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (commentlistener != null) {
					commentlistener.onLongClick(BaseNeighborhoodPostItemLayout.this, v, write, position, index);
				}
				tvw.resetBackground();//长按有背景色，离开恢复背景色
				return true;
			}
		});
		return tvw;
	}

	/**
	 * 清理评论
	 */
	private void clearComments() {
		layoutComment.setVisibility(View.GONE);
		layoutCommentLikes.setVisibility(View.GONE);
		viewCommentDivider.setVisibility(View.GONE);
		layoutCommentWrites.setVisibility(View.GONE);
		clearCommentWritesContent();
		clearCommentLikesContent();
	}

	/**
	 * 清理图片
	 */
	private void clearImages() {
		// Dropping the drawable keeps an earlier post's picture from showing while a new one
		// loads.
		_imageSingle.setImageDrawable(null);
		_layoutImageSingle.setVisibility(View.GONE);
		// Grid cells are removed without requesting a layout; the grid is hidden right after
		// anyway.
		_gridImageMultiple.removeAllViewsInLayout();
		_gridImageMultiple.setVisibility(View.GONE);
		_layoutImage.setVisibility(View.GONE);
	}

	/**
	 * 布局grid图片
	 * @param num
	 */
	private void updateImageGrid(int num) {
		_layoutImage.setVisibility(View.VISIBLE);
		_gridImageMultiple.setVisibility(View.VISIBLE);

		int columnCount = 3;
		// Rows are counted with 3 columns before the column count is adjusted: 4 images give 2
		// rows and 2 columns, 2 images give 1 row and 2 columns, and 5 images give 2 rows and 3
		// columns.
		int rowCount = (num - 1) / columnCount + 1;

		if (num == 4) {
			columnCount = 2;
		} else {
			columnCount = Math.min(3, num);
		}

		_gridImageMultiple.setNumColumns(columnCount);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _gridImageMultiple.getLayoutParams();
		// Width is cells plus the gaps between them; with 3 columns that is 3 cell sizes plus 2
		// spacings.
		params.width = IMAGE_GRID_SIZE * columnCount + IMAGE_GRID_SPACING * (columnCount - 1);// 每列的宽度和左右间隔
		params.height = IMAGE_GRID_SIZE * rowCount + IMAGE_GRID_SPACING * (rowCount - 1);// 每行的高度和上下间隔
		_gridImageMultiple.setLayoutParams(params);
	}

	/**
	 * 布局单图片
	 * @param width
	 * @param height
	 */
	private void updateImageView(int width, int height) {
		_layoutImage.setVisibility(View.VISIBLE);
		_layoutImageSingle.setVisibility(View.VISIBLE);

		// Unknown or non-positive dimensions keep whatever layout params the image view already
		// has.
		if (width <= 0 || height <= 0) {
			return;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _imageSingle.getLayoutParams();

		// The image is fitted to the maximum box and keeps its aspect ratio, and small images are
		// scaled up. With a 200x300 box, a 400x200 image (ratio 2.0 ≥ 0.67) becomes 200x100, and a
		// 100x400 image (ratio 0.25) becomes 75x300.
		float originScale = width * 1.f / height;
		float maximumScale = IMAGE_WIDTH_MAX * 1.f / IMAGE_HEIGHT_MAX;
		if (originScale >= maximumScale) {
			params.width = IMAGE_WIDTH_MAX;
			params.height = (int) (IMAGE_WIDTH_MAX / originScale);
		} else {
			params.width = (int) (IMAGE_HEIGHT_MAX * originScale);
			params.height = IMAGE_HEIGHT_MAX;
		}
		_imageSingle.setLayoutParams(params);
	}

	/**
	 * 删除
	 * @param visible
	 * @param listener
	 */
	public void setRemove(boolean visible, OnClickListener listener) {
		// The listener is set whether or not the label is visible.
		_textRemove.setVisibility(visible ? View.VISIBLE : View.GONE);
		_textRemove.setOnClickListener(listener);
	}

	/**
	 * 清理点赞
	 */
	protected void clearCommentLikesContent() {
		textCommentLikes.setText("");
	}

	/**
	 * 清理普通评论
	 */
	protected void clearCommentWritesContent() {
		textCommentMore.setVisibility(View.GONE);
		// Written-comment rows are removed without requesting a layout; setComments hides their
		// container before this runs.
		layoutCommentWrites.removeAllViewsInLayout();
	}

	@Override
	public void dispose() {
		_layoutAvatar = null;
		_imageAvatar = null;
		_user = null;
		_content = null;
		_time = null;
		_buttonBar = null;

		_layoutImage = null;
		_layoutImageSingle = null;
		_imageSingle = null;
		_viewSingle = null;
		_gridImageMultiple = null;

		layoutComment = null;
		layoutCommentLikes = null;
		viewCommentDivider = null;
		layoutCommentWrites = null;
		textCommentLikes = null;
	}

	public void setShare(String bodytext, int shareType, List<ImageModel> images,View.OnClickListener listener) {
		// A positive shareType shows the share card and collapses the image area to a fixed small
		// height while hiding the single image and the grid. Called after setImages, it overrides
		// those images. That height stays until a call with shareType of 0 or less restores wrap
		// content.
		if (shareType > 0) {
			_layoutImage.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParmas = (RelativeLayout.LayoutParams) _layoutImage.getLayoutParams();
			layoutParmas.height = getResources().getDimensionPixelSize(R.dimen.dp13);
			_layoutImage.setLayoutParams(layoutParmas);
			_layoutImageSingle.setVisibility(View.GONE);
			_gridImageMultiple.setVisibility(View.GONE);
			rl_neighbourhood_share.setVisibility(View.VISIBLE);
			textListItemNeighborhoodPostShare.setVisibility(View.VISIBLE);
			// 闲置交易
			if (shareType == 1) {
				textListItemNeighborhoodPostShare.setText("分享了闲置交易物品");
				ImageModel temp ;
				// An empty image list falls back to a blank ImageModel; Glide is only asked to
				// load a non-null original url.
				if (images.size() == 0) {
					temp = new ImageModel("","") ;
				} else {
					temp = images.get(0);
				}
				String thumb = temp.getOriginal();

				if (thumb != null) {
					Glide.with(App.getContext()).load(thumb).into(ui_neighbourhood_share_image);
				}
				tv_neighbourhood_share_body.setText(bodytext);
			// 邻里互助
			} else if (shareType == 2) {
				textListItemNeighborhoodPostShare.setText("分享了邻里互助");

				tv_neighbourhood_share_body.setText(bodytext);
				ui_neighbourhood_share_image.setImageResource(R.drawable.icon_lihz);
			}
			rl_neighbourhood_share.setOnClickListener(listener);
		}else{
			// Only the caption text changes here; its visibility stays as setLink left it.
			textListItemNeighborhoodPostShare.setText("分享了链接");
			rl_neighbourhood_share.setVisibility(View.GONE);
			RelativeLayout.LayoutParams layoutParmas = (RelativeLayout.LayoutParams) _layoutImage.getLayoutParams();
			layoutParmas.height = LayoutParams.WRAP_CONTENT;
			_layoutImage.setLayoutParams(layoutParmas);
		}
	}
}
