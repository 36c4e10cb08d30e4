/*
 * Models one watch-history entry from the server and turns its raw fields into display text and
 * playback progress. Titles fall back from episode_title to video_title to an empty string.
 * Episode labels come either from the per-language caption fields or from episode_number, which is
 * split like a date or formatted with TXT_Episode. Flag and playback fields are held as Object and
 * converted on read, so each getter accepts several runtime types and returns a default instead of
 * throwing.
 */
package com.ixletor.tvbmytv.model;

import android.text.TextUtils;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.UtilLang;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.util.Locale;

public class ServerHistory implements Serializable {

	public String programme_title, video_title, programme_id, video_id, episode_id,
	template, episode_title, last_seen_time, programme_path,episode_thumbnail_url, episode_number, episode_duration,episode_number_display_en,episode_number_display_tc;
	
	/**
	 * Typed as Object because the values can arrive as different types. The getters convert them;
	 * for playback_time they handle Double, Long and String, and getPlayBackTimeInLong also
	 * handles Integer.
	 */
	public Object playback_time, is_expired, show_episode_no, hide_episode_no;
	public String ad_Path;
	public boolean isExpired(){
		if(Common.convertAllTypeToString(is_expired).equalsIgnoreCase("1"))return true;
		else return false;
	}
	/**
	 * Divides the playback position by episode_duration, so a position of 30 with a duration of
	 * "120" gives 0.25. A missing or non-numeric duration leaves 0, and the method returns 0
	 * instead of dividing.
	 */
	public double getProgress(){
		long progress = getPlayBackTimeInLong();
		double duration =0;
		try{
			duration = Double.parseDouble(episode_duration);
		}catch(NumberFormatException | NullPointerException e){
			e.printStackTrace();
		}
		if(duration==0)return 0;
		return progress/duration;
	}

	public boolean isShowEpisodeNo(){
		// Numbers are shown unless the value converts to exactly "0", so any other value counts as
		// shown.
		return !Common.convertAllTypeToString(show_episode_no).equalsIgnoreCase("0");
	}

	public boolean isHideEpisodeNo(){
		if(Common.convertAllTypeToString(hide_episode_no).equalsIgnoreCase("1"))return true;
		else return false;
	}

	private String getEpisodeNumberCaptionDisplay(){
		// Traditional Chinese and every language other than English both use the tc caption.
		if(UtilLang.getCurLang().equals(Locale.TRADITIONAL_CHINESE))
			return episode_number_display_tc;
		else if(UtilLang.getCurLang().equals(Locale.ENGLISH))
			return episode_number_display_en;
		else
			return episode_number_display_tc;
	}

	public String getEpisodeNumberDisplay(boolean isCaptionDisplay){
		// Caption text wins only when asked for and non-empty; otherwise the episode_number
		// formatting is used.
		if(!isCaptionDisplay || TextUtils.isEmpty(getEpisodeNumberCaptionDisplay()))
			return getEpisodeNumberDisplay();
		else
			return getEpisodeNumberCaptionDisplay();
	}

	/**
	 * Eight or more characters are shown as a date-like split, e.g. "12345678" becomes
	 * "1234/56/78". Shorter values go through the TXT_Episode format string. A missing value gives "".
	 */
	public String getEpisodeNumberDisplay(){
		if(episode_number == null) return "";
		String s = ""+episode_number;
		if(s.length() >=8)return s.substring(0,4)+"/"+s.substring(4,6)+"/"+s.substring(6,8);
		else return String.format(App.me.getAppString(R.string.TXT_Episode), episode_number);
	}

	public String getEpisodeNumOrTitle(boolean isCaptionDisplay){
		String captionEpisodeNum = getEpisodeNumberCaptionDisplay();
		String title = getTitle();
		if(!isCaptionDisplay){
			// getEpisodeNumberDisplay is empty only when episode_number is null, so the title is
			// the fallback just in that case.
			if(!TextUtils.isEmpty(getEpisodeNumberDisplay())) return getEpisodeNumberDisplay();
			else return title;
		} else{
			if(!TextUtils.isEmpty(captionEpisodeNum)) return captionEpisodeNum;
			else return title;
		}
	}

