// Stand-in for com.github.mikephil.charting.components.ComponentBase (MPAndroidChart), which no
// reachable registry serves.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    /**
     * Never read here; the library skips drawing a disabled component.
     */
    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
