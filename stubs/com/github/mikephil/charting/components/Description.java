// Stand-in for MPAndroidChart v3 Description: only its enabled flag is kept.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
