/*
 * Shows a cached splash ad image, then hands control to the app's navigation when the ad times
 * out, is skipped or is tapped. Start requests passed in under "start_info" are kept in startInfos
 * and replayed by launchAndFinish, which every exit path calls. The timeout runnable is posted
 * with the ad's duration in seconds, removed in onPause and posted again from scratch in onResume,
 * so the full duration restarts whenever the screen comes back. When there is no current ad, or
 * its cached image is missing, layout setup goes straight to launchAndFinish without showing
 * anything.
 */
package cn.bd.magicbox;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bd.magicbox.abs.AbsActivity;
import cn.bd.magicbox.ads.tracking.AdTracker;
import cn.bd.magicbox.common.WebViewActivity;
import cn.bd.magicbox.db.AdDbHelper;
import cn.bd.magicbox.load.AdFileCache;
import cn.bd.magicbox.load.AdInfo;
import cn.bd.magicbox.util.ResourceUtils;
import cn.bd.magicbox.util.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdSplashActivity extends AbsActivity {

    private AdInfo adInfo;

    private ImageView splashView;

    /**
     * Pending start request bundles copied from the intent; null entries are dropped, so every
     * element is a non-null Bundle.
     */
    private List startInfos = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Posted as the ad timeout; onResume, onPause and the skip click all post or remove this one
     * instance, so it must not be replaced.
     */
    private Runnable skipRunnable = new SplashTimeoutRunnable(this);

    final void launchAndFinish() {
        // With nothing queued, a single navigation with a null bundle is made before finishing.
        if (startInfos.size() <= 0) {
            AppNavigator.navigate(this, null);
            finish();
        } else {
            // Open the main screen first if it is not running yet, then replay every pending start request
            if (!AppContext.isMainActive())
                AppNavigator.navigate(this, null);
            for (int i = 0; i < startInfos.size(); i++)
                AppNavigator.navigate(this, (Bundle) startInfos.get(i));
            finish();
        }
    }

    @Override
    protected final void initLayout() {
        setContentView(ResourceUtils.getLayoutId(this, "activity_ad_splash_layout"));
        splashView = (ImageView) findViewById(ResourceUtils.getId(this, "ad_splash"));
        setClickListeners(this, ResourceUtils.getId(this, "enter"), ResourceUtils.getId(this, "skip"));
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (null != extras) {
                Serializable bundles = extras.getSerializable("start_info");
                if (null != bundles && bundles instanceof ArrayList) {
                    ArrayList bundleArray = (ArrayList) bundles;
                    if (null != bundleArray) {
                        Iterator iter = bundleArray.iterator();
                        while (iter.hasNext()) {
                            Bundle bundle = (Bundle) iter.next();
                            if (null != bundle)
                                startInfos.add(bundle);
                        }
                    }
                }
            }
        }
        adInfo = AdDbHelper.getInstance().getCurrentAd(this);
        if (adInfo != null) {
            File file = AdFileCache.getAdFile(this, adInfo);
            if (file != null && file.exists()) {
                splashView.setImageURI(Uri.fromFile(file));
                if (!StringUtils.isEmpty(adInfo.impressionUrl))
                    AdTracker.trackImpression(adInfo.impressionUrl);
                // duration is in seconds: a duration of 5 posts the timeout 5000 ms later.
                postTask(skipRunnable, adInfo.duration * 1000);
            } else
                launchAndFinish();
        } else
            launchAndFinish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeTask(skipRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adInfo != null && !isFinishing()) {
            removeTask(skipRunnable);
            // Removing first avoids stacking a second timeout, and the countdown starts again at
            // the full duration instead of resuming where it stopped.
            postTask(skipRunnable, adInfo.duration * 1000);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == ResourceUtils.getId(this, "enter")) {
            if (adInfo != null) {
                AdTracker.trackClick(adInfo.clickUrl);
                launchAndFinish();
                // The ad's link page is started after the app navigation has been queued, so it is
                // the last screen launched and opens on top.
                WebViewActivity.start(this, adInfo.linkUrl, adInfo.title);
            }
        } else if (id == ResourceUtils.getId(this, "skip")) {
            // Cancel the pending timeout so the skip path navigates only once instead of again
            // when the timer would have fired.
            removeTask(skipRunnable);
            launchAndFinish();
        }
    }

}
