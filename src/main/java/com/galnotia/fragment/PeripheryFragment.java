/*
 * Supplies no view and no setup: setFragmentView returns null.
 */
package com.galnotia.fragment;

import android.view.View;

public class PeripheryFragment extends BaseFragment {

	@Override
	protected void initView(View v) {
	}

	@Override
	protected View setFragmentView() {
		return null;
	}
}
