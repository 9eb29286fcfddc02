// Stand-in for MPAndroidChart v3 Legend: only its enabled flag is kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
