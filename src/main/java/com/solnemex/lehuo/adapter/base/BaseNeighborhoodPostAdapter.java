/*
 * Post list adapter whose list holds only pool keys, while the post data lives in
 * AppDataPool.Posts. getItem turns each key into its post, and each edit method writes the post
 * back to the pool and refreshes the list. getView reuses or creates a post row layout, fills it
 * from the post (avatar, user, content, link, time, community, images, comments, remove and
 * share), and then applies the fade rule. Clicks go through small wrappers that call whichever
 * listener is set, passing the row position. Each row's expand state is kept as a tag on its pool
 * key, so it survives view recycling.
 */
package com.solnemex.lehuo.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnemex.lehuo.application.AppDataPool;
import com.solnemex.lehuo.archon.RichTextArchon;
import com.solnemex.lehuo.model.DataPoolModel;
import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.base.ModelInterface;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodCommentModel;
import com.solnemex.lehuo.model.neighborhood.NeighborhoodPostModel;
import com.solnemex.lehuo.view.layout.base.BaseNeighborhoodPostItemLayout;
import com.solnemex.lehuo.view.ultraideal.TopicContentTextView;

import java.util.ArrayList;
import java.util.List;

public class BaseNeighborhoodPostAdapter extends BaseListAdapter {
	private OnBarButtonClickListener _barButtonClickListener;
	private OnPersonClickListener _personClickListener;
	private OnContentClickListener _contentClickListener;
	private OnCommunityClickListener _communityClickListener;
	private OnImageClickListener _imageClickListener;
	private OnCommentClickListener _commentClickListener;
	private OnRemoveClickListener _removeClickListener;
	private OnLinkClickListener _linkClickListener;

	public BaseNeighborhoodPostAdapter(Context context, ListView listView) {
		super(context, new ArrayList<ModelInterface>(), listView);
	}

	public DataPoolModel getPoolItem(int position) {
		// Calls ArrayAdapter's getItem directly to reach the stored key, skipping the override
		// below that swaps the key for a post.
		return (DataPoolModel) super.getItem(position);
	}

	@Override
	public ModelInterface getItem(int position) {
		final DataPoolModel dataPoolModel = getPoolItem(position);
		// The inherited clear and removeAt also read through here, so they receive and dispose the
		// pooled post, not the key.
		return AppDataPool.Posts.get(dataPoolModel);
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		View view = bindView(getConvertView(convertView), position);

		// 加载新的内容时对应的进行一次动画显示
		doAnimation(view, position);

		return view;
	}

