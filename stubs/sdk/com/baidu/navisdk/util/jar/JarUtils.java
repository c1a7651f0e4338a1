/* Stand-in for the Baidu navigation SDK internals (served by no registry): access to the SDK's
 * own resources. The SDK's resources are not packaged (see com.baidu.navisdk.R), so the stand-in
 * holds them itself: inflate builds the pick-point layout (nsdk_layout_rg_selectpt_view: a title
 * bar with a back button, the title and a confirm button) in code and hands any other id to the
 * activity's inflater; getResources answers the SDK's strings and drawables (plain colours, and the
 * buttons' images nsdk_back.png and nsdk_confirm.png from this jar: a plain shape with the word) and
 * passes every other id to the resources of the last activity that inflated through it. */
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class JarUtils {
	private static Resources sResources;

	private JarUtils() {
	}

	public static View inflate(Activity activity, int layoutId, ViewGroup root) {
		sResources = new SdkResources(activity.getResources());
		if (layoutId != R.layout.nsdk_layout_rg_selectpt_view)
			return LayoutInflater.from(activity).inflate(layoutId, root);
		RelativeLayout title = new RelativeLayout(activity);
		title.setId(R.id.pickpoint_title_layout);
		ImageButton back = new ImageButton(activity);
		back.setId(R.id.btn_pickpoint_back);
		back.setImageDrawable(sResources.getDrawable(R.drawable.nsdk_drawable_common_ic_map_back));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		title.addView(back, lp);
		TextView text = new TextView(activity);
		text.setId(R.id.pickpoint_title_tv);
		text.setText(sResources.getString(R.string.nsdk_string_rg_pick_point));
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		title.addView(text, lp);
		ImageButton confirm = new ImageButton(activity);
		confirm.setId(R.id.btn_confirm_pickpoint);
		confirm.setImageDrawable(jarImage(sResources, "nsdk_confirm.png"));
		lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		title.addView(confirm, lp);
		LinearLayout view = new LinearLayout(activity);
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (root != null)
			root.addView(view);
		return root != null ? root : view;
	}

	private static Drawable jarImage(Resources res, String name) {
		return new BitmapDrawable(res, BitmapFactory.decodeStream(JarUtils.class.getResourceAsStream(name)));
	}

	public static Resources getResources() {
		return sResources != null ? sResources : Resources.getSystem();
	}

	/** The SDK's strings and drawables, over the app's resources. */
	private static class SdkResources extends Resources {
		SdkResources(Resources base) {
			super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
		}

		@Override
		public String getString(int id) {
			if (id == R.string.nsdk_string_rg_pick_point)
				return "地图选点";
			if (id == R.string.nsdk_string_rg_pick_via_point)
				return "选为途经点";
			if (id == R.string.nsdk_string_rg_pick_end_point)
				return "选为终点";
			return super.getString(id);
		}

		@Override
		public Drawable getDrawable(int id) {
			if (id == R.drawable.nsdk_drawable_common_bg_prj_card_selector)
				return new ColorDrawable(0xffffffff);
			if (id == R.drawable.nsdk_drawable_common_bg_prj_card_night)
				return new ColorDrawable(0xff2b3542);
			if (id == R.drawable.nsdk_drawable_common_ic_map_back
					|| id == R.drawable.nsdk_drawable_common_ic_map_back_night)
				return jarImage(this, "nsdk_back.png");
			return super.getDrawable(id);
		}
	}
}
