/*
 * Models a campaign offered to the user, with ids, an effective date and nested Campaign details
 * held in public fields that callers read and assign directly, including the selected mark.
 */
package com.cydara.sharedLib.activation.network.model;

import java.io.Serializable;

public class AvailableCampaign implements Cloneable, Serializable {
	public String id;
	public String campaign_id;
	public String effective_date;
	public Campaign campaign;

	public String campaign_type;
	public Boolean duplicated;
	public Boolean partial_duplicated;

	/**
	 * selected starts false and the constructor does not set it; only direct field writes change
	 * it.
	 */
	public boolean selected;

	/**
	 * Only the four core fields are filled; campaign_type, duplicated and partial_duplicated stay
	 * null, so the Boolean wrappers need a null check before unboxing.
	 */
	public AvailableCampaign(String id, String campaign_id,
			String effective_date, Campaign campaign) {
		this.id = id;
		this.campaign_id = campaign_id;
		this.effective_date = effective_date;
		this.campaign = campaign;
	}

	/**
	 * Campaign is a non-static inner class, so each instance needs an enclosing AvailableCampaign,
	 * created as outer.new Campaign(...), and serializing it also writes that enclosing object.
	 */
	public class Campaign implements Cloneable, Serializable {
		public String code;
		public String description;
		public String long_description_chi;
		public String long_description_eng;
		public String campaign_type;
		public String period_type;
		public String period;
		public String service_mean;
		public String channel_info;
		public String title_chi;
		public String title_eng;
		public String terms_and_conditions_chi;
		public String terms_and_conditions_eng;


		public Campaign(String code, String description,
				String long_description_chi, String long_description_eng,
				String campaign_type, String period_type, String period,
				String service_mean, String channel_info, String title_chi,
				String title_eng, String terms_and_conditions_chi,
				String terms_and_conditions_eng, boolean selected) {
			this.code = code;
			this.description = description;
			this.long_description_chi = long_description_chi;
			this.long_description_eng = long_description_eng;
			this.campaign_type = campaign_type;
			this.period_type = period_type;
			this.period = period;
			this.service_mean = service_mean;
			this.channel_info = channel_info;
			this.title_chi = title_chi;
			this.title_eng = title_eng;
			this.terms_and_conditions_chi = terms_and_conditions_chi;
			this.terms_and_conditions_eng = terms_and_conditions_eng;
		}

	}
}
