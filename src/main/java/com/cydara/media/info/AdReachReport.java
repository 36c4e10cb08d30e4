package com.cydara.media.info;

/**
 * Reach report of one overlay ad asset, kept by the ad managers per asset path.
 */
public class AdReachReport {
}
