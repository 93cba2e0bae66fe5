/*
 * Shows Cos_Dream items as shouye_item rows, each with a cover image loaded through
 * ImageUtil.DownImage and the dream's name and description. Like the other BaseKFAdapter subclass
 * here, it takes its image options from the inherited getOption. A row's three views are found
 * once when it is inflated and kept in a ViewHolder tag. Each bind rewrites all three, so a
 * recycled row shows only the current item.
 */
package com.galnotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotia.enity.Cos_Dream;
import com.galnotia.main.R;
import com.galnotia.untile.ImageUtil;

import java.util.List;

public class ShouyeAdapter extends BaseKFAdapter{
	Context context;
	List<Cos_Dream> dreamlist;
	
	/**
	 * Context comes first here, the reverse of the Cos_Dream show adapter's constructor.
	 */
	public ShouyeAdapter(Context context,List<Cos_Dream> dreamlist){
		this.context=context;
		this.dreamlist=dreamlist;
	}

	@Override
	public int getCount() {
		return dreamlist.size();
	}

	@Override
	public Object getItem(int position) {
		return dreamlist.get(position);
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
		              R.layout.shouye_item, null);
			  
		        holder = new ViewHolder();
		        holder.showimg = (ImageView) convertView.findViewById(R.id.showimg);
		        holder.dreamname = (TextView) convertView.findViewById(R.id.dreamname);
		        holder.dreamuser = (TextView)convertView.findViewById(R.id.dreamuser);
		        convertView.setTag(holder);
		  }else{
		        holder = (ViewHolder) convertView.getTag();
		        }
		  Cos_Dream shouye=dreamlist.get(position);
		 final  String imgpath=shouye.getCover();
		  
		  // An empty cover clears the image, so a reused row does not keep the previous row's image.
		  ImageUtil.DownImage(imgpath, holder.showimg ,  getOption());
		  holder.dreamname.setText(shouye.getName());
		  holder.dreamuser.setText(shouye.getDescribe());	  
		return convertView;
	}

	/**
	 * Caches one row's image and two text views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView showimg;
		TextView dreamname;
		TextView dreamuser;
	}

}
