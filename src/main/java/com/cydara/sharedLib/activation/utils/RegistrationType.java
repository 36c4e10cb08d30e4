/*
 * Pairs the string key registrationType with an enum of registration kinds; the enum carries no
 * fields or behaviour.
 */
package com.cydara.sharedLib.activation.utils;

public class RegistrationType {
    public static final String REGISTRATION_TYPE = "registrationType";
    public enum Type {
        undefined,
        freeTrial,
        normalRegistration,
        shortRedemption,
        longRedemption,
        freeZone,
        threeHK
    }
}
