/*
 * RecyclerView adapter that shows TopEntity entries as user_list_item cells, each with a head
 * image and a nick name, and opens PersonPagerActivity for the tapped entry. onCreateViewHolder
 * inflates a cell and stores its two views in the ViewHolder. onBindViewHolder then loads the
 * image through ImageUtil.DownImage with the options from getOption, sets the name and installs a
 * click listener. The inflater is created in the constructor only for a non-null context, so a
 * context must be supplied before any cell is created.
 */
package com.galnotia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotia.enity.TopEntity;
import com.galnotia.main.PersonPagerActivity;
import com.galnotia.main.R;
import com.galnotia.untile.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{
	private LayoutInflater mInflater;
	private Context mContext;
	private List<TopEntity> mDatas;
	public GalleryAdapter(Context context,List<TopEntity> datas1)
	{
		mContext=context;
		
		if(context!=null){
			mInflater = LayoutInflater.from(context);
		}
		this.mDatas=datas1;
	}
	@Override
	public int getItemCount()
	{
		return mDatas.size();
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
		// Passing the parent with attachToRoot false gives the cell the parent's layout params and
		// leaves the attaching to RecyclerView.
		View view = mInflater.inflate(R.layout.user_list_item, viewGroup,
				false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.mImg = (ImageView) view.findViewById(R.id.user_img);
		viewHolder.mTxt = (TextView) view.findViewById(R.id.user_name);
		return viewHolder;
	}
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int  i)
	{	
		ImageUtil.DownImage(mDatas.get(i).getHeadImg(), viewHolder.mImg, getOption());
		viewHolder.mTxt.setText(mDatas.get(i).getNickName());
		// Each bind sets a new listener, which replaces the one from the cell's earlier entry and
		// captures the bound index i.
		viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(mContext,PersonPagerActivity.class);
				// The user id travels as a String extra under "userId", so the receiving screen
				// must read it as text.
				intent.putExtra("userId",mDatas.get(i).getUserID()+"");
				mContext.startActivity(intent);
			}
		});
		 
	}
	/**
	 * A new options object is built on every call. RGB_565 uses two bytes per pixel instead of
	 * four and has no alpha. resetViewBeforeLoading blanks a reused ImageView before the new load,
	 * and the loaded bitmap fades in over 200 ms.
	 */
	public DisplayImageOptions  getOption(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loding)// 设置图片在下载期间显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new
						FadeInBitmapDisplayer(200)).build();
		return options;
	}
	 public static class ViewHolder extends RecyclerView.ViewHolder{
         ImageView mImg;
         TextView  mTxt;
        public ViewHolder(View itemView)
        {
          super(itemView);
        }
    }
}
