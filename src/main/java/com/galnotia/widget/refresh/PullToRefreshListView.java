/*
 * A ListView that grows a header row when pulled down at the top and a footer margin when pushed
 * up at the bottom, and reports refresh and load-more requests to a PullAndRefreshListener.
 * onTouchEvent turns finger movement, damped by OFFSET_RADIO, into header height or footer bottom
 * margin. On release it checks these against a threshold to start a refresh or a load. Animators
 * then spring the header or footer back. mPullRefreshing and mPullLoading stay set until the
 * caller's stopRefresh or stopLoadMore, and they block repeat triggers. OnListChange separately
 * hears each change of finger direction.
 */
package com.galnotia.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnotia.main.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 顶部有一行自己的头（pull_listview_header），它总在列表里（不能刷新时只是不显示内容），
 * 所以条目的 position 要减去这一行（还有调用者自己 addHeaderView 加的头）；
 * 底部是 PullToRefreshFooter，第一次 setAdapter 时加上。
 */
public class PullToRefreshListView extends ListView {

	/** 头部状态 */
	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_REFRESHING = 2;

	private final static String PULL_TO_REFRESH = "下拉刷新";
	private final static String RELEASE_TO_REFRESH = "松开刷新数据";
	private final static String REFRESHING = "正在加载中";

	/** 回弹时间(ms) */
	private final static int SCROLL_DURATION = 400;
	/** 底部拉出超过这个高度(px)松手就加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/** 手指移动距离与拉出距离之比，拉起来有阻力感 */
	private final static float OFFSET_RADIO = 1.8f;
	private final static int ROTATE_ANIM_DURATION = 180;

	/**
	 * -1 means no finger position is recorded; it is set on release and read again on the next
	 * event.
	 */
	private float mLastY = -1;
	/** 头部、底部的回弹动画 */
	private ValueAnimator mHeaderAnimator;
	private ValueAnimator mFooterAnimator;

	/** 列表里的头一行；里面的 mHeaderLayout 的高度就是拉出来的高度 */
	private LinearLayout mHeaderView;
	/**
	 * Its LayoutParams height, not its measured height, is the pulled-out height that the getter
	 * and setter below read and write.
	 */
	private View mHeaderLayout;
	private View mHeaderContent;
	private TextView mHeaderHint;
	private ImageView mHeaderArrow;
	private View mHeaderProgress;
	/** 头部内容的完整高度，拉出超过它松手就刷新 */
	private int mHeaderViewHeight;
	private int mHeaderState = STATE_NORMAL;
	private Animation mRotateUpAnim;
	private Animation mRotateDownAnim;

	private PullToRefreshFooter mFooterView;
	/**
	 * Set by the first setAdapter; pushing up to load more is ignored until the footer is in the
	 * list.
	 */
	private boolean mIsFooterReady = false;

	private boolean mEnablePullRefresh = true;
	/**
	 * Stays true from the release that starts a refresh until stopRefresh; while set, pulling
	 * changes the height but not the header state.
	 */
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;

	private PullAndRefreshListener mListener;
	private OnListChange mOnListChange;
	/** 本次触摸中上一次报给 OnListChange 的方向：1 向下，-1 向上，0 还没报 */
	private int mLastDirection = 0;

	public PullToRefreshListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// 头部：外层一行，里面的布局高度从0开始，随手指拉出
		mHeaderView = new LinearLayout(context);
		mHeaderLayout = LayoutInflater.from(context).inflate(
				R.layout.pull_listview_header, null);
		// The header starts at height 0, so the row is in the list but takes no space until
		// pulled.
		mHeaderView.addView(mHeaderLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderLayout
				.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) mHeaderLayout
				.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderArrow = (ImageView) mHeaderLayout
				.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderLayout
				.findViewById(R.id.xlistview_header_progress);
		mHeaderHint.setText(PULL_TO_REFRESH);
		mHeaderProgress.setVisibility(View.INVISIBLE);
		// The up animation turns the arrow half a turn when the pull passes the threshold, and the
		// down animation turns it back; fillAfter keeps the arrow turned once each finishes.
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
		// 头部不算可点的条目，但它占一个 position
		addHeaderView(mHeaderView, null, false);

		// 底部：默认可以加载更多，点一下也加载
		mFooterView = new PullToRefreshFooter(context);
		mFooterView.setOnClickListener(mFooterClick);

