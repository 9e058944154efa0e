/*
 * Turns a color string such as "#FF0000" into an Android color int by calling Color.parseColor.
 */
package com.gizwits.scanlibrary.zxing.util;

import android.graphics.Color;

public class ChangeDrawableColor {

	/**
	 * 把颜色字符串（如 "#FF0000"）转成颜色值
	 */
	public static int parseStrColor(String color) {
		return Color.parseColor(color);
	}
}
