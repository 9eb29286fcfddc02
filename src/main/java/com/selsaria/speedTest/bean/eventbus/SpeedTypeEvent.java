package com.selsaria.speedTest.bean.eventbus;

/**
 * Posted by FindFragment when the speed unit ("speed_style") has changed.
 */
public class SpeedTypeEvent {
}
