/*
 * Launch screen that shows a loading animation, reads the module configuration once, starts an ad
 * refresh and then chooses between the splash ad and the main screen. onResume starts a
 * LatchWaitTask and registers a LoadCallbackListener; the listener's countdown releases the task,
 * which calls proceedAfterLoad on the main thread. That method enforces a two-second minimum
 * before loadAndProceed picks an ad, and onAdLoaded then opens AdSplashActivity, rechecks later,
 * or opens MainActivity. Start bundles arriving in the launch intent or later through onNewIntent
 * are collected and passed on under "start_info".
 */
package cn.bd.magicbox;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.magicbox.abs.AbsActivity;
import cn.bd.magicbox.callback.CallbackDispatcher;
import cn.bd.magicbox.config.AppConfig;
import cn.bd.magicbox.config.ConfigHolder;
import cn.bd.magicbox.db.AdDbHelper;
import cn.bd.magicbox.load.AdFileCache;
import cn.bd.magicbox.load.AdInfo;
import cn.bd.magicbox.load.AdManager;
import cn.bd.magicbox.util.ResourceUtils;
import cn.bd.magicbox.util.VersionUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LoadingActivity extends AbsActivity {

    /**
     * Collected start bundles, handed as a whole to the next screen; the list is put as an extra,
     * so it has to stay a Serializable ArrayList.
     */
    private ArrayList startInfos = new ArrayList(2);

    /**
     * Ad read from the database during layout; loadAndProceed prefers it over the latest stored
     * ad.
     */
    private AdInfo pendingAdInfo;

    /**
     * Limits the wait task and callback setup to the first resume.
     */
    private boolean started = false;

    long startTime = 0;

    CountDownLatch loadLatch;

    AnimationDrawable loadingAnimation;

    private void addStartInfo(Bundle bundle) {
        if (null != bundle)
            startInfos.add(bundle);
    }

    /**
     * When true, onAdLoaded never shows the splash and takes the recheck path instead, ending at
     * the main screen after three rechecks.
     */
    public static boolean skipAd = false;

    /**
     * Counts delayed rechecks of the ad file: at 2000 ms each, the main screen opens after three
     * failed rechecks, about six seconds after the first check.
     */
    private int retryCount = 0;

    final void loadAndProceed() {
        if (pendingAdInfo != null) {
            onAdLoaded(pendingAdInfo);
        } else {
            // Without a current ad, fall back to the newest stored one; with neither, go straight
            // to the main screen.
            AdInfo adInfo = AdDbHelper.getInstance().getLatestAd(this);
            if (adInfo != null)
                onAdLoaded(adInfo);
            else {
                openMainActivity();
                finish();
            }
        }
    }

    void onAdLoaded(AdInfo adInfo) {
        File loadedFile = AdFileCache.getAdFile(this, adInfo);
        if (loadedFile != null) {
            if (loadedFile.exists() && !skipAd) {
                Intent intent = new Intent(this, AdSplashActivity.class);
                if (startInfos.size() > 0)
                    intent.putExtra("start_info", startInfos);
                // Finishing removes the loading screen, so backing out of the splash does not
                // return here.
                startActivity(intent);
                finish();
            } else {
                // The ad image may still be downloading: check again a few times before giving up
                if (retryCount < 3) {
                    retryCount++;
                    postTask(new LoadFileRunnable(this, adInfo), 2000);
                } else {
                    openMainActivity();
                    finish();
                }
            }
        } else {
            openMainActivity();
            finish();
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        if (startInfos.size() > 0)
            intent.putExtra("start_info", startInfos);
        startActivity(intent);
    }

    // Called once loading has finished; keeps the loading screen visible for at least two seconds
    void proceedAfterLoad() {
        AppNavigator.onLoadingFinished(this);
        // Time left to reach two seconds since layout: if loading took 500 ms, delta is 1500 and
        // loadAndProceed runs after that delay; at 2500 ms delta is negative and it runs at once.
        long delta = 2000 - (System.currentTimeMillis() - startTime);
        if (delta > 0)
            postTask(new LoadFinishRunnable(this), delta);
        else
            loadAndProceed();
    }

    @Override
    protected final void initLayout() {
        setContentView(ResourceUtils.getLayoutId(this, "activity_loading"));
        ImageView loadingImage = (ImageView) findViewById(ResourceUtils.getId(this, "act_start_loading"));
        TextView versionTextView = (TextView) findViewById(ResourceUtils.getId(this, "act_about_version"));
        versionTextView.setText(VersionUtils.getVersionName(this));
        // The launch intent's bundle may be null; addStartInfo skips it.
        addStartInfo(getIntent().getBundleExtra("bundle"));
        startTime = System.currentTimeMillis();
        // A count of one: a single onLoadComplete from the callback releases the waiting task.
        loadLatch = new CountDownLatch(1);
        // The layout's image must hold an AnimationDrawable or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        new Handler().postDelayed(new AnimationStartRunnable(this), 100);
        // The configuration is parsed only while the shared holder is empty; the holder is set
        // before loadFromNode runs, so a failure inside loadFromNode leaves a partly filled config
        // in place, while an earlier failure leaves it null.
        if (ConfigHolder.config == null) {
            AssetManager am = this.getAssets();
            try (InputStream in = am.open("module_config.xml")) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(in);
                Element element = document.getDocumentElement();
                AppConfig config = new AppConfig();
                ConfigHolder.config = config;
                config.loadFromNode(element);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pendingAdInfo = AdDbHelper.getInstance().getCurrentAd(this);
        // The refresh starts after pendingAdInfo is read, so the splash choice uses the ad stored
        // before this refresh when one exists.
        AdManager.getInstance(this).refreshAds(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the loading screen cannot be left before it routes on.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Requests arriving while this screen is open join the same list, so they are forwarded
        // too.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (null != bundle)
            addStartInfo(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!started) {
            started = true;
            LatchWaitTask task = new LatchWaitTask(this);
            // From API 11 execute runs tasks one at a time, so the thread pool executor keeps this
            // blocking wait from holding up other AsyncTasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                task.execute();
            // The callback is registered after the task starts; the latch makes this order
            // harmless, since a countdown before await still lets await return at once.
            CallbackDispatcher.getInstance(this).setCallback(new LoadCallbackListener(this));
        }
    }

}
