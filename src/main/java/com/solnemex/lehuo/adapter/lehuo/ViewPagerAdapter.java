/*
 * Feeds a ViewPager with image banners built from ViewPagerBean entries, looping endlessly when
 * there are two or more. getCount reports a huge page count and instantiateItem maps each page
 * back onto the list with a modulo, creating a fresh ImageView, loading its image with Glide and
 * adding it to the container; destroyItem removes it again. Touches on any banner are forwarded to
 * an optional OnViewTouchListener, and a click opens either a web page or a placeholder screen
 * depending on the bean's type.
 */
package com.solnemex.lehuo.adapter.lehuo;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnemex.lehuo.R;
import com.solnemex.lehuo.activity.InDevelopingActivity;
import com.solnemex.lehuo.activity.ViewPagerWebViewActivity;
import com.solnemex.lehuo.model.ViewPagerModel;

import java.util.List;

/**
 * 乐活轮播图适配器
 */

public class ViewPagerAdapter extends PagerAdapter {

    List<ViewPagerModel.ViewPagerBean> viewPagerBeenList;
    Context context;
    /**
     * Optional; while it is null, banner touches are simply not forwarded.
     */
    private OnViewTouchListener mOnViewTouchListener;

    public void setOnViewTouchListener(OnViewTouchListener onViewTouchListener) {
        mOnViewTouchListener = onViewTouchListener;
    }

    public interface OnViewTouchListener {
        public void onTouch(View v, MotionEvent event);
    }

    public ViewPagerAdapter(Context context, List<ViewPagerModel.ViewPagerBean> viewPagerBeenList) {
        this.context = context;
        this.viewPagerBeenList = viewPagerBeenList;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null or empty list gives no pages, and a single image gives exactly one page so the
        // pager shows it without looping.
        if (viewPagerBeenList == null || viewPagerBeenList.size() == 0) {
            count = 0;
        } else if (viewPagerBeenList.size() == 1) {
            count = 1;
        } else {
            // 多张图片时无限循环
            count = Integer.MAX_VALUE;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual page index onto the real list; with 3 beans, position 7 gives 7 % 3 =
        // 1, the second bean. The values are final so the listeners below can capture them.
        final ViewPagerModel.ViewPagerBean viewPagerBean = viewPagerBeenList.get(position % viewPagerBeenList.size());
        final String url = viewPagerBean.getUrl();
        final int type = viewPagerBean.getType();
        String pagerImage = viewPagerBean.getPagerImage();

        ImageView imageView = new ImageView(context);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mOnViewTouchListener != null) {
                    mOnViewTouchListener.onTouch(v, event);
                }
                // Returning false keeps the touch unconsumed so the click listener still receives
                // the tap.
                return false;
            }
        });
        // An empty image string falls back to the bundled title drawable.
        if (pagerImage.equals("")) {
            Glide.with(context).load(R.drawable.lehuo_title).into(imageView);
        } else {
            Glide.with(context).load(pagerImage).into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 类型是跳转网页面
                if (type == 0) {
                    context.startActivity(new Intent(context, ViewPagerWebViewActivity.class).putExtra("url", url));
                } else {// 其他是尚未开发的类型
                    context.startActivity(new Intent(context, InDevelopingActivity.class));
                }
            }
        });
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The pager expects the page to be in the container before it is returned as the page key.
        container.addView(imageView);
        return imageView;
    }
}
