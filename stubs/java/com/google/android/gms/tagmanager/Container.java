// Stand-in for Google Tag Manager v4's container (play-services-tagmanager is not served): the values of the loaded container.
package com.google.android.gms.tagmanager;

public class Container {
}
