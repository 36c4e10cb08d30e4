/*
 * Joins the caller's string, a process-wide counter starting at 0 and the current millis with "+",
 * for example "play+0+1234".
 */
package com.youku.playerservice.axp.utils;

public class UniqueIdGenerator {

	private static int sequence = 0;

	public static String createUniqueId(String context) {
		String uniqueId = context + "+" + sequence + "+" + System.currentTimeMillis();
		sequence++;
		return uniqueId;
	}
}
