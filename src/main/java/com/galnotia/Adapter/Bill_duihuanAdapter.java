/*
 * Lists Duihuanjilu records in a ListView with the same zhangdan_item layout and time/moeny views
 * as the Chongzhijilu bill list, but fills the time from each record's exchange time. The
 * constructor keeps the caller's list, and getCount reads its size on every call. Each row is
 * inflated once, and its two TextViews are kept in a ViewHolder tag for reuse.
 */
package com.galnotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnotia.enity.Duihuanjilu;
import com.galnotia.main.R;
import com.galnotia.untile.Timezhuan;

import java.util.List;

public class Bill_duihuanAdapter extends BaseAdapter{
	Context context;
	List<Duihuanjilu> duilist;
	
	
	
	public Bill_duihuanAdapter(Context context, List<Duihuanjilu> duilist) {
		super();
		this.context = context;
		this.duilist = duilist;
	}

	@Override
	public int getCount() {
		return duilist.size();
	}

	@Override
	public Object getItem(int position) {
		return duilist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		  // Only a freshly inflated row needs findViewById; recycled rows get their holder back
		  // from getTag, so the tag must be set before the row is returned.
		  if(convertView==null){
			  convertView = LayoutInflater.from(context).inflate(
		              R.layout.zhangdan_item, null);
			  
		        holder = new ViewHolder();
		        holder.time = (TextView) convertView.findViewById(R.id.time);
		        holder.moeny = (TextView) convertView.findViewById(R.id.moeny);
		        convertView.setTag(holder);
		  }else{
		        holder = (ViewHolder) convertView.getTag();
		        }
		  Duihuanjilu duilist_item=duilist.get(position);
		  Timezhuan getTime=new Timezhuan();
		  holder.time.setText(getTime.getTime(duilist_item.getExchangeTime()));
		  // The amount is made into a String with +"" rather than handed to setText(int), which
		  // treats an int as a resource id.
		  holder.moeny.setText(duilist_item.getAmount()+"");
		return convertView;
	}
	class ViewHolder {
		TextView time;
		TextView moeny;
	}

}
