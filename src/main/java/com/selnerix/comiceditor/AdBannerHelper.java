/*
 * Shows a 320x50 Amazon banner ad in the bottom-left corner of the activity's main FrameLayout.
 * init looks up the laymain container and the ihbanner image view and keeps both in static fields.
 * loadBanner then shows that image on top, registers the app key, and adds the ad view with its
 * listener before asking it to load an ad.
 */
package com.selnerix.comiceditor;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.selnerix.comiceditorlite.R;

public class AdBannerHelper {
	private static FrameLayout layout;
	static ImageView bannerView=null;
	public static void prepare() {
	}
	public static void init(Activity activity){
		prepare();
	      if (activity != null) {
	          layout = (FrameLayout) activity.findViewById(R.id.laymain);
			  bannerView = (ImageView)activity.findViewById(R.id.ihbanner);
	          loadBanner(activity);
	      }
	}
	private static void loadBanner(Activity activity) {
	  try{
	      if(bannerView!=null){
			  bannerView.setVisibility(View.VISIBLE);
			  bannerView.bringToFront();
		  }	  	
	  	  // Sizes are converted from dp to pixels and truncated, so at density 2.0 the ad box is
	  	  // 640x100 px with a 16 px margin on each side.
	  	  int hs=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
	  	  int ws=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, activity.getResources().getDisplayMetrics());
	  	  int m=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
	  	  final Handler adBannerHandler = new Handler();

	  	  FrameLayout.LayoutParams p=new FrameLayout.LayoutParams(ws,hs, Gravity.LEFT|Gravity.BOTTOM);
	  	  p.setMargins(m,m,m,m);

	      /* REPLACE WITH YOUR APP KEY */
	      AdRegistration.setAppKey("YOUR_AMAZON_APP_KEY");
	      
	      AdLayout adView = new AdLayout(activity, AdSize.SIZE_320x50);
	      // If init found no laymain view, layout is null and this call throws; the catch below
	      // handles it, so no ad is added.
	      layout.addView(adView, p);
	      adView.setTimeout(20000);
	      
	      final AdTargetingOptions adOptions = new AdTargetingOptions();

	      // Set the listener to be notified of ad events.
	      adView.setListener(new AdBannerListener(adBannerHandler, adView, adOptions));

	      // Make the adLayout load an ad.
	      adView.loadAd(adOptions);
	  } catch(Exception e){
		  // Any failure is only logged under the tag Ad, and String.valueOf turns a null message
		  // into the text null.
		  Log.e("Ad", String.valueOf(e.getMessage()));
	  }
	}
}
