/*
 * A FrameLayout that wraps a ListView and lets the user pull a header view down from above the
 * top, or a footer view up from below the bottom. Child roles come from their order after
 * inflation, and the header and footer are laid out just outside the visible bounds. Touch
 * handling intercepts a vertical drag once it passes the touch slop at a list edge, and scrolls
 * the whole container by the damped distance. On release, a pull at least the view's height starts
 * a refresh and holds there until pullUp; a shorter pull springs back. A listener receives each
 * height change, including animated ones.
 */
package com.zalredex.view.pulldownlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 装着一个ListView的容器：列表在最上面时往下拉露出顶部视图，在最下面时往上推露出底部视图，
 * 拉过顶部（底部）视图的高度松手就进入刷新，直到 pullUp() 收回。
 * <p>
 * 布局里的写法：子视图依次为 顶部视图（如放 EyeView）、ListView、底部视图（如放 YProgressView）；
 * ListView 之前的子视图算顶部，之后的算底部，都可以没有。没有 ListView 子视图时自己建一个。
 * 顶部视图摆在列表上边界之外、底部视图摆在下边界之外，平时看不见。
 */
public class PullDownListView extends FrameLayout {

	/** 手指移动距离与拉出距离之比 */
	private static final float RESISTANCE = 2.0f;
	/** 回弹时间(ms) */
	private static final int SCROLL_DURATION = 300;
	/** 没有顶部/底部视图时用的高度(dp) */
	private static final int DEFAULT_HEIGHT_DP = 60;

	private View mHeaderView;
	private View mFooterView;
	private ListView mListView;

	/**
	 * Drags shorter than this, in pixels, are still left to the list.
	 */
	private int mTouchSlop;
	/**
	 * In pixels. For example, 60 dp at density 2 gives 120.
	 */
	private int mDefaultHeight;
	private ValueAnimator mAnimator;

	/**
	 * Reset to the finger position when a drag starts, so the pull height is measured from that
	 * point, not from the first touch.
	 */
	private float mDownY;
	private boolean mIsBeingDragged = false;
	/** 当前拉的是顶部还是底部 */
	private boolean mPullTop = true;
	/** 当前拉出的高度 */
	private int mPullHeight = 0;
	private boolean mRefreshing = false;

	private OnPullHeightChangeListener mOnPullHeightChangeListener;

