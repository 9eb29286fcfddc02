// Stand-in for MPAndroidChart v3 YAxis: only its enabled flag and the axis-side enum are kept.
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {

    public enum AxisDependency {
        /**
         * Only LEFT here; MPAndroidChart also has RIGHT.
         */
        LEFT
    }
}
