/*
 * Binds a list of Zhichi items to rows inflated from zhichi_item, reusing recycled rows through a
 * ViewHolder kept in each row's tag. getView fills only the name and content text views from the
 * item at the row's position, while the count, the item and the id come straight from the list and
 * the position.
 */
package com.galnotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotia.enity.Zhichi;
import com.galnotia.main.R;

import java.util.List;

/**
 * 品牌支持列表的适配器
 * 
 * 
 */
public class ZhichiAdapter extends BaseAdapter {
	Context context;
	List<Zhichi> zhiList;

	public ZhichiAdapter(Context context, List<Zhichi> zhiList) {
		super();
		this.context = context;
		this.zhiList = zhiList;
	}

	@Override
	public int getCount() {

		return zhiList.size();
	}

	@Override
	public Object getItem(int position) {

		return zhiList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row id is the position itself, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the views are looked up once and
		// cached in the holder; a recycled row hands back its holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zhichi_item, null);
			holder = new ViewHolder();
			holder.zhiname = (TextView) convertView.findViewById(R.id.zhiname);
			holder.zhiconent = (TextView) convertView
					.findViewById(R.id.zhi_content);
			holder.zhisum = (TextView) convertView.findViewById(R.id.zhi_sum);
			holder.zhibang = (ImageView) convertView.findViewById(R.id.zhi_bang);
			holder.zhigo=(Button) convertView.findViewById(R.id.zhi_go);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Zhichi zhichi = zhiList.get(position);
		holder.zhiname.setText(zhichi.getZhiname());
		holder.zhiconent.setText(zhichi.getZhiconent());

		return convertView;
	}

	class ViewHolder {
		TextView zhiconent;
		TextView zhiname;
		TextView zhisum;
		ImageView zhibang;
		Button zhigo;
	}
}
