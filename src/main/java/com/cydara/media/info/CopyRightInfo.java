/*
 * Pairs an image URL with a list of CRSchedule entries; setSchedules keeps the caller's list
 * itself, so its later changes show through getSchedules.
 */
package com.cydara.media.info;

import java.util.List;

public class CopyRightInfo {
    // Fields
    private String imageUrl;
    private List<CRSchedule> schedules;

    // Getter / Setter
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public List<CRSchedule> getSchedules() { return schedules; }
    public void setSchedules(List<CRSchedule> schedules) { this.schedules = schedules; }
}
