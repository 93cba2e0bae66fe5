/*
 * Feeds a ListView with Chongzhijilu records, one zhangdan_item row each, showing the record's pay
 * time and amount. The constructor keeps the caller's list itself, and getCount and getView read
 * it on every call, so rows follow what the list holds at that moment. getItemId is simply the row
 * position. On first inflation getView stores the two TextViews in a ViewHolder and reuses them
 * for recycled rows.
 */
package com.galnotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnotia.enity.Chongzhijilu;
import com.galnotia.main.R;
import com.galnotia.untile.Timezhuan;

import java.util.List;

public class Bill_chonzhiAdapter extends BaseAdapter{
	Context context;
	List<Chongzhijilu> duilist;
	
	
	public Bill_chonzhiAdapter(Context context,List<Chongzhijilu> duilist) {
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
		  // A null convertView means there is no row to recycle, so one is inflated and its
		  // lookups are stored in the tag; a recycled row already carries its holder.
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
		  Chongzhijilu  duilist_item=duilist.get(position);
		  Timezhuan getTime=new Timezhuan();
		  // Timezhuan.getTime turns the raw pay time into the text shown.
		  holder.time.setText(getTime.getTime(duilist_item.getPayTime()));
		  // Appending "" turns the amount into a String, which keeps it away from setText(int),
		  // the overload that reads its argument as a string resource id.
		  holder.moeny.setText(duilist_item.getAmount()+"");
		return convertView;
	}
	class ViewHolder {
		TextView time;
		TextView moeny;
	}
	

}
