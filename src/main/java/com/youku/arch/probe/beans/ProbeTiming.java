/*
 * Public timing and status fields for one probe point; firstTime and lastTime start at -1.
 */
package com.youku.arch.probe.beans;

/**
 * 
 * 单个检测点的耗时
 * 
 */

public class ProbeTiming {
	public long firstTime = -1;
	public long lastTime = -1;
	public int status;
	public long endTime;
	public long startTime;
	public long duration;
	
}
