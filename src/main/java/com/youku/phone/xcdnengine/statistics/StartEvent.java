/*
 * Describes the "start" event with bizId, url, version and domain, registered after these defaults
 * are set; each setter returns this for chaining.
 */
package com.youku.phone.xcdnengine.statistics;

public class StartEvent extends StatisticsRecord {
	public StartEvent() {
		super();
		this.putNumber(StatKeys.bizId, 0);
		this.putString(StatKeys.url, "");
		this.putString(StatKeys.version, "");
		this.putString(StatKeys.domain, "");
		this.register();
	}
	
	/**
	 * bizId goes to the numeric map, the only value StatisticsRecord registers as a measure.
	 */
	public StartEvent setBizId(int bizId) {
		this.putNumber(StatKeys.bizId, bizId);
		return this;
	}

	public StartEvent setDomain(String domain) {
		this.putString(StatKeys.domain, domain);
		return this;
	}

	@Override
	public String getEventName() {
		return "start";
	}

	public StartEvent setUrl(String url) {
		// Only a non-empty url replaces the default empty string.
		if (null != url && url.length() > 0) this.putString(StatKeys.url, url);
		return this;
	}

	public StartEvent setVersion(String version) {
		if (null != version) this.putString(StatKeys.version, version);
		return this;
	}
}