		// 布局完成后取头部内容的高度
		mHeaderContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Only positive heights are stored. Until the content has been laid out
						// with a height, mHeaderViewHeight stays 0, and any pull of at least one
						// pixel counts as past the threshold.
						if (mHeaderContent.getHeight() > 0) {
							mHeaderViewHeight = mHeaderContent.getHeight();
						}
					}
				});
	}

	private OnClickListener mFooterClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			startLoadMore();
		}
	};

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，放在所有条目后面；它不是可点的条目
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否能下拉刷新；关掉时头部那一行还在（position照旧算它），只是不显示、拉不出来
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!mEnablePullRefresh) {
			mHeaderContent.setVisibility(View.INVISIBLE);
		} else {
			mHeaderContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 是否能上拉加载更多；关掉时隐藏底部，点它和上拉都不再加载
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Re-enabling clears any load still in progress, so the next pull or click can start a
			// new one.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(PullToRefreshFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(mFooterClick);
		}
	}

	/**
	 * 刷新结束，头部收回
	 */
	public void stopRefresh() {
		// A call while no refresh is running does nothing, so the header height is left alone.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多结束，底部回到"上拉加载更多"
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(PullToRefreshFooter.STATE_NORMAL);
		}
	}

	public void setPullAndRefreshListViewListener(PullAndRefreshListener l) {
		mListener = l;
	}

	public void setOnListChange(OnListChange onListChange) {
		mOnListChange = onListChange;
	}

	private void startLoadMore() {
		// 正在加载时不再重复触发
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(PullToRefreshFooter.STATE_LOADING);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private int getVisiableHeight() {
		// The height the layout params ask for, which the header has even before a layout pass
		// reflects it.
		return mHeaderLayout.getLayoutParams().height;
	}

	private void setVisiableHeight(int height) {
		// A push back up past zero would go negative; clamping keeps the header collapsed instead.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderLayout
				.getLayoutParams();
		lp.height = height;
		mHeaderLayout.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		// Returning on an unchanged state matters because every move event calls this, and running
		// again would restart the arrow animation each time.
		if (state == mHeaderState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mHeaderArrow.clearAnimation();
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgress.setVisibility(View.VISIBLE);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		case STATE_NORMAL:
			// The arrow only needs rotating back when it had been turned up in READY; coming out
			// of REFRESHING it was hidden, so its animation is just cleared.
			if (mHeaderState == STATE_READY) {
				mHeaderArrow.startAnimation(mRotateDownAnim);
			}
			if (mHeaderState == STATE_REFRESHING) {
				mHeaderArrow.clearAnimation();
			}
			mHeaderHint.setText(PULL_TO_REFRESH);
			break;
		case STATE_READY:
			mHeaderArrow.clearAnimation();
			mHeaderArrow.startAnimation(mRotateUpAnim);
			mHeaderHint.setText(RELEASE_TO_REFRESH);
			break;
		case STATE_REFRESHING:
			mHeaderHint.setText(REFRESHING);
			break;
		default:
			break;
		}
		mHeaderState = state;
	}

	private void updateHeaderHeight(float delta) {
		// The delta is already damped. For example, a 18 px finger move gives 10, so a visible
		// height of 40 becomes 50.
		setVisiableHeight((int) delta + getVisiableHeight());
		if (!mPullRefreshing) {
			if (getVisiableHeight() > mHeaderViewHeight) {
				setHeaderState(STATE_READY);
			} else {
				setHeaderState(STATE_NORMAL);
			}
		}
		// 拉的时候停在最上面
		setSelection(0);
	}

	/**
	 * 头部回弹：刷新中回到完整高度，否则收起
	 */
	private void resetHeaderHeight() {
		// A collapsed header needs no animation.
		int height = getVisiableHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header at or below full height is left where it is, and a taller one
		// springs back to full height. Otherwise the header collapses to 0. For example, with a
		// full height of 100 and refreshing, 150 animates to 100 and 80 stays at 80.
		if (mPullRefreshing && height <= mHeaderViewHeight) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		// Cancels a running spring-back so two animators do not write the height alternately.
		if (mHeaderAnimator != null) {
			mHeaderAnimator.cancel();
		}
		mHeaderAnimator = ValueAnimator.ofInt(height, finalHeight);
		mHeaderAnimator.setDuration(SCROLL_DURATION);
		mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setVisiableHeight((Integer) animation.getAnimatedValue());
			}
		});
		mHeaderAnimator.start();
	}

	private void updateFooterHeight(float delta) {
		// The footer's bottom margin serves as the pulled-out distance. For example, a margin of
		// 40 plus a damped delta of 15 gives 55, which is over PULL_LOAD_MORE_DELTA, so the footer
		// shows READY.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (!mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(PullToRefreshFooter.STATE_READY);
			} else {
				mFooterView.setState(PullToRefreshFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			if (mFooterAnimator != null) {
				mFooterAnimator.cancel();
			}
			mFooterAnimator = ValueAnimator.ofInt(bottomMargin, 0);
			mFooterAnimator.setDuration(SCROLL_DURATION);
			mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mFooterView.setBottomMargin((Integer) animation.getAnimatedValue());
				}
			});
			mFooterAnimator.start();
		}
	}

	/**
	 * 手指方向变了才通知一次：向下拉报 down，向上推报 up
	 */
	private void notifyListChange(float deltaY) {
		// A zero move is ignored, so a stationary finger does not reset or repeat the direction.
		if (mOnListChange == null || deltaY == 0) {
			return;
		}
		int direction = deltaY > 0 ? 1 : -1;
		if (direction == mLastDirection) {
			return;
		}
		mLastDirection = direction;
		if (direction > 0) {
			mOnListChange.down();
		} else {
			mOnListChange.up();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If the first event seen is not ACTION_DOWN, its position becomes the start point, so the
		// first move has a delta of 0 rather than a jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			// The direction is cleared for each new touch, so the first move in either direction
			// is reported.
			mLastDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			notifyListChange(deltaY);
			// Position 0 is the header row. Growing the header needs a downward move; once the
			// header is visible, upward moves are also taken, so the header shrinks again.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisiableHeight() > 0 || deltaY > 0)) {
				// 在最上面往下拉，拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && mIsFooterReady
					&& getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 在最下面往上推，拉出底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every other action, including UP and CANCEL, counts as release and clears the stored
		// finger position.
		default:
			// 松手
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only when none is running and the header was pulled past its
				// full height; resetHeaderHeight then keeps the header at full height while it
				// runs.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_REFRESHING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			// The footer springs back on release even when no load starts; startLoadMore itself
			// ignores a call while a load is running.
			if (mIsFooterReady && getLastVisiblePosition() == getCount() - 1) {
				if (mEnablePullLoad
						&& mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Each event also goes to the ListView, so the list scrolls normally when no pull applies.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface PullAndRefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * 手指在列表上改变移动方向时的回调
	 */
	public interface OnListChange {
		public void up();

		public void down();
	}
}
