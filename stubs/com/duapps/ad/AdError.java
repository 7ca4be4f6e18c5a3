package com.duapps.ad;

/**
 * Stand-in for the DU ad network's error report.
 */
public class AdError {
}
