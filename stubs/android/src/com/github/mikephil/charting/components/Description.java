// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart), which no
// reachable registry serves. The stand-in chart draws no description.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
