// Stand-in for MPAndroidChart v3 LineData: the chart's data sets and their value bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets = new ArrayList<>();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    /**
     * Returns null when there is no set at that index.
     */
    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(ILineDataSet set) {
        dataSets.add(set);
        notifyDataChanged();
    }

    /**
     * Unlike MPAndroidChart, which widens the bounds here and only logs a bad index, this stub
     * leaves the bounds to notifyDataChanged and throws on an index out of range.
     */
    public void addEntry(Entry e, int dataSetIndex) {
        dataSets.get(dataSetIndex).addEntry(e);
    }

    /**
     * Recomputes the x and y bounds over all entries; call it after adding entries.
     */
    public void notifyDataChanged() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
    }

    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public void clearValues() {
        dataSets.clear();
        notifyDataChanged();
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }
}
