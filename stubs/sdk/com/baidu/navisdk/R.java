/* Stand-in for the Baidu navigation SDK's resource ids (served by no registry): only the ids the
 * navi-SDK pieces u and x in src/main/java name. The SDK's resources are not packaged, so these
 * ids name nothing in the app's resource table. */
package com.baidu.navisdk;

public final class R {
	private R() {
	}

	public static final class layout {
		public static final int nsdk_layout_rg_selectpt_view = 0x7f7e0001;
	}

	public static final class id {
		public static final int pickpoint_title_layout = 0x7f7e1001;
		public static final int pickpoint_title_tv = 0x7f7e1002;
		public static final int btn_pickpoint_back = 0x7f7e1003;
		public static final int btn_confirm_pickpoint = 0x7f7e1004;
	}

	public static final class string {
		public static final int nsdk_string_rg_pick_point = 0x7f7e2001;
		public static final int nsdk_string_rg_pick_via_point = 0x7f7e2002;
		public static final int nsdk_string_rg_pick_end_point = 0x7f7e2003;
	}

	public static final class drawable {
		public static final int nsdk_drawable_common_bg_prj_card_selector = 0x7f7e3001;
		public static final int nsdk_drawable_common_bg_prj_card_night = 0x7f7e3002;
		public static final int nsdk_drawable_common_ic_map_back = 0x7f7e3003;
		public static final int nsdk_drawable_common_ic_map_back_night = 0x7f7e3004;
	}
}
