/*
 * Callback with one int result; DetectionSimActivity uses that value as the current SIM signal
 * level.
 */
package com.selsaria.speedTest.Interface;

public interface SimLevelCallback {
    void onResult(int type);
}
