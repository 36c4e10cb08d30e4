/*
 * Context passed to IUpsInfoRequest.request; it declares no fields or methods.
 */
package com.youku.upsplayer.request;

public class RequestContext {
}
