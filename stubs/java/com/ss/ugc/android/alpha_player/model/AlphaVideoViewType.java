// Stand-in for the AlphaPlayer library (not served by Maven Central): the render view kinds.
package com.ss.ugc.android.alpha_player.model;

public enum AlphaVideoViewType { GL_SURFACE_VIEW, GL_TEXTURE_VIEW }
