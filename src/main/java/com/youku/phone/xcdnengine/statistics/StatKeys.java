/*
 * Holds the map keys shared by every event class and StatisticsRecord, so a setter and the
 * reporting code refer to the same name.
 */
package com.youku.phone.xcdnengine.statistics;

public final class StatKeys {
	public static String url = "url";
	public static String version = "version";
	public static String bizId = "bizId";
	public static String domain = "domain";
	public static String rid = "rid";
	
	// 耗时
	public static String cost = "cost";
	
	// 错误码
	public static String errCode = "errCode";
	
	// 耗时点
	public static String timing1 = "t1";
	/**
	 * Timing keys use short names, so reports show t1, t2 and so on rather than the field names.
	 */
	public static String timing2 = "t2";
	public static String timing3 = "t3";
	public static String timing8 = "t8";
	
	public static String name = "name";
	public static String size = "size";
	public static String speed = "speed";

	// 流量使用情况
	public static String timing3_1 = "t3_1";
	public static String timing4 = "t4";
	public static String timing5 = "t5";
	public static String timing6 = "t6";
	public static String timing7 = "t7";
	public static String timing9 = "t9";
	public static String timing1_1 = "t1_1";
	public static String timing8_1 = "t8_1";
}
