/*
 * Shows the pictures or the video of a dream entry, passed in as a JSON list under the "entity"
 * extra. The type of the first element picks the fragment. A type of 1 builds a ShowPagerFragment
 * that holds every element's URL in list order. Any other value builds a VideoFragment that plays
 * only the first element's URL. Both fragments get their data through public fields before being
 * added to the content frame in one transaction.
 */
package com.galnotia.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotia.activity.BaseActivity;
import com.galnotia.enity.Sub_DreamPictureVideo;
import com.galnotia.fragment.ShowPagerFragment;
import com.galnotia.fragment.VideoFragment;

import java.util.List;

public class DreamShowDialogActivity extends BaseActivity {
	private List<Sub_DreamPictureVideo> entity ;
	private FrameLayout mFrameLayout; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dream_show_dialog);
		FragmentManager manager = this.getSupportFragmentManager() ;
		FragmentTransaction transaction = manager.beginTransaction() ;
		((ImageView) this.findViewById(R.id.break_img)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DreamShowDialogActivity.this.onBackPressed() ;
			}
		});
		Gson gson = new Gson() ;
		// The extra must hold a non-empty list, since entity.get(0) is read right after.
		entity = gson.fromJson(this.getIntent().getStringExtra("entity"),new TypeToken<List<Sub_DreamPictureVideo>>(){}.getType()) ;
		mFrameLayout = (FrameLayout) this.findViewById(R.id.content) ;
		if (entity.get(0).getType() == 1) {
			ShowPagerFragment mFragment = new ShowPagerFragment() ;
			// Every element is added, whatever its own type; only the first element's type was
			// checked.
			for(Sub_DreamPictureVideo video : entity){
				mFragment.mPaths.add(video.getUrl()) ;
			}
			transaction.add(mFrameLayout.getId(), mFragment, "fragment") ;
		} else {
			VideoFragment mVideoFragment = new VideoFragment() ;
			// The stored URL is a relative path, joined here to the video host prefix.
			mVideoFragment.url = "http://video.media-host.example/"+entity.get(0).getUrl() ;
			transaction.add(mFrameLayout.getId(), mVideoFragment, "fragment") ;
		}
		transaction.commit() ;
	}
}