    public String getTitleWithEpisodeNumOrName(boolean isCaptionDisplay){
		String captionEpisodeNum = getEpisodeNumberCaptionDisplay();
		String title = getTitle();
		if(isCaptionDisplay){
			if(!TextUtils.isEmpty(captionEpisodeNum)) return formatEpisodeNumAndName(captionEpisodeNum, title);
			else return title;
		} else{
			return formatEpisodeNumAndName(getEpisodeNumberDisplay(), title);
		}
	}

	private String formatEpisodeNumAndName(String epNumStr, String title){
		if(!TextUtils.isEmpty(title)) return epNumStr +" - "+ getTitle();
		else return epNumStr;
	}

	public String getFullEpisodeName(){
		String epNameWithNum;
		// Net result: the numbered name when episode numbers are shown and it is non-empty, else
		// video_title, else an empty string.
		if(isShowEpisodeNo() && (epNameWithNum=getEpisodeNameWithNum()).length()>0 && getTitle()!=null && getTitle().length()>0)
			return epNameWithNum;
		else if(isShowEpisodeNo() && (epNameWithNum=getEpisodeNameWithNum()).length()>0)
			return epNameWithNum;
		else if(video_title != null)return video_title;
		else return "";
	}

	public String getEpisodeNameWithNum(){
		if(isShowEpisodeNo()){
			// With numbers shown, the order is "number - episode_title", then the getTitle result,
			// then the bare number label. A null or empty episode_number skips both number forms.
			if(episode_title != null && episode_title.length()>0 && episode_number != null && episode_number.length()>0)return getEpisodeNumberDisplay()+" - "+episode_title;
			else if(getTitle()!=null && getTitle().length()>0)return getTitle();
			else if(episode_number != null && episode_number.length()>0)return getEpisodeNumberDisplay();
		}else if(getTitle() != null && getTitle().length() > 0)return getTitle();
		return "";
	}
	public String getTitle(){
		if(episode_title!=null && episode_title.length()>0)return episode_title;
		else if(video_title != null&& video_title.length()>0)return video_title;
		else return "";
	}
	public String getPlayBackTime(){
		try{
			if(playback_time instanceof Double){
			return Common.longToDuration(Math.round((Double)playback_time));
		}else if(playback_time instanceof Long){
			return Common.longToDuration(((Long)playback_time));
		}else if(playback_time instanceof String){
			// A string with a decimal point is scaled by 1000 before rounding, so "12.5" becomes
			// 12500, while "12" stays 12. Other types and parse errors give an empty string.
			if(((String)playback_time).contains(".")){
					return Common.longToDuration(Math.round(Double.parseDouble((String)playback_time)*1000));
			}else{
				return Common.longToDuration(Math.round(Double.parseDouble((String)playback_time)));
			}
		}else{
			return "";
		}
		}catch(Exception e){
		}return "";
	}
	/**
	 * Mirrors the conversions in getPlayBackTime but returns the number, and also accepts Integer.
	 * Any other type or a parse failure gives 0.
	 */
	public Long getPlayBackTimeInLong(){
		try{
			if (playback_time instanceof Double) {
            	return Math.round((Double) playback_time);
            }
			else if(playback_time instanceof Long){
				return (Long)playback_time;
			}else if(playback_time instanceof String){
				if(((String)playback_time).contains(".")){
    				return Math.round(Double.parseDouble((String)playback_time)*1000);
    			}else{
            	return Math.round(Double.parseDouble((String)playback_time));
    			}
        	} else if(playback_time instanceof Integer){
				return Long.valueOf(playback_time.toString());
			} else return 0L;
		}catch(Exception e){
			return 0L;
		}
	}
}
