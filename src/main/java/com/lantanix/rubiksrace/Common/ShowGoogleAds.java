/*
 * Declares an empty class with no fields or methods.
 */
package com.lantanix.rubiksrace.Common;

public class ShowGoogleAds {
}
