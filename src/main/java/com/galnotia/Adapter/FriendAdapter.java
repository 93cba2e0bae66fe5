/*
 * Fills friend_item rows from Friend objects, with the user name in fname and the getRegTime
 * value, formatted through Timezhuan, in ftime. A recycled convertView is reused when the list
 * offers one. Because no holder is kept, the two TextViews are looked up afresh on each call.
 */
package com.galnotia.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnotia.enity.Friend;
import com.galnotia.main.R;
import com.galnotia.untile.Timezhuan;

import java.util.List;

public class FriendAdapter extends BaseAdapter{

	Context context;
	List<Friend> mFlist;
	
	public FriendAdapter(Context context,List<Friend> mFlist){
		this.context=context;
		this.mFlist=mFlist;
	}
	
	@Override
	public int getCount() {
		return mFlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mFlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The lint warning about inflating with a null parent is suppressed; the ListView gives the
	 * row's root its layout params when it adds the row.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.friend_item, null);
		}
		TextView fname=(TextView) convertView.findViewById(R.id.fname);
		TextView ftime=(TextView) convertView.findViewById(R.id.ftime);
		Friend fname_item=mFlist.get(position);
		Timezhuan getTime=new Timezhuan();
		// +"" makes the name a String whatever type getUserName returns.
		fname.setText(fname_item.getUserName()+"");
		ftime.setText(getTime.getTime(fname_item.getRegTime()));
		return convertView;
	}

}
