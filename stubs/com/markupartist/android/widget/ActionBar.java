/*
 * Stand-in for the ActionBar widget library the app was built against, which no registry serves:
 * a working bar view with a home button, a title, list navigation between entries, a progress
 * indicator and action buttons. Members keep the short names the app calls.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
	/** Navigation mode that shows the list of entries in place of the title. */
	public static final int NAVIGATION_MODE_LIST = 1;

	private final Menu menu;
	private final ImageButton homeButton;
	private final TextView title;
	private final Spinner list;
	private final ProgressBar progress;
	private final LinearLayout actions;
	private e home;
	private boolean showList = false;
	private int navigationMode = 0;
	private int selected = -1;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xFF1F3F5F);
		menu = new PopupMenu(context, this).getMenu();
		homeButton = button();
		homeButton.setContentDescription("Home");
		homeButton.setVisibility(GONE);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setPadding(12, 0, 12, 0);
		list = new Spinner(context);
		list.setVisibility(GONE);
		progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		progress.setVisibility(GONE);
		actions = new LinearLayout(context);
		addView(homeButton);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(list, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(progress);
		addView(actions);
	}

	/** The menu that action items are inflated into. */
	public Menu f() {
		return menu;
	}

	/** The home item, made on first use with the application's icon. */
	public e g() {
		if (home == null) {
			home = h().a(getContext().getApplicationInfo().icon);
		}
		return home;
	}

	/** A new item that no menu entry backs. */
	public e h() {
		return new e(null);
	}

	/**
	 * The item for a menu id. When nothing was inflated, the app's res/menu/actionbar.xml is, so
	 * that the item's button has its title.
	 */
	public e c(int id) {
		if (menu.size() == 0) {
			int actions = getResources().getIdentifier("actionbar", "menu", getContext().getPackageName());
			if (actions != 0) {
				new MenuInflater(getContext()).inflate(actions, menu);
			}
		}
		return new e(menu.findItem(id));
	}

	/** Shows an item as an action button. */
	public void a(e item) {
		actions.addView(item.bind(button()));
	}

	/** Makes an item the home item and shows it. */
	public void b(e item) {
		home = item;
		d();
	}

	/** Shows the home button. */
	public void d() {
		g().bind(homeButton).setVisibility(VISIBLE);
	}

	/** Hides the title, which list navigation replaces. */
	public void c() {
		title.setVisibility(GONE);
	}

	/** Shows the list navigation area. */
	public void b() {
		showList = true;
		updateList();
	}

	/** Sets the navigation mode, NAVIGATION_MODE_LIST or 0. */
	public void a(int mode) {
		navigationMode = mode;
		updateList();
	}

	/** Selects an entry of the navigation list, once there are entries. */
	public void b(int position) {
		selected = position;
		if (position >= 0 && list.getAdapter() != null && position < list.getAdapter().getCount()) {
			list.setSelection(position);
		}
	}

	/** Sets the navigation entries and the listener told when one is picked. */
	public void a(SpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener) {
		list.setAdapter(adapter);
		b(selected);
		list.setOnItemSelectedListener(listener);
	}

	/** Shows or hides the progress indicator. */
	public void d(int visibility) {
		progress.setVisibility(visibility);
	}

	public void a(CharSequence text) {
		title.setText(text);
		title.setVisibility(VISIBLE);
	}

	private ImageButton button() {
		ImageButton button = new WordButton(getContext());
		button.setScaleType(ImageButton.ScaleType.FIT_CENTER);
		int size = (int) (44 * getResources().getDisplayMetrics().density);
		button.setLayoutParams(new LayoutParams(size, size));
		return button;
	}

	/** An action button that shows its word, the content description, under its icon. */
	private static final class WordButton extends ImageButton {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float dp;

		WordButton(Context context) {
			super(context);
			dp = context.getResources().getDisplayMetrics().density;
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
					context.getResources().getDisplayMetrics()));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(0xFF202020);
			int side = (int) (8 * dp);
			setPadding(side, side, side, (int) (10 * dp + paint.getTextSize()));
		}

		@Override
		protected void onMeasure(int widthSpec, int heightSpec) {
			CharSequence word = getContentDescription();
			int wide = word == null ? 0 : (int) (paint.measureText(word.toString()) + 16 * dp);
			super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(MeasureSpec.getSize(widthSpec), wide),
					MeasureSpec.EXACTLY), heightSpec);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			CharSequence word = getContentDescription();
			if (word != null) {
				canvas.drawText(word.toString(), getWidth() / 2f, getHeight() - 9 * dp, paint);
			}
		}
	}

	private void updateList() {
		list.setVisibility(showList && navigationMode == NAVIGATION_MODE_LIST ? VISIBLE : GONE);
	}
}
