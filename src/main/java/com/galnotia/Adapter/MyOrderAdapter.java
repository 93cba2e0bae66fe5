/*
 * Lists Order objects in order_item rows. Each row shows the first sale item's name, the order's
 * creation time via Timezhuan, the SalesID and a price. Rows are inflated once and their four
 * TextViews cached in a ViewHolder tag, so every bind sets all four again. Each order must hold at
 * least one entry in getSaleGoodsList, since get(0) on an empty list throws.
 */
package com.galnotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnotia.enity.Order;
import com.galnotia.enity.R_SalesGoods;
import com.galnotia.main.R;
import com.galnotia.untile.Timezhuan;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter{
	Context context;
	List<Order> orderlist;
	
	
	public MyOrderAdapter(Context context, List<Order> orderlist) {
		super();
		this.context = context;
		this.orderlist = orderlist;
	}

	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		  if(convertView==null){
			  convertView = LayoutInflater.from(context).inflate(
		              R.layout.order_item, null);
		        holder = new ViewHolder();
		        holder.shopname = (TextView) convertView.findViewById(R.id.shopname);
		        holder.shoptime = (TextView) convertView.findViewById(R.id.shoptime);
		        holder.shoporder = (TextView) convertView.findViewById(R.id.shoporder);
		        holder.shopcount = (TextView) convertView.findViewById(R.id.pic_money);
		        convertView.setTag(holder);
		  }else{
		        holder = (ViewHolder) convertView.getTag();
		        }
		  Order order_item=orderlist.get(position);
		  final Timezhuan  time = new Timezhuan();
		  holder.shoptime.setText(time.getTime(order_item.getCreateTime()));
		  holder.shopname.setText(order_item.getSaleGoodsList().get(0).getName());
		  // SalesID becomes text with +"" rather than going to setText(int), which treats an int
		  // as a resource id.
		  holder.shoporder.setText(order_item.getSalesID()+"");
		  // The first item alone decides the price. A positive price shows as money with "元", so
		  // 12.5 gives "12.5元". Zero or less falls back to the item's CaBei value with "咖贝", so a
		  // price of 0 with CaBei 40 gives "40咖贝".
		  if(order_item.getSaleGoodsList().get(0).getPrice()>0){
		  holder.shopcount.setText(order_item.getSaleGoodsList().get(0).getPrice()+"元");
		  }else{
		  holder.shopcount.setText(order_item.getSaleGoodsList().get(0).getCaBei()+"咖贝");
		  }
		return convertView;
	}
	/**
	 * Keeps the four row views together so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView shopname,shoptime,shoporder,shopcount;
	}

}
