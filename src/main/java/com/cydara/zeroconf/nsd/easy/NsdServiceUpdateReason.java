/*
 * Tells whether a service update means the service was added or removed.
 */
package com.cydara.zeroconf.nsd.easy;

public enum NsdServiceUpdateReason {
    Added,
    Removed
}
