package com.qihoo360.browser.util;

import java.util.LinkedList;

/**
 * 性能，运行日志
 *
 */
public class PerfLogger{
	private static LinkedList entries = new LinkedList();

	/**
	 * 输出性能日志
	 * @param tag 标签
	 * @param msg 内容
	 */
	public static int info(String tag, String msg) {
		// Always returns 0: log ignores level, tag and msg and writes nothing.
		return log("i",tag,msg);
	}
	
	/**
	 * 输出性能日志
	 * @param level 日志级别
	 * @param tag 标签
	 * @param msg 内容
	 */
	public static int log(String level, String tag, String msg) {
		// do nothing
		return 0;
	}
}
