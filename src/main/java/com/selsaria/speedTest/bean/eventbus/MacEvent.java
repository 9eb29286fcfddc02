package com.selsaria.speedTest.bean.eventbus;

import com.selsaria.speedTest.bean.MacInfo;

import java.util.List;

/**
 * Posted by MacUtil when a scan of the Wi-Fi subnet has finished.
 */
public class MacEvent {
    /**
     * Held as given, not copied. When posted by MacUtil, this phone is the first entry.
     */
    private List<MacInfo> macInfos;

    public MacEvent(List<MacInfo> macInfos) {
        this.macInfos = macInfos;
    }

    public List<MacInfo> getMacInfos() {
        return macInfos;
    }
}
