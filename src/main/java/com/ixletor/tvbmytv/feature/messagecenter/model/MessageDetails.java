package com.ixletor.tvbmytv.feature.messagecenter.model;

import com.google.gson.annotations.SerializedName;
import com.ixletor.tvbmytv.util.UtilLang;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One message-centre message, as a push's "data.message" object carries it (HubHandler maps it
 * with Gson). Texts come in English and Chinese; the getters pick the app language. The landing is
 * the push route payload ({"Key":..., "Value":{...}}) that TVBNotificationManager turns into an
 * intent.
 */
public class MessageDetails implements Serializable {

    public LangText title;
    public LangText content;
    public MessageImage image;
    public MessageButton button;
    /** Send time in epoch milliseconds. */
    public long time;
    public String videoUrl;
    public String project_id;
    public boolean skipMessageDetail;
    @SerializedName("master_message_id")
    public String masterMessageId;
    @SerializedName("must_read")
    public boolean mustRead;
    @SerializedName("marketing_consent")
    public boolean marketingConsent;

    public static class LangText implements Serializable {
        public String en;
        public String tc;

        /** The text in the app language; English falls back to Chinese when missing, and back. */
        public String getInfo() {
            boolean isEnglish = Locale.ENGLISH.equals(UtilLang.getCurLang());
            String text = isEnglish ? en : tc;
            if (text == null || text.isEmpty())
                text = isEnglish ? tc : en;
            return text == null ? "" : text;
        }
    }

    public static class MessageImage implements Serializable {
        public String en;
        public String tc;

        public String getImageUrl() {
            boolean isEnglish = Locale.ENGLISH.equals(UtilLang.getCurLang());
            String url = isEnglish ? en : tc;
            return (url == null || url.isEmpty()) ? (isEnglish ? tc : en) : url;
        }
    }

    public static class MessageButton implements Serializable {
        public LangText text;
        public String landing;

        public LangText getText() {
            return text == null ? new LangText() : text;
        }
    }

    public String getTitle() {
        return title == null ? "" : title.getInfo();
    }

    public String getContent() {
        return content == null ? "" : content.getInfo();
    }

    public String getImage() {
        return image == null ? null : image.getImageUrl();
    }

    public String getButtonText() {
        return button == null ? "" : button.getText().getInfo();
    }

    public String getLanding() {
        return button == null ? null : button.landing;
    }

    public String getMasterMessageId() {
        return masterMessageId;
    }

    public String getTimeForDisplay() {
        Locale locale = UtilLang.getCurLang();
        String pattern = Locale.ENGLISH.equals(locale) ? "dd MMM yyyy HH:mm" : "yyyy年M月d日 HH:mm";
        return new SimpleDateFormat(pattern, locale).format(new Date(time));
    }

    public boolean isMustRead() {
        return mustRead;
    }

    public boolean isMarketingConsent() {
        return marketingConsent;
    }
}
