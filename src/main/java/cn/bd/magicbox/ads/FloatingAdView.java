/*
 * Frame that inflates the floating ad layout into itself and holds the ad image and a close
 * button. setAdUrl loads the image through Glide into AdImageTarget. It also makes the whole frame
 * clickable, so a tap flips the view and then opens the ad page.
 */
package cn.bd.magicbox.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.bd.magicbox.util.ResourceUtils;
import cn.bd.magicbox.view.imageview.SmartImageView;

import com.bumptech.glide.Glide;

public class FloatingAdView extends FrameLayout {
	/**
	 * Package-private so AdImageTarget can set the loaded drawable.
	 */
	SmartImageView adImage;
	private View closeButton;

	public FloatingAdView(Context context) {
		super(context);
		initView();
	}

	public FloatingAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FloatingAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// attachToRoot is true, so the layout's views become children of this frame.
		LayoutInflater.from(getContext()).inflate(
				ResourceUtils.getLayoutId(getContext(),
						"view_floating_ad_layout"), this, true);
		adImage = (SmartImageView) findViewById(ResourceUtils.getId(getContext(),
				"floating_ad_image"));
		closeButton = findViewById(ResourceUtils.getId(getContext(),
				"close"));
		closeButton.setOnClickListener(new CloseClickListener(this));
	}

	public final void setAdUrl(String url) {
		Glide.with(getContext()).load(url).dontAnimate()
				.into(new AdImageTarget(this));
		// Until setAdUrl is called, the frame itself has no click listener.
		setOnClickListener(new AdClickListener(this));
	}
}
