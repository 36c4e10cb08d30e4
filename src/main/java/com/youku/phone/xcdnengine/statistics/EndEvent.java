/*
 * Describes the "end" statistics event: the constructor seeds every dimension with a default and
 * then registers the event, and chained setters overwrite single values before report() in
 * StatisticsRecord sends them. The defaults mark unset data, so cost and errCode stay "-1" and
 * timings, size and speed stay "0" unless a setter supplies a value.
 */
package com.youku.phone.xcdnengine.statistics;

public class EndEvent extends StatisticsRecord {
	public EndEvent() {
		super();
		this.putNumber(StatKeys.bizId, 0);
		this.putString(StatKeys.url, "");
		this.putString(StatKeys.version, "");
		this.putString(StatKeys.domain, "");
		this.putString(StatKeys.cost, "-1");
		this.putString(StatKeys.errCode, "-1");
		this.putString(StatKeys.timing1, "0");
		this.putString(StatKeys.timing2, "0");
		this.putString(StatKeys.timing3, "0");
		this.putString(StatKeys.timing8, "0");
		this.putString(StatKeys.size, "0");
		this.putString(StatKeys.speed, "0");
		this.putString(StatKeys.name, "");
		// Registration must come after the defaults, because register() builds its dimension set
		// from the string keys present at that moment.
		this.register();
	}
	
	public EndEvent setBizId(int bizId) {
		this.putNumber(StatKeys.bizId, bizId);
		return this;
	}
	
	public EndEvent setCost(String cost) {
		if (null != cost) this.putString(StatKeys.cost, cost);
		return this;
	}
	
	/**
	 * Each null argument is skipped so its current value survives; setTimingValues(null, "12",
	 * null, null) changes only t2.
	 */
	public EndEvent setTimingValues(String timing1, String timing2, String timing3, String timing8) {
		if (null != timing1)
			this.putString(StatKeys.timing1, timing1);
		if (null != timing2)
			this.putString(StatKeys.timing2, timing2);
		if (null != timing3)
			this.putString(StatKeys.timing3, timing3);
		if (null != timing8)
			this.putString(StatKeys.timing8, timing8);
		return this;
	}

	@Override
	public String getEventName() {
		return "end";
	}

	public EndEvent setDomain(String domain) {
		if (null != domain)
			this.putString(StatKeys.domain, domain);
		return this;
	}

	public EndEvent setNameAndSize(String name, String size) {
		if (null != name)
			this.putString(StatKeys.name, name);
		if (null != size)
		    this.putString(StatKeys.size, size);
		return this;
	}
	
	public EndEvent setErrCode(String errCode) {
		if (null != errCode)
			this.putString(StatKeys.errCode, errCode);
		return this;
	}

	public EndEvent setSpeed(String speed) {
		if (null != speed)
			this.putString(StatKeys.speed, speed);
		return this;
	}

	/**
	 * An empty url is ignored just like null, keeping the previous value.
	 */
	public EndEvent setUrl(String url) {
		if (null != url && url.length() > 0) 
			this.putString(StatKeys.url, url);
		return this;
	}

	public EndEvent setVersion(String version) {
		if (null != version) this.putString(StatKeys.version, version);
		return this;
	}
}
