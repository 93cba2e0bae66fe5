/*
 * Shows Sub_DreamReward entries in dashang_item rows with the nick name, the creation time and the
 * amount plus "咖贝". For state 3 only, the stata view gets the label "退回账户". Unlike the other
 * reward list, this one formats the time itself from the wrapped millisecond value instead of
 * through Timezhuan. A new row is inflated on every getView call, so a state label set for one row
 * never reaches another.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyDaShangAdapter extends BaseAdapter{

	private Context context;
	List<Sub_DreamReward> mDalist;
	
	public MyDaShangAdapter(Context context,List<Sub_DreamReward> mDalist){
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
		convertView=LayoutInflater.from(context).inflate(R.layout.dashang_item, null);
		TextView nickName=(TextView) convertView.findViewById(R.id.nickName);
		TextView nickTime=(TextView) convertView.findViewById(R.id.nickTime);
		TextView nickSum=(TextView) convertView.findViewById(R.id.nickSum);
		TextView nickStatic=(TextView) convertView.findViewById(R.id.stata);
		Sub_DreamReward mReward=mDalist.get(position);
		Timezhuan mTimezhuan = new Timezhuan();
		// getCreateTime must have the wrapped form; otherwise substring or Long.parseLong throws
		// out of getView.
		SimpleDateFormat sd;
		// the creation time is wrapped, e.g. "/Date(<millis>+0800)/"; take out the millis
		final long lcc = Long.parseLong(mReward.getCreateTime().substring(6,
				mReward.getCreateTime().length() - 7));
		// The offset part is dropped, and the format below renders the instant in the device's
		// default time zone.
		final Date date = new Date(lcc);
		// "HH" is the 24-hour clock, so 14:05 shows as 14:05.
		sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String gettime = sd.format(date);
		nickTime.setText(gettime);
		nickName.setText(mReward.getNickName());
		nickSum.setText(mReward.getAmount() + "咖贝");
		// Only state 3 changes the label and background; for any other state the stata view keeps
		// what the freshly inflated layout gives it.
		if(mReward.getState()==3){
			nickStatic.setText("退回账户");
			nickStatic.setBackgroundResource(R.drawable.show_ing);
		}
		return convertView;
	}

}
