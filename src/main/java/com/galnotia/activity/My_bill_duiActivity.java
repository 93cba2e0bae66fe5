/*
 * Gives BillPageActivity the layout, the exchange-record request code, the Gson type
 * List<Duihuanjilu> and a Bill_duihuanAdapter; paging and pull refresh come from the base class.
 */
package com.galnotia.activity;

import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.Bill_duihuanAdapter;
import com.galnotia.enity.Duihuanjilu;
import com.galnotia.enity.URL_number;
import com.galnotia.main.R;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 账单的兑换标签：兑换记录(310)
 */
public class My_bill_duiActivity extends BillPageActivity<Duihuanjilu> {

	@Override
	protected int layoutId() {
		return R.layout.activity_my_bill_dui;
	}

	@Override
	protected String code() {
		return URL_number.GET_DUIHUAN;
	}

	@Override
	protected Type listType() {
		// The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
		// build Duihuanjilu objects instead of maps.
		return new TypeToken<List<Duihuanjilu>>() {
		}.getType();
	}

	@Override
	protected BaseAdapter newAdapter(List<Duihuanjilu> list) {
		return new Bill_duihuanAdapter(this, list);
	}
}