	protected View bindView(final BaseNeighborhoodPostItemLayout view,
			final int position) {

		final NeighborhoodPostModel data = (NeighborhoodPostModel) getItem(position);

		final DataPoolModel pool = getPoolItem(position);

		// These wrappers read the listener field at click time, so a listener set after binding
		// still takes effect. While the field is null, the click does nothing.
		View.OnClickListener onPersonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_personClickListener != null) {
					_personClickListener.onClick(v, position);
				}
			}
		};

		view.setAvatar(data.getAvatar(), onPersonClickListener);
		view.setUser(data.getUser(), onPersonClickListener);

		TopicContentTextView.OnTopicContentClickListener onTopicContentClickListener = new TopicContentTextView.OnTopicContentClickListener() {
			@Override
			public void onTextClick(TextView textView) {
			}

			@Override
			public void onSpanClick(TextView textView, RichTextArchon.TopicViewSpan span) {
			}
		};

		// _contentClickListener here, and _imageClickListener and _commentClickListener below, are
		// passed as values. Rows bound before those setters run keep the earlier, possibly null,
		// listener.
		view.setContent(data.getContent(), data.getUserId(),
				onTopicContentClickListener, _contentClickListener,
				new OnContentLinesListener() {
					@Override
					public void onSet(TextView text, int lineCount,
							boolean overflow) {
						// Only the first report for a post records whether its text overflows, and
						// later rebinds keep that tag. Example: a long post bound for the first
						// time gets PostMore(true, false) and is shrunk.
						if (pool.getTag() == null) {
							pool.setTag(new PostMore(overflow, false));
							if (overflow) {
								view.shrinkContent();
							}
						}
					}

					@Override
					public void onClick(TextView text, int lineCount,
							boolean overflow) {
						// Each click toggles the state: a collapsed post expands and is marked
						// expanded, and the next click shrinks it again. If no tag exists yet, the
						// click is ignored.
						PostMore tag = (PostMore) pool.getTag();
						if (tag != null) {
							if (tag.isExpand()) {
								view.shrinkContent();
								tag.setExpand(false);
							} else {
								view.expandContent();
								tag.setExpand(true);
							}
						}
					}
				}, (PostMore) pool.getTag(), position);

		view.setLink(data.getLink(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_linkClickListener != null) {
					_linkClickListener.onClick(v, position);
				}
			}
		});

		view.setTime(data.getTime());

		view.setCommunity(data.getCommunityName(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_communityClickListener != null) {
					_communityClickListener.onClick(v, position);
				}
			}
		});

		view.setImages(data.getImages(), _imageClickListener, position);

		view.setComments(data.getLikes(), data.getLikeCount(), data.getWrites(),
				data.getWriteCount(), _commentClickListener,
				_contentClickListener, position);

		view.setRemove(data.isOwn(), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (_removeClickListener != null) {
					_removeClickListener.onClick(v, position);
				}
			}
		});

		view.setBarButtonClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (_barButtonClickListener != null) {
					_barButtonClickListener.onClick(v, position);
				}
			}
		});

		view.setShare(data.getTitle(), data.getShareType(), data.getImages(), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (onShareClickListener != null) {
					onShareClickListener.onClick(view, position);
				}
			}
		});
		return view;
	}

	protected BaseNeighborhoodPostItemLayout getConvertView(
			final View convertView) {
		BaseNeighborhoodPostItemLayout view;
		// A recycled view is reused only if it is a post row layout. Anything else, including
		// null, gets a fresh layout.
		if (convertView != null
				&& convertView instanceof BaseNeighborhoodPostItemLayout) {
			view = (BaseNeighborhoodPostItemLayout) convertView;
		} else {
			view = new BaseNeighborhoodPostItemLayout(getContext());
		}
		return view;
	}

	/**
	 * The write count is kept apart from the list size, so it is raised by hand. The post is then
	 * stored back in the pool so that getItem returns the update.
	 */
	public void addCommentWrite(NeighborhoodPostModel post,
			NeighborhoodCommentModel write) {
		post.getWrites().add(write);
		post.setWriteCount(post.getWriteCount() + 1);
		AppDataPool.Posts.put(post);
		notifyDataSetChanged();
	}

	public void removeCommentWrite(NeighborhoodPostModel post,
			NeighborhoodCommentModel write) {
		post.getWrites().remove(write);
		post.setWriteCount(post.getWriteCount() - 1);
		AppDataPool.Posts.put(post);
		notifyDataSetChanged();
	}

	/**
	 * Clears the liked flag even when no like matches. Only the first like from that user id is
	 * removed, and the count drops by one for it. The loop stops right after the removal, so the
	 * shifted list is not read any further.
	 */
	public void removeCommentLike(NeighborhoodPostModel post, int id) {
		post.setLiked(false);
		if (post.getLikes() != null && post.getLikes().size() > 0) {
			int length = post.getLikes().size();
			for (int i = 0; i < length; i++) {
				NeighborhoodCommentModel like = post.getLikes().get(i);
				if (like.getUserId() == id) {
					post.getLikes().remove(like);
					post.setLikeCount(post.getLikeCount() - 1);
					break;
				}
			}
		}
		AppDataPool.Posts.put(post);
		notifyDataSetChanged();
	}

	/**
	 * Puts the new like at the front of the list.
	 */
	public void addCommentLike(NeighborhoodPostModel post,
			NeighborhoodCommentModel like) {
		post.setLiked(true);
		post.getLikes().add(0, like);
		post.setLikeCount(post.getLikeCount() + 1);
		AppDataPool.Posts.put(post);
		notifyDataSetChanged();
	}

	/**
	 * Matches keys by id and removes the first match. It then lowers the total by one and drops
	 * the post from the pool, even when no key matched.
	 */
	public void removePost(NeighborhoodPostModel post) {
		int length = getModelCount();
		for (int i = 0; i < length; i++) {
			DataPoolModel poolModel = getPoolItem(i);
			if (poolModel.getId() == post.getId()) {
				remove(poolModel);
				break;
			}
		}
		decreaseTotal();
		AppDataPool.Posts.remove(post);
	}

	protected ModelInterface getIgnorePoolModel() {
		return new DataPoolModel(0);
	}

	/**
	 * Has no lower bound, so a total of 0 becomes -1.
	 */
	public void decreaseTotal() {
		setTotal(getTotal() - 1);
	}

	/**
	 * Display state for one post, stored as its pool key's tag: whether the content overflowed
	 * when first laid out, and whether it is currently expanded.
	 */
	public static class PostMore {
		private boolean _more;
		private boolean _expand;

		public boolean isMore() {
			return _more;
		}

		public boolean isExpand() {
			return _expand;
		}
		
		public void setExpand(boolean expand) {
			this._expand = expand;
		}
		
		public PostMore(boolean more, boolean expand) {
			this._more = more;
			this._expand = expand;
		}
	}
	
	public void setOnBarButtonClickListener(OnBarButtonClickListener listener) {
		this._barButtonClickListener = listener;
	}

	public void setOnPersonClickListener(OnPersonClickListener listener) {
		this._personClickListener = listener;
	}

	public void setOnContentClickListener(OnContentClickListener listener) {
		this._contentClickListener = listener;
	}

	public void setOnCommunityClickListener(OnCommunityClickListener listener) {
		this._communityClickListener = listener;
	}

	public void setOnImageClickListener(OnImageClickListener listener) {
		this._imageClickListener = listener;
	}

	public void setOnCommentClickListener(OnCommentClickListener listener) {
		this._commentClickListener = listener;
	}

	public void setOnRemoveClickListener(OnRemoveClickListener listener) {
		this._removeClickListener = listener;
	}

	public void setOnLinkClickListener(OnLinkClickListener listener) {
		this._linkClickListener = listener;
	}

	public interface OnPersonClickListener {
		void onClick(View view, int position);
	}

	public interface OnContentClickListener {
		void onClick(View view, int position);

		void onLongClick(View view, int position);
	}

	public interface OnCommunityClickListener {
		void onClick(View view, int position);
	}

	public interface OnImageClickListener {
		void onClick(View view, List<ImageModel> images, int position, int index);
	}

	public interface OnCommentClickListener {
		void onPersonClick(NeighborhoodCommentModel comment);

		void onContentClick(View view, View container,
				NeighborhoodCommentModel comment, int position, int dialog);

		void onLongClick(View view, View container,
				NeighborhoodCommentModel comment, int position, int dialog);
	}

	public interface OnContentLinesListener {
		void onSet(TextView text, int lineCount, boolean overflow);

		void onClick(TextView text, int lineCount, boolean overflow);
	}

	public interface OnRemoveClickListener {
		void onClick(View view, int position);
	}

	public interface OnLinkClickListener {
		void onClick(View view, int position);
	}

	public interface OnBarButtonClickListener {
		void onClick(View view, int position);
	}

	public interface OnShareClickListener {
		void onClick(View view, int position);
	}

	public void setOnShareClickListener(OnShareClickListener onShareClickListener) {
		this.onShareClickListener = onShareClickListener;
	}

	private OnShareClickListener onShareClickListener;
}
