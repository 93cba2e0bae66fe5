/*
 * Lists Cos_Dream items as my_show_list_item rows showing the name, the creation day and a state
 * label. Every getView call inflates a new row and ignores convertView, so no text or background
 * from an earlier row can carry over. This is why the state backgrounds below need no reset
 * branch.
 */
package com.galnotia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnotia.enity.Cos_Dream;
import com.galnotia.main.R;

import java.util.List;

public class HistoryDreamAdapter extends BaseAdapter{
	Context context;
	List<Cos_Dream> hislist;
	
	public HistoryDreamAdapter(Context context,List<Cos_Dream> hislist){
		this.context=context;
		this.hislist=hislist;
	}
	
	@Override
	public int getCount() {
		return hislist.size();
	}

	@Override
	public Object getItem(int position) {
		return hislist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView=LayoutInflater.from(context).inflate(R.layout.my_show_list_item, null);
		TextView item_name=(TextView) convertView.findViewById(R.id.item_name);
		TextView item_date=(TextView) convertView.findViewById(R.id.item_date);
		TextView item_ststa=(TextView) convertView.findViewById(R.id.item_ststa);
		item_name.setText(hislist.get(position).getName());
		// Only the part before the first space is kept: a value with no space is shown whole, and
		// an empty string stays empty.
		item_date.setText(hislist.get(position).getCreateTime().split(" ")[0]);
		// State 1 gives "进行中", state 2 gives "成功", and any other value, such as 0 or 3, gives
		// "失败".
		item_ststa.setText(hislist.get(position).getState()==1? "进行中":hislist.get(position).getState()==2? "成功":"失败");
		// Only states 1 and 2 change the background; every other state keeps the layout's own.
		if(hislist.get(position).getState()==2){
			item_ststa.setBackgroundResource(R.drawable.show_code);
		}
		if(hislist.get(position).getState()==1){
			item_ststa.setBackgroundResource(R.drawable.show_ing);
		}
		return convertView;
	}
	class ViewHolder {
	}

}
