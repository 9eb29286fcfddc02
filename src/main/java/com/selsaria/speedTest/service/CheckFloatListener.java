/*
 * Callback that receives the result of the overlay-window permission check.
 */
package com.selsaria.speedTest.service;

/**
 * 检测权限
 */
public interface CheckFloatListener {
    void getPermission(boolean permission);
}
