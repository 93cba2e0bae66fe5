/*
 * Shows the fragment_null layout and sets up no views or listeners in initView.
 */
package com.galnotia.fragment;

import android.view.View;

import com.galnotia.main.R;

public class WheiFragment extends BaseFragment {

	@Override
	protected void initView(View view) {
		
	}

	@Override
	protected View setFragmentView() {
		return getView(R.layout.fragment_null);
	}

}
