package yogurt.apps.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the outside yogurt.apps.utils.RTLHelper, which no registry serves. It holds only
 * the members the screens call to mirror their views for right-to-left languages.
 */
public class RTLHelper {

	/** Right-aligns the text and lays it out right-to-left. */
	public static void maketxtRTL(TextView textView) {
		textView.setGravity((textView.getGravity() & Gravity.VERTICAL_GRAVITY_MASK)
				| Gravity.RIGHT);
		textView.setTextDirection(View.TEXT_DIRECTION_RTL);
	}

	/** Aligns a view in a RelativeLayout to its parent's right instead of its left. */
	public static void alignParentRight(View view) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		view.setLayoutParams(params);
	}

	/** Places a view in a RelativeLayout left of the view with the given id, instead of right of it. */
	public static void toLeftOf(View view, int viewId) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.removeRule(RelativeLayout.RIGHT_OF);
		params.addRule(RelativeLayout.LEFT_OF, viewId);
		view.setLayoutParams(params);
	}

	public static void setMargin(View view, int left, int top, int right, int bottom) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}
}
