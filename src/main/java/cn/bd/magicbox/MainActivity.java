/*
 * Main screen that hosts a web view loading the configured home URL, with a title bar, back button
 * and menu that follow the module configuration and page history. onCreate registers the app with
 * the push service, marks the main screen active, adds a floating ad in the bottom-right corner,
 * clears the load callback and replays start requests passed under "start_info". Once the base
 * class reports the content view ready, onLoadingReady finds the web view and starts the first
 * load through onRetry. goBack walks the web history before deferring to the base class, while the
 * system back key needs two presses within two seconds to close.
 */
package cn.bd.magicbox;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bd.magicbox.abs.AbsTitleLoadingActivity;
import cn.bd.magicbox.ads.FloatingAdView;
import cn.bd.magicbox.ads.tracking.AdTracker;
import cn.bd.magicbox.callback.CallbackDispatcher;
import cn.bd.magicbox.config.ConfigHolder;
import cn.bd.magicbox.load.AdManager;
import cn.bd.magicbox.util.DimenUtils;
import cn.bd.magicbox.util.ResourceUtils;
import cn.bd.magicbox.view.WebExtendView;
import cn.bd.magicbox.view.WebViewStatusListener;

import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.ArrayList;

public class MainActivity extends AbsTitleLoadingActivity implements WebViewStatusListener {

	public static boolean launched = false;

	private WebExtendView webView;
	
	/**
	 * Address used by onRetry; a load error replaces it with the failing URL, so a retry reloads
	 * that page.
	 */
	private String homeUrl = "";

	private ProgressBar progressBar;
	
	private FloatingAdView floatingAdView;

    /**
     * Window in milliseconds for the second back press.
     */
    private static long backExitInterval = 2000;
	
	private long lastBackPressTime = 0;
	
	private PushAgent pushAgent;

	private void refreshMenuButton() {
		// The menu is shown only when the config has at least one module.
		if (ConfigHolder.config.getModuleCount() > 0) {
			setMenuVisible(true);
		} else {
			setMenuVisible(false);
		}
	}

	@Override
	protected final void onLoadingReady(View contentView) {
		refreshMenuButton();
		// Any nonzero titleBar value shows the title layout.
		setTitleLayoutVisible(ConfigHolder.config.getTitleBar() != 0);
		setBackVisible(false);
		progressBar = (ProgressBar) contentView.findViewById(ResourceUtils.getId(this, "progressbar_layout"));
		webView = (WebExtendView) contentView.findViewById(ResourceUtils.getId(this, "act_webview"));
		webView.initViewListener(this);
		webView.setOnWebViewStatusListener(this);
		homeUrl = ConfigHolder.config.getMainUrl();
		// The first load goes through the retry path so the loading overlay is shown before the
		// page starts.
		onRetry();
	}

	@Override
	public final void onLoadError(String url) {
		homeUrl = url;
		if (!isFinishing()) {
			// The overlay text switches to the network error message; skipped while the screen is
			// finishing.
			setLoadingText(ResourceUtils.getString(this, "load_network_error"));
		}		
	}
	
	@Override
	protected final String getTitleText() {
		return ResourceUtils.getString(this, "app_name");
	}

	@Override
	protected final int getContentLayoutId() {
		return ResourceUtils.getLayoutId(this, "activity_main");
	}

	@Override
	protected final void onRetry() {
		showLoading();
		webView.loadUrl(homeUrl);
	}

	@Override
	protected final void goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.goBack();
		}
	}

	@Override
	public final void onPageStateChanged() {
		if (!isFinishing()) {
			// Each page state change hides the overlay and syncs the menu and back button, which
			// is shown only while the web view has history.
			hideLoading();
			refreshMenuButton();
			if (webView.canGoBack()) {
				setBackVisible(true);
			} else {
				setBackVisible(false);
			}
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the web view can handle results of activities it launched.
		webView.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A press more than 2000 ms after the previous one only shows the hint and restarts the
        // window: presses at 0 and 1500 ms close the screen, while presses at 0 and 2500 ms just
        // show the hint twice.
        if ((currentTime - lastBackPressTime) > backExitInterval) {
            Toast.makeText(MainActivity.this, ResourceUtils.getStringId(this, "press_back_again_for_exit"), Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
        	finish();
        }
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		   // Push setup failures are printed and do not stop the screen from opening.
		   try {
	           pushAgent = PushAgent.getInstance(this);
	           pushAgent.onAppStart();
	           pushAgent.enable();
	           pushAgent.setPushIntentServiceClass(UmengPushIntentService.class);
		   } catch (Exception e) {
			   e.printStackTrace();
		   } 
		   // Set before super.onCreate, so NavigationReceiver routes new push bundles straight
		   // here from now on.
		   AppContext.setMainActive(true);

		super.onCreate(savedInstanceState);

		floatingAdView = new FloatingAdView(this);
		RelativeLayout rootLayout = (RelativeLayout) findViewById(ResourceUtils.getId(this, "root_layout"));
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Offsets of 50 dp from the bottom and 10 dp from the right, converted to pixels.
		adParams.bottomMargin = DimenUtils.dp2px(this, 50);
		adParams.rightMargin = DimenUtils.dp2px(this, 10);
		rootLayout.addView(floatingAdView, adParams);

		// When floating ads are off, the view stays in the layout but takes no space.
		if (AdTracker.isFloatingAdEnabled(this)) {
			floatingAdView.setAdUrl(AdManager.getInstance(this).getFloatingAdUrl());
		} else {
			floatingAdView.setVisibility(View.GONE);
		}
		// Clears the callback the loading screen registered, so later load completions no longer
		// reach it.
		CallbackDispatcher.getInstance(this).setCallback(null);
		// Start requests that came with a push before the app was up, handed on by the loading screen
		Serializable startInfos = getIntent().getSerializableExtra("start_info");
		if (startInfos instanceof ArrayList) {
			for (Object bundle : (ArrayList) startInfos)
				AppNavigator.navigate(this, (Bundle) bundle);
		}
	}



    @Override
    public void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
        // mainActive is cleared last, so pushes after this are routed through the loading screen
        // again.
        AppContext.setMainActive(false);
    }

    @Override
    protected void onPause() {
    	if (webView != null) {
    		// WebView.onPause exists only from API 11; pauseTimers pauses timers for every web
    		// view in the process, and onResume undoes both.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    			webView.onPause();
            webView.pauseTimers();
    	}
    	super.onPause();
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
    	}
    }
}
