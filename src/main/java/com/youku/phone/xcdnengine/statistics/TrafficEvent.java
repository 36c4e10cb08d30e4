/*
 * Describes the "traffic" event, which carries bizId plus version, domain, rid, name and twelve
 * timing values from t1 through t9. Like the other events it puts a default for each key, "0" for
 * timings and empty text otherwise, before register(), so every key becomes a registered
 * dimension. Setters then replace values and return this for chaining before report().
 */
package com.youku.phone.xcdnengine.statistics;

public class TrafficEvent extends StatisticsRecord {
	public TrafficEvent() {
		super();
		this.putNumber(StatKeys.bizId, 0);
		this.putString(StatKeys.version, "");
		this.putString(StatKeys.domain, "");
		this.putString(StatKeys.rid, "");
		this.putString(StatKeys.timing1, "0");
		this.putString(StatKeys.timing1_1, "0");
		this.putString(StatKeys.timing2, "0");
		this.putString(StatKeys.timing3, "0");
		this.putString(StatKeys.timing3_1, "0");
		this.putString(StatKeys.timing4, "0");
		this.putString(StatKeys.timing5, "0");
		this.putString(StatKeys.timing6, "0");
		this.putString(StatKeys.timing7, "0");
		this.putString(StatKeys.timing8, "0");
		this.putString(StatKeys.timing8_1, "0");
		this.putString(StatKeys.timing9, "0");
		this.putString(StatKeys.name, "");
		this.register();
	}

	public TrafficEvent setBizId(int bizId) {
		this.putNumber(StatKeys.bizId, bizId);
		return this;
	}

	public TrafficEvent setDomain(String domain) {
		this.putString(StatKeys.domain, domain);
		return this;
	}

	/**
	 * Takes all twelve timings in key order; a null argument leaves that timing at its current
	 * value, so passing "512" as timing4 and null elsewhere changes t4 alone.
	 */
	public TrafficEvent setTrafficMetrics(
			String timing1,
			String timing1_1,
			String timing2,
			String timing3,
			String timing3_1,
			String timing4,
			String timing5,
			String timing6,
			String timing7,
			String timing8,
			String timing8_1,
			String timing9) {
		if (null != timing1)
			this.putString(StatKeys.timing1, timing1);
		if (null != timing1_1)
			this.putString(StatKeys.timing1_1, timing1_1);
		if (null != timing2)
			this.putString(StatKeys.timing2, timing2);
		if (null != timing3)
			this.putString(StatKeys.timing3, timing3);
		if (null != timing3_1)
			this.putString(StatKeys.timing3_1, timing3_1);
		if (null != timing4)
			this.putString(StatKeys.timing4, timing4);
		if (null != timing5)
			this.putString(StatKeys.timing5, timing5);
		if (null != timing6)
			this.putString(StatKeys.timing6, timing6);
		if (null != timing7)
			this.putString(StatKeys.timing7, timing7);
		if (null != timing8)
			this.putString(StatKeys.timing8, timing8);
		if (null != timing8_1)
			this.putString(StatKeys.timing8_1, timing8_1);
		if (null != timing9)
			this.putString(StatKeys.timing9, timing9);
		return this;
	}

	public TrafficEvent setName(String name) {
		// Unlike setTrafficMetrics, this setter stores its argument as given, null included.
		this.putString(StatKeys.name, name);
		return this;
	}

	@Override
	public String getEventName() {
		// Also names the Clue trace, giving "YKDownloader_traffic".
		return "traffic";
	}

	public TrafficEvent setRid(String rid) {
		this.putString(StatKeys.rid, rid);
		return this;
	}

	public TrafficEvent setVersion(String version) {
		this.putString(StatKeys.version, version);
		return this;
	}
}
