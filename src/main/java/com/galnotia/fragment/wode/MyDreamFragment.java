/*
 * Shows the user's current dream entry or, when the server reports none, an add-dream prompt, and
 * embeds a SupportUserFragment below. initView finds the views, adds the child fragment, sets the
 * click handlers and starts a SupportMeAsy query, and onResume starts another. The query posts the
 * user id, parses the Data array into homePageList and switches which panel is visible. The
 * entry's click handler reads the first parsed dream to open its show screen, so it depends on a
 * completed query.
 */
package com.galnotia.fragment.wode;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.activity.MainActivity;
import com.galnotia.enity.Cos_Dream;
import com.galnotia.enity.Sub_DreamPictureVideo;
import com.galnotia.enity.URL_number;
import com.galnotia.fragment.BaseFragment;
import com.galnotia.fragment.SupportUserFragment;
import com.galnotia.main.HistoryDreamActivity;
import com.galnotia.main.MyDreamShowActivity;
import com.galnotia.main.R;
import com.galnotia.untile.AnimCommon;
import com.galnotia.untile.HttpIntent;
import com.galnotia.untile.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDreamFragment extends BaseFragment {

	// 立即添加梦想
	private Button mAddDream;
	// 我的梦想秀入口
	private RelativeLayout myshowlinear;
	// 梦想历史记录
	private RelativeLayout dream_history;
	// 没梦想时展示
	private RelativeLayout addShowLin;
	// 用户ID
	private String userId;
	private TextView mMxTitle;
	private FrameLayout frameLayout;
	/**
	 * Replaced as a whole by each ReturnCode "0" response; index 0 is the dream that is shown and
	 * opened.
	 */
	private List<Cos_Dream> homePageList = new ArrayList<Cos_Dream>();

	@Override
	protected View setFragmentView() {
		return getView(R.layout.activity_my_show);
	}

	@Override
	protected void initView(View view) {

		mAddDream = (Button) view.findViewById(R.id.soon_add_dream);
		myshowlinear = (RelativeLayout) view.findViewById(R.id.myshowlinear);
		dream_history = (RelativeLayout) view.findViewById(R.id.dream_history);
		addShowLin = (RelativeLayout) view.findViewById(R.id.addmengxiang_btn);
		mMxTitle = (TextView) view.findViewById(R.id.mx_title);

		frameLayout = (FrameLayout) view.findViewById(R.id.fragmentcontent);
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		// Each initView call adds another SupportUserFragment into the frame under the tag
		// "Fragment".
		transaction.add(frameLayout.getId(), new SupportUserFragment(),
				"Fragment");
		transaction.commit();

		// 跳到主界面第三个标签
		mAddDream.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				// Restarts MainActivity with tabcheck "3" and finishes this activity, so
				// MainActivity takes its place.
				intent.putExtra("tabcheck", "3");
				startActivity(intent);
				getActivity().finish();
			}
		});
		
		//点击进入梦想秀界面
		myshowlinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AnimCommon.set(R.anim.translate_anim_right,
						R.anim.translate_anim_top);
				Intent intent = new Intent(getActivity(), MyDreamShowActivity.class);
				intent.putExtra("dreamID",
						String.valueOf(homePageList.get(0).getDreamID()));
				intent.putExtra("userID", UserUtil.getUserId(getActivity()));
				// A url extra is added only when the first media item of the first dream has type
				// 2.
				if (homePageList.get(0).getPicVid().size() > 0
						&& homePageList.get(0).getPicVid().get(0).getType() == 2) {
					intent.putExtra("url", homePageList.get(0).getPicVid()
							.get(0).getUrl());
				}
				startActivity(intent);
			}
		});
		
		//梦想历史
		dream_history.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AnimCommon.set(R.anim.translate_anim_right,
						R.anim.translate_anim_top);
				Intent intent = new Intent(getActivity(),
						HistoryDreamActivity.class);
				startActivity(intent);
			}
		});

		// 查询用户是否有梦想
		SupportMeAsy smAsy = new SupportMeAsy();
		// Only the first parameter, the URL, is read by doInBackground.
		smAsy.execute(URL_number.GET_USERMENG_URL, null, null);

	}

	private class SupportMeAsy extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Posts the user id as the only form field, and the raw response string goes to
			// onPostExecute.
			map.put("userid", UserUtil.getUserId(getActivity()));
			return HttpIntent.postHttp(params[0], map);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.e("TAG", "我的梦想秀=" + result);
			Gson gson = new Gson();
			try {
				JSONObject resultMsg = new JSONObject(result);
				// Any other ReturnCode shows the add prompt and hides the entry.
				if (resultMsg.getString("ReturnCode").equals("0")) {
					JSONArray listProducts = resultMsg.getJSONArray("Data");
					homePageList = gson.fromJson(listProducts.toString(),
							new TypeToken<List<Cos_Dream>>() {
							}.getType());
					// When the code is "0" but the list is empty, neither panel's visibility is
					// changed.
					if (homePageList.size()>0) {
						addShowLin.setVisibility(View.GONE);
						myshowlinear.setVisibility(View.VISIBLE);
						mMxTitle.setText(homePageList.get(0).getName());
					}
				} else {
					addShowLin.setVisibility(View.VISIBLE);
					myshowlinear.setVisibility(View.GONE);
				}

			} catch (JSONException e1) {
				// Malformed JSON is only logged, and the panels keep their previous state.
				e1.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onResume() {
		// Requerying on every resume lets changes made in the activities opened from here show on
		// return; the first display runs a query from both initView and here.
		new SupportMeAsy().execute(URL_number.GET_USERMENG_URL, null, null);
		super.onResume();
	}

}
