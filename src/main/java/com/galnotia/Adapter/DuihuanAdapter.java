/*
 * Lists Duihuanjilu records in its own duihaun_item layout: the exchange time, formatted by
 * Timezhuan, goes in duitime, and the KaBei value plus "咖贝" goes in duimoeny. The list stays with
 * the caller and is read on each getCount and getView. Each row view is inflated once, and its
 * TextViews are cached in a ViewHolder stored as the tag, which recycled rows read back.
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

public class DuihuanAdapter extends BaseAdapter{
	Context context;
	List<Duihuanjilu> duihuanlist;
	
	public DuihuanAdapter(Context context, List<Duihuanjilu> duihuanlist) {
		super();
		this.context = context;
		this.duihuanlist = duihuanlist;
	}

	@Override
	public int getCount() {
		return duihuanlist.size();
	}

	@Override
	public Object getItem(int position) {
		return duihuanlist.get(position);
	}

	/**
	 * Every row reports id 0, whatever its position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		  // Only freshly inflated rows look up duitime and duimoeny; recycled rows reuse the
		  // holder from their tag.
		  if(convertView==null){
			  convertView = LayoutInflater.from(context).inflate(
		              R.layout.duihaun_item, null);
		        holder = new ViewHolder();
		        holder.time = (TextView) convertView.findViewById(R.id.duitime);
		        holder.moeny = (TextView) convertView.findViewById(R.id.duimoeny);
		        convertView.setTag(holder);
		  }else{
		        holder = (ViewHolder) convertView.getTag();
		        }
		  Duihuanjilu duihuanjilu_time=duihuanlist.get(position);
		  Timezhuan time=new Timezhuan();
		  holder.time.setText(time.getTime(duihuanjilu_time.getExchangeTime()));
		  // The suffix is appended directly, so a KaBei value of 30 becomes "30咖贝".
		  holder.moeny.setText(duihuanjilu_time.getKaBei()+"咖贝");
		return convertView;
	}
	class ViewHolder {
		TextView time;
		TextView moeny;
	}

}
