/*
 * Binds a list of Sub_Task objects to rows that show only each task's name. Row views are recycled
 * through a holder stored in the view's tag, so findViewById runs once per inflated row. The
 * constructor keeps the caller's list reference rather than copying it, so changes to that list
 * appear after notifyDataSetChanged.
 */
package com.galnotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnotia.enity.Sub_Task;
import com.galnotia.main.R;

import java.util.List;

/**
 * 任务列表：每行一个任务，点行领取奖励（点击由调用者处理）
 */
public class RenWuAdapter extends BaseAdapter {
	private Context context;
	private List<Sub_Task> tasklist;

	public RenWuAdapter(Context context, List<Sub_Task> tasklist) {
		this.context = context;
		this.tasklist = tasklist;
	}

	@Override
	public int getCount() {
		return tasklist.size();
	}

	@Override
	public Object getItem(int position) {
		return tasklist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so an id follows the position and not the task.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row gets a new holder; a recycled convertView already carries
		// one in its tag from an earlier call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.renwu_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(tasklist.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		TextView name;
	}
}
