// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart), which no
// reachable registry serves. Only the type the app's selection listener names.
package com.github.mikephil.charting.highlight;

/**
 * Empty, unlike the library's class.
 */
public class Highlight {
}
