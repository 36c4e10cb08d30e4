/*
 * Mutable holder for three strings describing one ad: creative id, wrapper id and ad system, each
 * replaceable after construction.
 */
package com.cydara.media.extension.ima.model;

public class AdDetails {
    private String adSystem;
    private String adWrapperId;
    private String creativeId;

    /**
     * Argument order is creativeId, adWrapperId, adSystem, the reverse of the field declarations;
     * since all three are String, swapped arguments still compile.
     */
    public AdDetails(String creativeId, String adWrapperId, String adSystem) {
        this.creativeId = creativeId;
        this.adWrapperId = adWrapperId;
        this.adSystem = adSystem;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getAdWrapperId() {
        return adWrapperId;
    }

    public void setAdWrapperId(String adWrapperId) {
        this.adWrapperId = adWrapperId;
    }

    public String getAdSystem() {
        return adSystem;
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }
}
