/*
 * Stand-in for the support library's RecyclerView (android.support.v7 is not served): a small
 * working replacement that makes one item view per adapter item and lays them out, scrollable,
 * in the layout manager's orientation (vertical without one).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {
	private LinearLayoutManager mLayout;
	private Adapter<?> mAdapter;
	private ItemAnimator mItemAnimator;

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLayoutManager(LinearLayoutManager layout) {
		mLayout = layout;
		fill();
	}

	public void setAdapter(Adapter<?> adapter) {
		mAdapter = adapter;
		fill();
	}

	public void setItemAnimator(ItemAnimator animator) {
		mItemAnimator = animator;
	}

	private void fill() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		// With no layout manager this stub still lays items out vertically; the library's
		// RecyclerView shows nothing until one is set.
		int orientation = mLayout == null ? LinearLayoutManager.VERTICAL : mLayout.getOrientation();
		FrameLayout scroller = orientation == LinearLayoutManager.HORIZONTAL
				? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
		LinearLayout items = new LinearLayout(getContext());
		items.setOrientation(orientation);
		addItems(mAdapter, items);
		scroller.addView(items);
		addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private static <VH extends ViewHolder> void addItems(Adapter<VH> adapter, LinearLayout items) {
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// One new holder per item, all at once, view type always 0; the library uses
			// getItemViewType and reuses holders for visible rows.
			VH holder = adapter.onCreateViewHolder(items, 0);
			adapter.onBindViewHolder(holder, i);
			items.addView(holder.itemView);
		}
	}

	public static abstract class Adapter<VH extends ViewHolder> {
		public abstract int getItemCount();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);
	}

	public static abstract class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public static abstract class ItemAnimator {
	}
}
