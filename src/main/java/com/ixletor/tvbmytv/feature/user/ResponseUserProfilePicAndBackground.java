/*
 * Holds the launch_page list, where each entry carries a profile picture and background, a title
 * and two display levels.
 */
package com.ixletor.tvbmytv.feature.user;

import java.util.List;

public class ResponseUserProfilePicAndBackground {

    public List<LaunchPage> launch_page;

    public static class LaunchPage {

        public String profile_picture;
        public String title;
        public String profile_background;
        public int ui_display_level;
        public int ui_sub_display_level;
    }
}
