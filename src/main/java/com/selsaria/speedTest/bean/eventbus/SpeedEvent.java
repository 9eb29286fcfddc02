package com.selsaria.speedTest.bean.eventbus;

/**
 * Posted by SpeedFragment when a finished test has been saved to history.
 */
public class SpeedEvent {
}
