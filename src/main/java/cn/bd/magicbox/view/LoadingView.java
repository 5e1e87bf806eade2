/*
 * Stacks the content beneath a centered progress bar and a centered message, and sets all three
 * visibilities together. While loading, the content stays visible under the spinner. An error
 * message hides the content but keeps its layout. Tapping the message asks the listener to retry.
 */
package cn.bd.magicbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows its content, a progress indicator over it while loading, or a message that retries when
 * tapped.
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {
	private final ProgressBar progressBar;
	private final TextView messageView;
	private View content;
	private LoadingListener listener;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressBar = new ProgressBar(context);
		messageView = new TextView(context);
		messageView.setOnClickListener(this);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Starts with neither spinner nor message showing.
		hideLoading();
	}

	public void setLoadingListener(LoadingListener listener) {
		this.listener = listener;
	}

	public void setContent(View view) {
		content = view;
		// Index 0 draws the content first, so the progress bar and the message stay on top of it.
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void show(int contentVisibility, int progressVisibility, int messageVisibility) {
		// The content is still unset when the constructor calls hideLoading.
		if (content != null)
			content.setVisibility(contentVisibility);
		progressBar.setVisibility(progressVisibility);
		messageView.setVisibility(messageVisibility);
	}

	public void showLoading() {
		show(View.VISIBLE, View.VISIBLE, View.GONE);
	}

	public void hideLoading() {
		show(View.VISIBLE, View.GONE, View.GONE);
	}

	public void setLoadingText(String text) {
		messageView.setText(text);
		// INVISIBLE rather than GONE keeps the content's size while the message shows.
		show(View.INVISIBLE, View.GONE, View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.onRetry();
	}
}
