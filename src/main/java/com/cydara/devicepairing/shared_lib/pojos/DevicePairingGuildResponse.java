/*
 * Holds a service reply as decoded by Jackson. The outer object carries one content node, and the
 * nested Content class holds its title, body text, and video paths, descriptions and thumbnails.
 * Both classes skip unknown JSON keys. Both also start every field at a non-null default, so a
 * reply with missing keys still yields readable empty values.
 */
package com.cydara.devicepairing.shared_lib.pojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Represents the JSON schema of the device pairing guild response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DevicePairingGuildResponse {

    /**
     * Starts as an empty Content, so getContent returns a usable object when the JSON lacks a
     * content key. Only an explicit null in the JSON or setContent(null) leaves it null.
     */
    private Content content = new Content();

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Needs its own ignoreUnknown annotation because the one on the outer class does not reach
     * nested types. Without it, an unexpected key inside the content node would make Jackson fail.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Content {
        /**
         * Has no JsonProperty, so Jackson binds it by its property name to the JSON key content.
         * That is the same word as the outer field, but one level deeper.
         */
        private String content;
        @JsonProperty("promotion_video_path")
        private String promotionVideoPath;
        private String title;
        @JsonProperty("video_desc")
        private String videoDesc;
        /**
         * Each _web key is bound separately from its plain counterpart; filling one never fills
         * the other.
         */
        @JsonProperty("video_desc_web")
        private String videoDescWeb;
        @JsonProperty("video_path")
        private String videoPath;
        @JsonProperty("video_path_web")
        private String videoPathWeb;
        @JsonProperty("video_thumbnail")
        private String videoThumbnail;
        @JsonProperty("video_thumbnail_web")
        private String videoThumbnailWeb;

        /**
         * Sets all nine strings to "" so that keys absent from the JSON read as empty text rather
         * than null. A key sent as null in the JSON still overrides this with null.
         */
        public Content() {
            content = "";
            promotionVideoPath = "";
            title = "";
            videoDesc = "";
            videoDescWeb = "";
            videoPath = "";
            videoPathWeb = "";
            videoThumbnail = "";
            videoThumbnailWeb = "";
        }


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPromotionVideoPath() {
            return promotionVideoPath;
        }

        public void setPromotionVideoPath(String promotionVideoPath) {
            this.promotionVideoPath = promotionVideoPath;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoDesc() {
            return videoDesc;
        }

        public void setVideoDesc(String videoDesc) {
            this.videoDesc = videoDesc;
        }

        public String getVideoDescWeb() {
            return videoDescWeb;
        }

        public void setVideoDescWeb(String videoDescWeb) {
            this.videoDescWeb = videoDescWeb;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideoPathWeb() {
            return videoPathWeb;
        }

        public void setVideoPathWeb(String videoPathWeb) {
            this.videoPathWeb = videoPathWeb;
        }

        public String getVideoThumbnail() {
            return videoThumbnail;
        }

        public void setVideoThumbnail(String videoThumbnail) {
            this.videoThumbnail = videoThumbnail;
        }

        public String getVideoThumbnailWeb() {
            return videoThumbnailWeb;
        }

        public void setVideoThumbnailWeb(String videoThumbnailWeb) {
            this.videoThumbnailWeb = videoThumbnailWeb;
        }
    }
}
