/*
 * Binds Cos_Dream items to dream_show_item rows: a cover image, the name, the description, the
 * getMinimumValue number and a round progress bar for the raise percentage. It extends
 * BaseKFAdapter, whose getOption supplies the image-loading options passed to ImageUtil.DownImage.
 * Each row is inflated once and its five views cached in a ViewHolder held in the row's tag. Every
 * field must therefore be rewritten on each bind, because a recycled row still shows the earlier
 * dream's values.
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
import com.galnotia.untile.ListRoundProgressBar;

import java.util.List;

public class Dream_showAdapter  extends BaseKFAdapter{

	  Context context;
	  List<Cos_Dream> dream_list;
	  
	  /**
	   * The list comes first and the context second, the reverse of the other list adapters here.
	   */
	  public Dream_showAdapter(List<Cos_Dream> dream_list ,Context context) {
		this.context = context;
		this.dream_list = dream_list;
	}

	@Override
	public int getCount() {
		return dream_list.size();
	}

	@Override
	public Object getItem(int position) {
		return dream_list.get(position);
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
		              R.layout.dream_show_item, null);
			  
		        holder = new ViewHolder();
		        holder.dream_img = (ImageView) convertView.findViewById(R.id.dream_img);
		        holder.dream_name = (TextView) convertView.findViewById(R.id.dream_name);
		        holder.dream_user_content = (TextView)convertView.findViewById(R.id.dream_user_content);
		        holder.kabeiText=(TextView) convertView.findViewById(R.id.kabeiText);
		        holder.progressBar = (ListRoundProgressBar) convertView.findViewById(R.id.rouud);
		      
		        convertView.setTag(holder);
		  }else{
		        holder = (ViewHolder) convertView.getTag();
		        }
		  Cos_Dream dream_show =dream_list.get(position);
		  String imgpath=dream_show.getCover();
		  
		  // The bar's scale is fixed at 100 so the raise percentage can be used directly as its
		  // progress.
		  holder.progressBar.setMax(100);
		  // The cast to int drops any fraction, so a percentage of 45.8 shows as 45.
		  int pro=(int) (dream_show.getRaisePercent());
		  holder.progressBar.setProgress(pro);
		  // postInvalidate schedules a redraw of the custom bar after its max and progress change,
		  // and it may also be called off the UI thread.
		  holder.progressBar.postInvalidate();
		  
		 
		  // An empty cover clears the image (and ends a load still running for the row's earlier
		  // dream), so a recycled row does not keep another dream's cover.
		  ImageUtil.DownImage(imgpath, holder.dream_img ,  getOption());
		  holder.dream_name.setText(dream_show.getName());
		  holder.dream_user_content.setText(dream_show.getDescribe());
		  // +"" turns the value into text instead of calling setText(int), which would look up a
		  // string resource.
		  holder.kabeiText.setText(dream_show.getMinimumValue()+"");
		  
		  
		return convertView;
	}

	
	/**
	 * Holds the row's five views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView dream_img;
		TextView dream_name;
		TextView dream_user_content;
		TextView kabeiText;
		ListRoundProgressBar progressBar;
	}
}
