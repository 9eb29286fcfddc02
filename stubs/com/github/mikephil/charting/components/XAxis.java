// Stand-in for MPAndroidChart v3 XAxis: only its enabled flag is kept.
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
