/*
 * Static, non-final settings for the speech-recognition dialog. Because they are not final, any
 * code can change them at runtime, and dialogs built afterwards see the new values.
 */
package com.norlatra.stopguide.simcpux;

/**
 * 语音识别对话框的设置（MapDestListActivity 放进 BaiduASRDigitalDialog 的参数）。
 */
public class Constants {
	/** 对话框主题 */
	public static int DIALOG_THEME = 0;
	/** 识别领域：地图搜索 */
	public static int CURRENT_PROP = 20000;
	/** 普通话 */
	public static String CURRENT_LANGUAGE = "cmn-Hans-CN";
	/** 开始、结束、提示音 */
	public static boolean PLAY_START_SOUND = true;
	public static boolean PLAY_END_SOUND = true;
	public static boolean DIALOG_TIPS_SOUND = true;
}
