/*
 * Gson-mapped template configuration made of a map of programme keys plus a list of named
 * programme templates. Each template carries a flow string and a set of image URLs. Every image
 * comes as an English and a Traditional Chinese field, and the Images getters return the English
 * one when the current language is English and the tc one for any other language. Most getters
 * read the language from App.getLanguage, while getProgrammeCenterImage and
 * getVODNormalItemBackground read it from UtilLang.getCurLang.
 */
package com.ixletor.tvbmytv.model;

import com.google.gson.annotations.SerializedName;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.UtilLang;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Template implements Serializable{
	
	/**
	 * Filled from the JSON "programmes" object; keys and values are both kept as strings.
	 */
	@SerializedName("programmes")
	public Map<String, String> templateKeys;
	
	/**
	 * Filled from the JSON "programme_templates" array, one entry per named template.
	 */
	@SerializedName("programme_templates")
	public List<ProgrammeTemplate> programmeTemplates;
	
	/**
	 * Pairs a name with a flow string and its image set; Gson leaves any of the three null when
	 * the JSON lacks it.
	 */
	public static class ProgrammeTemplate implements Serializable{
		
		@SerializedName("name")
		public String name;
		
		@SerializedName("images")
		public Images images;
		
		@SerializedName("flow")
		public String flow;
		
		/**
		 * Image URLs keyed by the JSON names in each SerializedName. The Java field names differ
		 * from those keys, so renaming a field keeps the mapping only while its annotation stays
		 * unchanged.
		 */
		public static class Images implements Serializable{
			
			@SerializedName("background_en")
			public String backgroundEn;
			
			@SerializedName("background_tc")
			public String backgroundTc;
			
			@SerializedName("vod_background_en")
			public String vodBackgroundEn;
			
			@SerializedName("vod_background_tc")
			public String vodBackgroundTc;
			
			@SerializedName("org_tc")
			public String orgTc;
			
			@SerializedName("org_en")
			public String orgEn;
			
			@SerializedName("clicked_en")
			public String clickedEn;
			
			@SerializedName("clicked_tc")
			public String clickedTc;
			
			@SerializedName("hl_en")
			public String hlEn;
			
			@SerializedName("hl_tc")
			public String hlTc;
			
			@SerializedName("programme_background_en")
			public String programmeBackgroundEng;
			
			@SerializedName("programme_background_tc")
			public String programmeBackgroundChi;
			
			@SerializedName("video_background_en")
			public String programmeVideoBackgroundEng;
			
			@SerializedName("video_background_tc")
			public String programmeVideoBackgroundChi;
			
			/**
			 * The event_button_* images back the focused and normal item getters, while the
			 * vod_event_button_* pair backs getVODNormalItemBackground.
			 */
			@SerializedName("event_button_highlighted_en")
			public String programmeFocusedItemBackgroundEng;
			
			@SerializedName("event_button_highlighted_tc")
			public String programmeFocusedItemBackgroundChi;
			
			@SerializedName("event_button_original_en")
			public String programmeNormalItemBackgroundEng;
			
			@SerializedName("event_button_original_tc")
			public String programmeNormalItemBackgroundChi;

			@SerializedName("vod_event_button_original_en")
			public String vodNormalItemBackgroundEng;

			@SerializedName("vod_event_button_original_tc")
			public String vodNormalItemBackgroundChi;
			
			@SerializedName("programme_background_r_en")
			public String programmeBackgroundREn;
			
			@SerializedName("programme_background_l_en")
			public String programmeBackgroundLEn;
			
			@SerializedName("programme_background_r_tc")
			public String programmeBackgroundRTc;
			
			@SerializedName("programme_background_l_tc")
			public String programmeBackgroundLTc;
			
			@SerializedName("header_en")
			public String programmeHeaderBackgroundEng;
			
			@SerializedName("header_tc")
			public String programmeHeaderBackgroundChi;
			
			@SerializedName("footer_en")
			public String programmeFooterBackgroundEng;
			
			@SerializedName("footer_tc")
			public String programmeFooterBackgroundChi;
			
			@SerializedName("background_centre_en")
			public String background_centre_en;
			
			@SerializedName("background_centre_tc")
			public String background_centre_tc;
			
			/**
			 * English returns the _en field, and every other language, Traditional Chinese
			 * included, gets the _tc field. Either may be null if the JSON lacked it.
			 */
			public String getBackgroundImage(){
				if(App.getLanguage().equals(Locale.ENGLISH)) return backgroundEn;
				else
					return backgroundTc;
			}
			
			public String getProgrammeBackgroundImage(){
				if(App.getLanguage().equals(Locale.ENGLISH)) return programmeBackgroundEng;
				else
					return programmeBackgroundChi;
			}
			
			public String getProgrammeVideoBackground(){
				if(App.getLanguage().equals(Locale.ENGLISH)) return programmeVideoBackgroundEng;
				else
					return programmeVideoBackgroundChi;
			}
			
			public String getFocusedItemBackgroundImage(){
				if(App.getLanguage().equals(Locale.ENGLISH)) return programmeFocusedItemBackgroundEng;
				else
					return programmeFocusedItemBackgroundChi;
			}
			
			public String getNormalItemBackgroundImage(){
				if(App.getLanguage().equals(Locale.ENGLISH)) return programmeNormalItemBackgroundEng;
				else
					return programmeNormalItemBackgroundChi;
			}

			public String getProgrammeHeaderImage(){
				if(App.getLanguage().equals(Locale.ENGLISH)) return programmeHeaderBackgroundEng;
				else
					return programmeHeaderBackgroundChi;
			}
			
			public String getProgrammeFooterImage(){
				if(App.getLanguage().equals(Locale.ENGLISH)) return programmeFooterBackgroundEng;
				else
					return programmeFooterBackgroundChi;
			}
			
			public String getProgrammeCenterImage(){
				if(UtilLang.getCurLang().equals(Locale.ENGLISH)) return background_centre_en;
				else
					return background_centre_tc;
			}
			
			public String getVODNormalItemBackground() {
				if (UtilLang.getCurLang().equals(Locale.ENGLISH)){
					return vodNormalItemBackgroundEng;
				}
				else
					return vodNormalItemBackgroundChi;
			}
		}
	}

}
