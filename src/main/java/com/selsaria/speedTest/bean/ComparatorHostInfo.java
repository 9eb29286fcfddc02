package com.selsaria.speedTest.bean;

import java.util.Comparator;

/**
 * Orders hosts by distance, nearest first.
 */
public class ComparatorHostInfo implements Comparator<HostInfo> {

    @Override
    public int compare(HostInfo o1, HostInfo o2) {
        // Float.compare avoids casting a float difference to int, which would turn gaps under 1
        // into 0.
        return Float.compare(o1.getDistance(), o2.getDistance());
    }
}
