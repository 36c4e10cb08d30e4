// Stand-in for the Youku play service's quality levels (not served by any registry): the levels QualityConverts maps, with a display name each.
package com.youku.playerservice.axp.item;

public enum Quality {
    AUTO("Auto"),
    HD3GP("3GP"),
    SD("SD"),
    HD("HD"),
    HD2("HD2"),
    HD3("1080P"),
    HD3_HBR("1080P HBR"),
    HD4K("4K"),
    HD4K_HBR("4K HBR");

    private final String description;

    Quality(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
