/*
 * Stand-in for the support library's LinearLayoutManager (android.support.v7 is not served):
 * the orientation RecyclerView lays its items out in.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
	public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
	public static final int VERTICAL = LinearLayout.VERTICAL;
	private int orientation = VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	/**
	 * Invalid values are kept; LinearLayoutManager throws.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}
}
