/*
 * Puts a banner ad in the activity's adLayout, preferring a Google Mobile Ads banner and falling
 * back to an AppBrain banner. The constructor takes the Google path only when Play services report
 * success and the device runs API 10 or later. Otherwise, or when the Google ad fails to load,
 * hideGoogleAndShowAppBrain hides the Google view and adds the AppBrain banner once. The
 * activity's content view must already be set, since adLayout is looked up in the constructor.
 */
package aiuto.app.data;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import com.appbrain.AppBrain;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import in.meltetor.aiuto.R;

public class AdSetup {
    Activity activity;
    LinearLayout adLayout;
    AdView adView;
    AppBrainBanner appBrainBanner;
    
    /**
     * The container is made visible only after a Google ad arrives; a failed load switches to the
     * fallback banner.
     */
    AdListener adListener = new AdListener() {
        public void onAdLoaded(){
            adLayout.setVisibility(View.VISIBLE);
        }
        
        public void onAdFailedToLoad(int errorCode){
            hideGoogleAndShowAppBrain();
        }
    };
    
    BannerListener appBrainBannerListener = new BannerListener() {
        // With no AppBrain ad and the container visible, the banner is hidden; with an ad, it is
        // shown.
        public void onAdRequestDone(boolean adAvailable) {
            if(!adAvailable) {
                if(adLayout.getVisibility() == View.VISIBLE) {
                    if (appBrainBanner != null) {
                        appBrainBanner.setVisibility(View.GONE);
                    }
                }
            }
            else {
                appBrainBanner.setVisibility(View.VISIBLE);
            }
        }
        
        public void onClick() {
        }
    };
    
    public AdSetup(Activity mainActivity) {
        boolean hasAtLeastGinger;
        int playServices;
        
        activity = mainActivity;
        
        // AppBrain is initialised up front on both paths, because the fallback can be needed later
        // when a Google load fails.
        AppBrain.init(activity);
        adLayout = (LinearLayout) activity.findViewById(R.id.adLayout);
        
        playServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        hasAtLeastGinger = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1;
        
        if (playServices != ConnectionResult.SUCCESS || !hasAtLeastGinger) {
            hideGoogleAndShowAppBrain();
        }
        else {
            setUpGoogleAds();
        }
    }
    
    /**
     * Any existing AppBrain banner is detached from its listener and hidden before the Google view
     * is added, so its callbacks cannot change visibility.
     */
    private void setUpGoogleAds() {
        if (appBrainBanner != null) {
            appBrainBanner.setBannerListener(null);
            appBrainBanner.setVisibility(View.GONE);
        }
        
        adView = new AdView(activity);
        adView.setAdUnitId(Values.ADMOB_BANNER);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(adListener);
        adLayout.addView(adView);
        
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }
    
    /**
     * The Google view is hidden but stays in the layout. The AppBrain banner is added on the first
     * call only.
     */
    private void hideGoogleAndShowAppBrain() {
        if(adView != null) {
            adView.setVisibility(View.GONE);
        }
        
        if(appBrainBanner == null) {
            setUpAppBrainAds();
        }
    }
    
    /**
     * The listener is attached before requestAd, so the result reaches appBrainBannerListener.
     */
    private void setUpAppBrainAds() {
        appBrainBanner = new AppBrainBanner(activity);
        appBrainBanner.setBannerListener(appBrainBannerListener);
        adLayout.addView(appBrainBanner);
        appBrainBanner.requestAd();
    }
}
