package com.hihonor.mcs.media.video;

/**
 * Base class for feature kits
 */
public class FeatureKit {

}
