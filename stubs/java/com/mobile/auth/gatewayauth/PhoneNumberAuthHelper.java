package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the one-tap phone-number login SDK's helper type (a carrier sign-in service that is not
 * available here). The project only declares a field of this type; no behaviour is needed.
 */
public class PhoneNumberAuthHelper {
}
