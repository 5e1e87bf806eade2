package cn.bd.magicbox.view.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that the floating ad's image is loaded into.
 */
public class SmartImageView extends ImageView {

	/**
	 * Inflated from layouts only; there is no constructor for code alone.
	 */
	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
