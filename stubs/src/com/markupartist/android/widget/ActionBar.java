/*
 * Stand-in for the markupartist ActionBar widget, which no registry serves: a plain bar with a
 * home button, the title and one button per action.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
	private final TextView title;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFF00695C);
		setGravity(Gravity.CENTER_VERTICAL);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		title.setPadding(16, 0, 16, 0);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public void setTitle(int resid) {
		title.setText(resid);
	}

	public void setHomeAction(Action action) {
		addView(button(action), 0);
	}

	public void addAction(Action action) {
		addView(button(action));
	}

	private View button(final Action action) {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(action.getDrawable());
		button.setScaleType(ImageView.ScaleType.FIT_CENTER);
		button.setBackgroundColor(Color.TRANSPARENT);
		int size = (int) (48 * getResources().getDisplayMetrics().density);
		button.setLayoutParams(new LayoutParams(size, size));
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				action.performAction(view);
			}
		});
		return button;
	}

	public interface Action {
		int getDrawable();

		void performAction(View view);
	}

	public static abstract class AbstractAction implements Action {
		private final int drawable;

		public AbstractAction(int drawable) {
			this.drawable = drawable;
		}

		@Override
		public int getDrawable() {
			return drawable;
		}
	}

	public static class IntentAction extends AbstractAction {
		private final Context context;
		private final Intent intent;

		public IntentAction(Context context, Intent intent, int drawable) {
			super(drawable);
			this.context = context;
			this.intent = intent;
		}

		@Override
		public void performAction(View view) {
			// ActivityNotFoundException is not caught here, while the markupartist IntentAction
			// catches it and shows a toast.
			context.startActivity(intent);
		}
	}
}
