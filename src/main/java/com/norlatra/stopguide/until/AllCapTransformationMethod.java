package com.norlatra.stopguide.until;

import android.text.method.ReplacementTransformationMethod;

/**
 * 车牌输入框: 小写字母显示为大写 (只改变显示, getText() 仍是输入的原文).
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {

	/**
	 * The two arrays must keep the same length and order, because the base class maps each char to
	 * the one at the same index: 'a' shows as 'A'. Other characters, including Chinese, pass
	 * through unchanged.
	 */
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getOriginal() {
		return LOWER;
	}

	@Override
	protected char[] getReplacement() {
		return UPPER;
	}
}
