// Stand-in for MPAndroidChart v3 ComponentBase: the enabled flag shared by chart components.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    protected boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
