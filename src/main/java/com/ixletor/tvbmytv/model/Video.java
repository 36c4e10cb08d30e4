/*
 * Video summary model with text helpers for view count, remaining time, duration and episode
 * labels. Several fields are held as Object and converted on read. The helpers return an empty
 * string (or null, for getEpisodeNo) instead of throwing. createVideoFrom builds one from an
 * editorial group episode item.
 */
package com.ixletor.tvbmytv.model;

import com.ixletor.tvbmytv.Common;
import com.ixletor.tvbmytv.app.App;
import com.ixletor.tvbmytv.util.LongExtensionKt;
import com.cydara.mytvsuper.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

    public class Video implements Serializable {
    
    public String programme_id, programme_name,video_id,video_title,video_image,programme_image,episode,online_date_time,offline_date_time,description,title,objClass;
    public float duration;
    public String number_of_episodes,thumbnailURL;
    /**
     * Typed as Object because the values are converted on read: video_duration accepts Double,
     * Long or String seconds, and end_time must be a String.
     */
    public Object video_duration,video_view_count,end_time,episode_no;
    public int pay_per_title_price;

    public boolean isShowViewed = false;

    public String getViewCount(){
    	return Common.convertAllTypeToString(video_view_count);
    }

    /**
     * Parses end_time as "yyyy-MM-dd HH:mm:ss" in the default time zone and subtracts the current
     * time in milliseconds. The difference is then formatted with a 365 argument. A non-String or
     * unparseable value is caught and gives an empty string.
     */
    public String getRemain(){
        try{
            String endString = (String)end_time;
            Date endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endString);
            Calendar endTimeCalender = Calendar.getInstance();
            endTimeCalender.setTime(endTime);
            Calendar nowCalender = Calendar.getInstance();
            long diffTimeInMillisecond = endTimeCalender.getTimeInMillis() - nowCalender.getTimeInMillis();
            return LongExtensionKt.millisToRemainTimeString(diffTimeInMillisecond, 365);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return "";
    }
    /**
     * Scales seconds to milliseconds for longToDurationMin. A Double is rounded before scaling, so
     * 90.4 gives 90000, while a String is rounded after, so "90.4" gives 90400. Other types and
     * parse errors give an empty string.
     */
    public String getVideoDuration(){
    	try{
			if(video_duration instanceof Double){
        		return Common.longToDurationMin(Math.round((Double)video_duration) * 1000);
        	}else if(video_duration instanceof Long){
        		return Common.longToDurationMin((Long)video_duration * 1000);
        	}else if(video_duration instanceof String){
        		return Common.longToDurationMin(Math.round(Double.parseDouble((String)video_duration) * 1000));
        	}else{
        		return "";
        	}
        }catch(Exception e){
           	return "";
    	}
    }

    /**
     * An empty converted value becomes null, which getEpisodeNameWithNum uses to skip the number.
     */
    public String getEpisodeNo(){
        if(Common.convertAllTypeToString(episode_no).length() == 0)
            return null;
        else
            return Common.convertAllTypeToString(episode_no);
    }

    public String getEpisodeNumberDisplay(){
        // Eight or more characters are split like "12345678" into "1234/56/78"; shorter values go
        // through the TXT_Episode format string.
        String s = ""+getEpisodeNo();
        if(s.length() >=8) return s.substring(0, 4)+"/"+s.substring(4,6)+"/"+s.substring(6,8);
        else return String.format(App.me.getAppString(R.string.TXT_Episode), getEpisodeNo());
    }

    public String getEpisodeNameWithNum(){
        // Order of preference: "number - video_title", then video_title alone, then the number
        // label, else an empty string.
        if(video_title != null && video_title.length()>0 && getEpisodeNo() != null ) return getEpisodeNumberDisplay()+" - "+video_title;
        else if(video_title != null && video_title.length()>0)return video_title;
        else if(getEpisodeNo() != null) return getEpisodeNumberDisplay();
        else return "";
    }

    /**
     * Copies every field from the item one to one, except that end_time is taken from
     * video_end_time.
     */
    public static Video createVideoFrom(EditorialGroupEpisodeItem item){
        Video video = new Video();
            video.programme_id = item.programme_id;
            video.programme_name = item.programme_name;
            video.video_id = item.video_id;
            video.episode = item.episode;
            video.duration = item.duration;
            video.video_title = item.video_title;
            video.programme_image = item.programme_image;
            video.video_image = item.video_image;
            video.objClass = item.objClass;
            video.description = item.description;
            video.title = item.title;
            video.thumbnailURL = item.thumbnailURL;
            video.online_date_time = item.online_date_time;
            video.offline_date_time = item.offline_date_time;
            video.episode_no = item.episode_no;
            video.number_of_episodes = item.number_of_episodes;
            video.pay_per_title_price = item.pay_per_title_price;
            video.video_duration=item.video_duration;
            video.end_time = item.video_end_time;
            video.video_view_count = item.video_view_count;
            video.isShowViewed = item.isShowViewed;
        return video;
    }
}