	public PullDownListView(Context context) {
		super(context);
		init(context);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDefaultHeight = (int) (DEFAULT_HEIGHT_DP * context.getResources()
				.getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findChildren();
	}

	/**
	 * The last non-list child before the first ListView becomes the header, and the last child
	 * after it becomes the footer; a second ListView also counts as the footer.
	 */
	private void findChildren() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ListView && mListView == null) {
				mListView = (ListView) child;
			} else if (mListView == null) {
				mHeaderView = child;
			} else {
				mFooterView = child;
			}
		}
		if (mListView == null) {
			mListView = new ListView(getContext());
			addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
	}

	public ListView getListView() {
		// A container built in code never gets onFinishInflate, so the first call here finds the
		// children or creates the list.
		if (mListView == null) {
			findChildren();
		}
		return mListView;
	}

	public boolean isRefreshing() {
		return mRefreshing;
	}

	public void setOnPullHeightChangeListener(OnPullHeightChangeListener listener) {
		this.mOnPullHeightChangeListener = listener;
	}

	/**
	 * 结束刷新，拉出的顶部或底部收回
	 */
	public void pullUp() {
		mRefreshing = false;
		if (mPullHeight != 0) {
			smoothTo(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The header and footer are placed after the normal layout, replacing where FrameLayout
		// put them.
		int width = right - left;
		int height = bottom - top;
		// 顶部视图紧贴在上边界之外，底部视图紧贴在下边界之外
		if (mHeaderView != null) {
			mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
		}
		if (mFooterView != null) {
			mFooterView.layout(0, height, width,
					height + mFooterView.getMeasuredHeight());
		}
	}

	private int getHeaderHeight() {
		// Before the view is measured, or when there is none, the default height is the threshold.
		if (mHeaderView != null && mHeaderView.getMeasuredHeight() > 0) {
			return mHeaderView.getMeasuredHeight();
		}
		return mDefaultHeight;
	}

	private int getFooterHeight() {
		if (mFooterView != null && mFooterView.getMeasuredHeight() > 0) {
			return mFooterView.getMeasuredHeight();
		}
		return mDefaultHeight;
	}

	private boolean isListAtTop() {
		ListView list = getListView();
		// An empty list counts as being at both the top and the bottom, so it can always be
		// pulled.
		return list.getChildCount() == 0 || !list.canScrollVertically(-1);
	}

	private boolean isListAtBottom() {
		ListView list = getListView();
		return list.getChildCount() == 0 || !list.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 刷新中不再拉，手势都交给列表
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// The direction is decided once, when the move first passes the slop. A downward move
			// counts only at the top, an upward one only at the bottom; otherwise the list keeps
			// scrolling.
			if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
				if (dy > 0 && isListAtTop()) {
					mPullTop = true;
					mIsBeingDragged = true;
					mDownY = ev.getY();
				} else if (dy < 0 && isListAtBottom()) {
					mPullTop = false;
					mIsBeingDragged = true;
					mDownY = ev.getY();
				}
			}
			break;
		default:
			mIsBeingDragged = false;
			break;
		}
		// Returning true takes the rest of the gesture from the ListView and sends it to
		// onTouchEvent here.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Claiming ACTION_DOWN is what lets this view get the later moves when no child took
			// the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mIsBeingDragged) {
				// 列表没接的手势（比如列表为空）在这里判断方向
				float dy = ev.getY() - mDownY;
				if (Math.abs(dy) > mTouchSlop) {
					mPullTop = dy > 0;
					mIsBeingDragged = true;
					mDownY = ev.getY();
				}
				return true;
			}
			// Halving gives resistance. For example, a 120 px drag down on the top side pulls 60
			// px.
			float offset = (ev.getY() - mDownY) / RESISTANCE;
			int pull = (int) (mPullTop ? offset : -offset);
			// Reversing past the start point stops at 0 rather than pulling out the other side.
			setPullHeight(pull < 0 ? 0 : pull);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				int full = mPullTop ? getHeaderHeight() : getFooterHeight();
				// A pull exactly equal to the full height also starts a refresh.
				if (mPullHeight >= full) {
					// 拉够了：停在完整高度上刷新
					mRefreshing = true;
					smoothTo(full);
					if (mOnPullHeightChangeListener != null) {
						mOnPullHeightChangeListener.onRefreshing(mPullTop);
					}
				} else {
					smoothTo(0);
				}
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	private void setPullHeight(int pull) {
		mPullHeight = pull;
		// The content scrolls by a negative amount to reveal the header above it, and by a
		// positive amount to reveal the footer below it.
		scrollTo(0, mPullTop ? -pull : pull);
		if (mOnPullHeightChangeListener != null) {
			if (mPullTop) {
				mOnPullHeightChangeListener.onTopHeightChange(getHeaderHeight(),
						pull);
			} else {
				mOnPullHeightChangeListener.onBottomHeightChange(
						getFooterHeight(), pull);
			}
		}
	}

	/**
	 * 从当前拉出的高度动画到 target，过程中照样通知高度变化
	 */
	private void smoothTo(int target) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// The animation starts from the current height, so it continues smoothly from where a drag
		// or an earlier animation stopped.
		mAnimator = ValueAnimator.ofInt(mPullHeight, target);
		mAnimator.setDuration(SCROLL_DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setPullHeight((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	/**
	 * 拉出高度变化和进入刷新的回调
	 */
	public interface OnPullHeightChangeListener {
		/** 顶部拉出 pullHeight，顶部视图高 headerHeight */
		public void onTopHeightChange(int headerHeight, int pullHeight);

		/** 底部拉出 pullHeight，底部视图高 footerHeight */
		public void onBottomHeightChange(int footerHeight, int pullHeight);

		/** 松手进入刷新，isTop 为 true 是顶部下拉刷新，否则是底部加载更多 */
		public void onRefreshing(boolean isTop);
	}
}
