package com.galnotia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnotia.enity.Cos_Goods;
import com.galnotia.fragment.wode.MyShoppingCartFragment;
import com.galnotia.main.R;
import com.galnotia.untile.ImageUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 购物车列表的适配器
 * 
 * 
 */
public class Wode_ShopcarAdapter extends BaseKFAdapter {
	Context context;
	FinalBitmap finalBitMap;
	List<Cos_Goods> goods;
	boolean selectAll = false;
	boolean fillPending = true;
	public static boolean allSelected = true;
	boolean recordChecks = true;

	/**
	 * The selectAll argument selects the whole-cart state: true means all positions are recorded when
	 * the first row is drawn, false means the selection is cleared. Each row is then drawn checked
	 * when its position is selected.
	 */
	public Wode_ShopcarAdapter(Context context, List<Cos_Goods> goods,
			Boolean selectAll) {
		this.context = context;
		this.goods = goods;
		this.selectAll = selectAll;
		if (!selectAll) {
			MyShoppingCartFragment.selectedPositions.clear();
		}
		finalBitMap = FinalBitmap.create(context);// 初始化图片装载
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		Cos_Goods my_shop = goods.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_shopcar_item, null);
			holder = new ViewHolder();
			holder.my_shop_img = (ImageView) convertView
					.findViewById(R.id.my_shop_img);
			holder.my_shop_content = (TextView) convertView
					.findViewById(R.id.my_shop_content);
			holder.my_shop_color = (TextView) convertView
					.findViewById(R.id.my_shop_color);
			holder.my_shop_size = (TextView) convertView
					.findViewById(R.id.my_shop_size);
			holder.my_shop_price = (TextView) convertView
					.findViewById(R.id.my_shop_price);
			holder.my_shop_num = (TextView) convertView
					.findViewById(R.id.my_shop_num);
			holder.car_shop_click = (CheckBox) convertView
					.findViewById(R.id.car_shop_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 图片加载
		ImageUtil.DownImage(my_shop.getCover(), holder.my_shop_img, getOption());
		holder.my_shop_content.setText(my_shop.getName());
		holder.my_shop_color.setText(my_shop.getStyle());
		holder.my_shop_size.setText(my_shop.getDiscription());
		holder.my_shop_price.setText("￥" + my_shop.getPrice());
		holder.my_shop_num.setText("x" + my_shop.getTotal());

		// 编辑的复选框监听
		holder.car_shop_click
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// recordChecks is false while the select-all pass is running, so the listener
							// does not add positions that the select-all loop already put in the
							// shared list.
							if (recordChecks) {
								MyShoppingCartFragment.selectedPositions.add(position);
							}
						} else {
							for (int i = 0; i < MyShoppingCartFragment.selectedPositions
									.size(); i++) {
								// Comparing with == works here because the listener's position is
								// an int, so the list element is unboxed before the comparison.
								if (MyShoppingCartFragment.selectedPositions.get(i) == position) {
									// Unchecking any single row also unchecks the shared
									// select-all box and sets allSelected to false.
									MyShoppingCartFragment.selectedPositions.remove(i);
									recordChecks = true;
									allSelected = false;
									MyShoppingCartFragment.allCheck.setChecked(false);
								}
							}
						}
					}
				});
		// This block runs on every getView call, after the listener is attached, so setChecked
		// below fires the listener for the row; recordChecks is false meanwhile, so a redrawn row only
		// shows its selection and does not change it.
		if (selectAll) {
			// fillPending makes the list fill once per select-all: for three goods the selectedPositions list becomes
			// 0, 1, 2 a single time, not again for each row drawn.
			if (fillPending) {
				MyShoppingCartFragment.selectedPositions.clear();
				for (int i = 0; i < goods.size(); i++) {
					MyShoppingCartFragment.selectedPositions.add(i);
				}
				fillPending = false;
			}

			recordChecks = false;
			allSelected = true;
			holder.car_shop_click.setChecked(MyShoppingCartFragment.selectedPositions.contains(position));
			recordChecks = true;
		} else {
			recordChecks = false;
			holder.car_shop_click.setChecked(MyShoppingCartFragment.selectedPositions.contains(position));
			fillPending = true;
			recordChecks = true;
		}

		return convertView;
	}

	/**
	 * Caches the row's child views so that recycled rows skip the findViewById lookups.
	 */
	public final class ViewHolder {
		ImageView my_shop_img;
		TextView my_shop_content;
		TextView my_shop_color;
		TextView my_shop_size;
		TextView my_shop_price;
		TextView my_shop_num;
		CheckBox car_shop_click;
	}

	class Item {
		private int id;
		private String name;
	}

}
