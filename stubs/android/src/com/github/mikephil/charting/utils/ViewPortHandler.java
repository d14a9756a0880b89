// Stand-in for com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart), which no
// reachable registry serves. Only a type in formatter signatures here.
package com.github.mikephil.charting.utils;

/**
 * Empty, unlike the library's class.
 */
public class ViewPortHandler {
}
