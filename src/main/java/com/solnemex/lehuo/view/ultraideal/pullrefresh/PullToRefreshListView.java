/*
 * A drag is tracked once the list is at its top; half the finger's travel sets how far the header
 * shows, and the state passes through PULL and RELEASE, then becomes REFRESHING on a release past
 * the header's height. The header is hidden by a negative top padding equal to its measured
 * height. setState only changes the header's text and position; the listener is called only from a
 * finger release.
 */
package com.solnemex.lehuo.view.ultraideal.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solnemex.lehuo.utils.DensityUtils;
import com.solnemex.lehuo.view.ultraideal.base.ProtoListView;

/**
 * ProtoListView with a pull-down header: dragging the list down from its top beyond the header's
 * height and letting go starts a refresh, which lasts until onRefreshComplete. The header is
 * list row 0, so models start at position 1.
 */
public class PullToRefreshListView extends ProtoListView {

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/**
	 * The finger travels this many times the header's growth.
	 */
	private static final float PULL_RATIO = 2f;

	private TextView _header;
	private int _headerHeight;
	private int _state = STATE_DONE;
	private boolean _tracking;
	private float _startY;
	private boolean _pullToRefreshEnabled = true;
	private OnRefreshListener _refreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		int padding = DensityUtils.dip2px(context, 15);
		_header = new TextView(context);
		_header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		_header.setGravity(Gravity.CENTER);
		_header.setPadding(0, padding, 0, padding);
		_header.setText("下拉刷新");
		// Measured unconstrained here, before any layout, since hiding the header needs its height
		// from the start.
		_header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		_headerHeight = _header.getMeasuredHeight();
		addHeaderView(_header, null, false);
		setState(STATE_DONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		_refreshListener = listener;
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		_pullToRefreshEnabled = enabled;
	}

	public boolean isRefreshing() {
		return _state == STATE_REFRESHING;
	}

	/**
	 * Shows or hides the refreshing header without calling the refresh listener, for loads the
	 * code starts itself.
	 */
	public void setRefreshing(boolean refreshing) {
		setState(refreshing ? STATE_REFRESHING : STATE_DONE);
	}

	public void onRefreshComplete() {
		setState(STATE_DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When disabled or refreshing, touches go straight to the ListView.
		if (_pullToRefreshEnabled && _state != STATE_REFRESHING) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				_tracking = isAtTop();
				_startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower in the list starts counting from where it reaches the
				// top.
				if (!_tracking && isAtTop()) {
					_tracking = true;
					_startY = ev.getY();
				}
				if (_tracking) {
					// With a 120px header, 300px down gives offset 150: RELEASE, and the header
					// grows 30px past its full height.
					int offset = (int) ((ev.getY() - _startY) / PULL_RATIO);
					if (offset > 0) {
						if (_state == STATE_DONE) {
							// On the first pull from rest the ListView gets a cancel, so it drops
							// its own scroll and press tracking; returning true then keeps moves
							// from scrolling it.
							MotionEvent cancel = MotionEvent.obtain(ev);
							cancel.setAction(MotionEvent.ACTION_CANCEL);
							super.onTouchEvent(cancel);
							cancel.recycle();
						}
						setState(offset >= _headerHeight ? STATE_RELEASE : STATE_PULL);
						setHeaderTop(offset - _headerHeight);
						return true;
					} else if (_state != STATE_DONE) {
						setState(STATE_DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				_tracking = false;
				// Only a release past the header's height starts a refresh; the header stays fully
				// shown until onRefreshComplete or setRefreshing(false).
				if (_state == STATE_RELEASE) {
					setState(STATE_REFRESHING);
					if (_refreshListener != null) {
						_refreshListener.onRefresh();
					}
				} else if (_state == STATE_PULL) {
					setState(STATE_DONE);
				}
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean isAtTop() {
		// The header is row 0, so this holds while it is on screen with its top inside the
		// padding; an empty list counts as at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private void setState(int state) {
		_state = state;
		switch (state) {
		case STATE_PULL:
			_header.setText("下拉刷新");
			break;
		case STATE_RELEASE:
			_header.setText("松开立即刷新");
			break;
		case STATE_REFRESHING:
			_header.setText("正在刷新...");
			setHeaderTop(0);
			break;
		default:
			_header.setText("下拉刷新");
			setHeaderTop(-_headerHeight);
			break;
		}
	}

	/**
	 * A negative top hides that much of the header above the list.
	 */
	private void setHeaderTop(int top) {
		// Bottom padding is the base: with padding 30 and text 60 the height is 120; a top of -120
		// makes the top padding -90, so the header's height drops to 0.
		int padding = _header.getPaddingBottom();
		_header.setPadding(0, top + padding, 0, padding);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
