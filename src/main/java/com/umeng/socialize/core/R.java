package com.umeng.socialize.core;

public final class R {

	private R() {
	}

	public final static class style {
		public static final int umeng_socialize_popup_dialog = 2131886624;
		public static final int Theme_UMDefault = 2131886455;

		private style() {
		}
	}

	/**
	 * R.layout
	 */
	public final static class layout {

		/** R.layout.socialize_share_menu_item */
		public static final int socialize_share_menu_item = 2131493335;

		/** R.layout.umeng_socialize_oauth_dialog */
		public static final int umeng_socialize_oauth_dialog = 2131493380;

		/** R.layout.umeng_socialize_share */
		public static final int umeng_socialize_share = 2131493381;

		private layout() {
		}
	}

	/**
	 * R.id
	 */
	public final static class id {
		/** R.id.umeng_socialize_follow */
		public final static int umeng_socialize_follow = 2131297849;

		/** R.id.socialize_text_view */
		public final static int socialize_text_view = 2131297624;

		/** R.id.umeng_socialize_follow_check */
		public final static int umeng_socialize_follow_check = 2131297850;

		/** R.id.umeng_socialize_share_word_num */
		public final static int umeng_socialize_share_word_num = 2131297854;

		/** R.id.umeng_socialize_share_bottom_area */
		public final static int umeng_socialize_share_bottom_area = 2131297851;

		/** R.id.webView */
		public final static int webView = 2131297951;

		/** R.id.umeng_socialize_titlebar */
		public final static int umeng_socialize_titlebar = 2131297855;

		/** R.id.umeng_image_edge */
		public final static int umeng_image_edge = 2131297846;

		/** R.id.umeng_socialize_share_edittext */
		public final static int umeng_socialize_share_edittext = 2131297852;

		/** R.id.umeng_share_icon */
		public final static int umeng_share_icon = 2131297848;

		/** R.id.umeng_web_title */
		public final static int umeng_web_title = 2131297857;

		/** R.id.umeng_del */
		public final static int umeng_del = 2131297845;

		/** R.id.umeng_socialize_share_titlebar */
		public final static int umeng_socialize_share_titlebar = 2131297853;

		/** R.id.umeng_back */
		public final static int umeng_back = 2131297844;

		/** R.id.socialize_image_view */
		public final static int socialize_image_view = 2131297623;

		/** R.id.progress_bar_parent */
		public final static int progress_bar_parent = 2131297381;

		/** R.id.umeng_title */
		public final static int umeng_title = 2131297856;

		/** R.id.root */
		public final static int root = 2131297481;

		/** R.id.umeng_share_btn */
		public final static int umeng_share_btn = 2131297847;

		private id() {
		}
	}

	/**
	 * R.string
	 */
	public final static class string {

		/** R.string.umeng_socialize_sharetotencent */
		public static final int umeng_socialize_sharetotencent = 2131820958;

		/** R.string.umeng_socialize_sharetodouban */
		public static final int umeng_socialize_sharetodouban = 2131820954;

		/** R.string.umeng_socialize_sharetosina */
		public static final int umeng_socialize_sharetosina = 2131820957;

		/** R.string.umeng_socialize_sharetolinkin */
		public static final int umeng_socialize_sharetolinkin = 2131820955;

		/** R.string.umeng_socialize_sharetorenren */
		public static final int umeng_socialize_sharetorenren = 2131820956;

		/** R.string.umeng_socialize_sharetotwitter */
		public static final int umeng_socialize_sharetotwitter = 2131820959;

		private string() {
		}
	}

	/**
	 * R.drawable
	 */
	public final static class drawable {
		/** R.drawable.umeng_socialize_back_icon */
		public final static int umeng_socialize_back_icon = 2131231302;

		/** R.drawable.umeng_socialize_copy */
		public final static int umeng_socialize_copy = 2131231304;

		/** R.drawable.umeng_socialize_copyurl */
		public final static int umeng_socialize_copyurl = 2131231305;

		/** R.drawable.umeng_socialize_delete */
		public final static int umeng_socialize_delete = 2131231306;

		/** R.drawable.umeng_socialize_btn_bg */
		public final static int umeng_socialize_btn_bg = 2131231303;

		/** R.drawable.umeng_socialize_edit_bg */
		public final static int umeng_socialize_edit_bg = 2131231307;

		/** R.drawable.umeng_socialize_more */
		public final static int umeng_socialize_more = 2131231310;

		/** R.drawable.umeng_socialize_menu_default */
		public final static int umeng_socialize_menu_default = 2131231309;

		/** R.drawable.umeng_socialize_share_music */
		public final static int umeng_socialize_share_music = 2131231313;

		/** R.drawable.umeng_socialize_share_video */
		public final static int umeng_socialize_share_video = 2131231314;

		/** R.drawable.umeng_socialize_share_web */
		public final static int umeng_socialize_share_web = 2131231315;

		private drawable() {
		}
	}
}
