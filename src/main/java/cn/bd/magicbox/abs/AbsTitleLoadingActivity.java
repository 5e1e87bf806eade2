/*
 * Fixes the title activity's content to a loading layout whose LoadingView wraps the subclass's
 * layout from getContentLayoutId. Retry, reload and refresh events all reach onRetry through
 * LoadingCallback. showLoading, hideLoading and setLoadingText forward to the view.
 */
package cn.bd.magicbox.abs;

import android.view.LayoutInflater;
import android.view.View;

import cn.bd.magicbox.util.ResourceUtils;
import cn.bd.magicbox.view.LoadingView;

public abstract class AbsTitleLoadingActivity extends AbsTitleActivity {
	protected LoadingView loadingView;

	@Override
	protected final int getLayoutId() {
		return ResourceUtils.getLayoutId(this, "activity_title_loading_layout");
	}

	@Override
	protected final void onContentInflated(View contentView) {
		loadingView = (LoadingView) contentView.findViewById(ResourceUtils.getId(
				this, "loading"));
		loadingView.setLoadingListener(new LoadingCallback(this));

		View v = LayoutInflater.from(this).inflate(getContentLayoutId(), null);
		loadingView.setContent(v);
		// Gets the subclass content after it has been placed inside the LoadingView.
		onLoadingReady(v);
	}

	protected abstract void onLoadingReady(View view);

	protected abstract int getContentLayoutId();

	/**
	 * This method, hideLoading and setLoadingText do nothing until onContentInflated has set
	 * loadingView.
	 */
	protected final void showLoading() {
		if (loadingView != null) {
			loadingView.showLoading();
		}
	}

	protected abstract void onRetry();

	protected final void hideLoading() {
		if (loadingView != null) {
			loadingView.hideLoading();
		}
	}

	protected final void setLoadingText(String text) {
		if (loadingView != null) {
			loadingView.setLoadingText(text);
		}
	}
}
