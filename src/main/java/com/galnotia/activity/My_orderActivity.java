/*
 * Supplies the order tab's hooks to BillPageActivity<Order>: its layout, the code "118", the Gson
 * list type and a MyOrderAdapter. The four overrides keep no state of their own.
 */
package com.galnotia.activity;

import android.widget.BaseAdapter;

import com.google.gson.reflect.TypeToken;
import com.galnotia.Adapter.MyOrderAdapter;
import com.galnotia.enity.Order;
import com.galnotia.main.R;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 账单的订单标签：我的订单(118)
 */
public class My_orderActivity extends BillPageActivity<Order> {

	@Override
	protected int layoutId() {
		return R.layout.activity_my_order;
	}

	@Override
	protected String code() {
		return "118";
	}

	@Override
	protected Type listType() {
		// The anonymous TypeToken subclass keeps the generic List<Order> type at runtime, which a
		// plain List.class could not carry.
		return new TypeToken<List<Order>>() {
		}.getType();
	}

	@Override
	protected BaseAdapter newAdapter(List<Order> list) {
		return new MyOrderAdapter(this, list);
	}
}
