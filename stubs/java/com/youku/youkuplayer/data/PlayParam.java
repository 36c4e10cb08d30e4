// Stand-in for the Youku player SDK's play request (not served by any registry).
package com.youku.youkuplayer.data;

public class PlayParam {
    private final String playId;
    private String langCode;
    private String qualityCode;
    private String subtitleLangCode;

    private PlayParam(String playId) {
        this.playId = playId;
    }

    public static PlayParam createByPlayId(String playId) {
        return new PlayParam(playId);
    }

    public String getPlayId() { return playId; }
    public String getLangCode() { return langCode; }
    public void setLangCode(String langCode) { this.langCode = langCode; }
    public String getQualityCode() { return qualityCode; }
    public void setQualityCode(String qualityCode) { this.qualityCode = qualityCode; }
    public String getSubtitleLangCode() { return subtitleLangCode; }
    public void setSubtitleLangCode(String subtitleLangCode) { this.subtitleLangCode = subtitleLangCode; }

    @Override
    public String toString() {
        return "PlayParam{" + playId + ", lang=" + langCode + ", quality=" + qualityCode + ", subtitle=" + subtitleLangCode + "}";
    }
}
