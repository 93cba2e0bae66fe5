/*
 * Shows Sub_DreamReward entries in a ListView: each dashang_item row holds the nick name, the
 * creation time formatted through Timezhuan, and the amount followed by "咖贝". Recycled rows are
 * reused. Their three TextViews are still looked up again on every getView call and written into
 * instance fields, so those fields always point at the views of the last row bound.
 */
package com.galnotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnotia.enity.Sub_DreamReward;
import com.galnotia.main.R;
import com.galnotia.untile.Timezhuan;

import java.util.List;

public class DaShangAdapter extends BaseAdapter{

	private Context context;
	private TextView nickName;
	private TextView nickTime;
	private TextView nickSum;
	
	List<Sub_DreamReward> mDalist;
	
	public DaShangAdapter(Context context,List<Sub_DreamReward> mDalist){
		this.context=context;
		this.mDalist=mDalist;
	}

	@Override
	public int getCount() {
		return mDalist.size();
	}

	@Override
	public Object getItem(int position) {
		return mDalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.dashang_item, null);
		}
		// No ViewHolder is kept, so findViewById runs for every row shown, whether it was just
		// inflated or recycled.
		nickName=(TextView) convertView.findViewById(R.id.nickName);
		nickTime=(TextView) convertView.findViewById(R.id.nickTime);
		nickSum=(TextView) convertView.findViewById(R.id.nickSum);
		Sub_DreamReward mReward=mDalist.get(position);
		Timezhuan mTimezhuan=new Timezhuan();
		nickTime.setText(mTimezhuan.getTime(mReward.getCreateTime()));
		nickName.setText(mReward.getNickName());
		// The suffix is concatenated straight onto the number, so an amount of 20 shows as "20咖贝".
		nickSum.setText(mReward.getAmount()+"咖贝");
		return convertView;
	}
}
