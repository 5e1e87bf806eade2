/*
 * Base activity that builds a shared title bar and puts the subclass's own layout below it. When
 * onCreate runs initLayout, it sets the common layout and fills the title from getTitleText. It
 * shows the back button, hides the action button and inflates getLayoutId into the content
 * container. Then it calls onContentInflated. Click ids are looked up by resource name, so the
 * title bar and content layouts must use those names.
 */
package cn.bd.magicbox.abs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bd.magicbox.util.ResourceUtils;

public abstract class AbsTitleActivity extends AbsActivity {
	private View titleLayout;
	protected TextView titleView;
	protected View backButton;
	protected View actionButton;
	protected ImageView actionIconView;
	protected TextView actionTextView;

	public final void setTitleLayoutVisible(boolean visible) {
		if (titleLayout != null) {
			titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the action button's space, so the title stays in place when
	 * the menu is hidden.
	 */
	public final void setMenuVisible(boolean visible) {
		if (actionButton != null) {
			actionButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Ids are resolved by name on each click. Only the back button acts, through goBack;
		// clicks on the action button and the title fall through with no effect.
		if (id == ResourceUtils.getId(this, "head_back_btn")) {
			goBack();
		} else if (id == ResourceUtils.getId(this, "head_action_btn")) {
		} else if (id == ResourceUtils.getId(this, "head_title")) {
		}
	}

	/**
	 * Default back behaviour closes the activity; subclasses override it to intercept the back
	 * button.
	 */
	protected void goBack() {
		finish();
	}

	/**
	 * Hiding also removes the listener, so an invisible back button that still takes up space
	 * ignores taps.
	 */
	protected final void setBackVisible(boolean visible) {
		if (backButton != null) {
			if (visible) {
				backButton.setVisibility(View.VISIBLE);
				backButton.setOnClickListener(this);
			} else {
				backButton.setVisibility(View.INVISIBLE);
				backButton.setOnClickListener(null);
			}
		}
	}

	protected abstract void onContentInflated(View view);

	protected abstract String getTitleText();

	protected abstract int getLayoutId();

	/**
	 * Writes into the custom title view and skips the framework title, which is turned off. It has
	 * no effect before initLayout assigns titleView.
	 */
	@Override
	public void setTitle(int titleId) {
		if (titleView != null)
			titleView.setText(titleId);
	}

	@Override
	protected final void initLayout() {
		setContentView(ResourceUtils.getLayoutId(this, "activity_back_title_layout"));
		titleView = (TextView) findViewById(ResourceUtils.getId(this, "head_title"));
		titleView.setText(getTitleText());
		setClickListeners(this, ResourceUtils.getId(this, "head_title"));

		backButton = findViewById(ResourceUtils.getId(this, "head_back_btn"));
		actionButton = findViewById(ResourceUtils.getId(this, "head_action_btn"));
		actionTextView = (TextView) findViewById(ResourceUtils.getId(this, "head_text_action"));
		actionIconView = (ImageView) findViewById(ResourceUtils.getId(this, "head_ico_action"));

		// The back button starts visible and clickable. The action button starts hidden with no
		// listener until a subclass enables it.
		setBackVisible(true);
		if (actionButton != null) {
			actionButton.setVisibility(View.INVISIBLE);
			actionButton.setOnClickListener(null);
		}

		titleLayout = findViewById(ResourceUtils.getId(this, "title_layout"));
		ViewGroup group = (ViewGroup) findViewById(ResourceUtils.getId(this, "content_layout"));
		// Inflated with a null parent, so the root's layout params from XML are dropped; explicit
		// MATCH_PARENT params are supplied when it is added.
		View contentView = LayoutInflater.from(this).inflate(getLayoutId(),
				null);
		group.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// Runs after the content is attached, so subclasses can find and set up its views here.
		onContentInflated(contentView);
	}
}
