package com.cydara.media.view.controller.impl;

/**
 * The in-stream QR code overlay. mShowing tells the ad agents that a QR code is on screen, so a
 * click-through does not open over it.
 */
public class QRCodeUIController {
    public static boolean mShowing = false;
}
