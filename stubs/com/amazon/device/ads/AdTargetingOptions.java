/*
 * Stand-in for the ad service's targeting options: none are set.
 */
package com.amazon.device.ads;

public class AdTargetingOptions {
}
