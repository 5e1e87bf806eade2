/*
 * Base dialog that looks up its style by resource name and has the subclass build the content in
 * onCreate. On each show it resizes the window to the screen width less a named margin, with a
 * content-wrapping height. Clicks and back presses get default handling that subclasses can
 * extend.
 */
package cn.bd.magicbox.abs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import cn.bd.magicbox.util.DimenUtils;

public abstract class BaseDialog extends Dialog implements
		View.OnClickListener {
	protected Context context;

	public BaseDialog(Context context) {
		// The style is resolved by name at run time from the app's own package.
		super(context, context.getResources().getIdentifier("my_dialog_style",
				"style", context.getPackageName()));
		this.context = context;
	}

	protected abstract View createContentView(LayoutInflater inflater);

	protected void onViewCreated(View contentView) {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = createContentView(LayoutInflater.from(this.context));
		// Runs before setContentView, so subclasses can bind the views of the returned tree first.
		onViewCreated(view);
		setContentView(view);
	}

	@Override
	public void show() {
		super.show();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		float screenWidth = DimenUtils.getScreenWidth(context);
		float intervalWidth = context.getResources().getDimension(
				getContext().getResources().getIdentifier(
						"dialog_frame_interval_width", "dimen",
						getContext().getPackageName()));
		// Pixel width is the screen width minus the margin dimension; for example, 1080 minus 60
		// gives a 1020-pixel dialog.
		params.width = (int) (screenWidth - intervalWidth);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// dismiss is called even after the super call has handled the back press, so the dialog
		// closes whether or not it is cancelable.
		dismiss();
	}
}
