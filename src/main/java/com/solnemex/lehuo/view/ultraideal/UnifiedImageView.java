package com.solnemex.lehuo.view.ultraideal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.solnemex.lehuo.R;

/**
 * ImageView that loads its picture from a url through Glide.
 */
public class UnifiedImageView extends ImageView {

	/**
	 * Image for the full-screen viewer: loaded at its original size so it can be zoomed.
	 */
	public static final int TYPE_ORIGINAL = 2;

	/**
	 * User avatar: shows the loading avatar until the picture arrives or when it fails.
	 */
	public static final int TYPE_AVATAR = 3;

	private OnLoadedListener _loadedListener;

	public UnifiedImageView(Context context) {
		super(context);
	}

	public UnifiedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnifiedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnLoadedListener(OnLoadedListener listener) {
		_loadedListener = listener;
	}

	public void setImageUrl(String url, int type, int zoom) {
		setImageUrl(url, type, 0, 0, zoom);
	}

	/**
	 * type is one of the TYPE_ kinds (other kinds load plainly). A positive width and height
	 * bound the decoded size, which the scale type then fits. A zoom above 1 loads the picture
	 * reduced by that factor. A null or empty url counts as a failed load.
	 */
	public void setImageUrl(String url, int type, int width, int height, int zoom) {
		DrawableRequestBuilder<String> request = Glide.with(getContext()).load(url);
		if (type == TYPE_AVATAR) {
			request = request.placeholder(R.drawable.avatar_loading).error(
					R.drawable.avatar_loading);
		}
		if (type == TYPE_ORIGINAL) {
			request = request.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
		} else if (width > 0 && height > 0) {
			request = request.override(width, height).dontTransform();
		}
		if (zoom > 1) {
			request = request.sizeMultiplier(1f / zoom);
		}
		request.listener(new RequestListener<String, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model,
					Target<GlideDrawable> target, boolean isFirstResource) {
				notifyLoaded(false);
				return false;
			}

			@Override
			public boolean onResourceReady(GlideDrawable resource, String model,
					Target<GlideDrawable> target, boolean isFromMemoryCache,
					boolean isFirstResource) {
				notifyLoaded(true);
				return false;
			}
		}).into(this);
	}

	/**
	 * Posted, so the listener runs after Glide has put the picture (or error image) in place.
	 */
	private void notifyLoaded(final boolean succeeded) {
		post(new Runnable() {
			@Override
			public void run() {
				if (_loadedListener != null) {
					_loadedListener.onLoaded(UnifiedImageView.this, succeeded);
				}
			}
		});
	}

	public interface OnLoadedListener {
		void onLoaded(UnifiedImageView view, boolean isSuccessed);
	}
}
