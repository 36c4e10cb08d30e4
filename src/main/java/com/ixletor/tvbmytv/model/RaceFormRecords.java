/*
 * Gson model of one year's race form records; each record carries its race details and a list of
 * video references identified by reference, video and clip ids.
 */
package com.ixletor.tvbmytv.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RaceFormRecords {
	public List<Record> records;
	public String year;
	
	public static class Record {
		/**
		 * class is a Java keyword, so the JSON key maps to clazz.
		 */
		@SerializedName("class")
		public String clazz;
		
		public String year_race_no;
		public String race_date;
		public String location;
		public String jockey_name;
		public int gate;
		public int points;
		public String actual_weight;
		public String result;
		
		public List<Video> videos;
	}
	
	public static class Video implements Serializable {
		public int reference_id;
		public int video_id;
		public int clip_id;
		public String type;
	}
}
