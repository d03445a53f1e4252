/*
 * Holds a damping ratio of 0.4 and a max speed of 7.5 in a holder-idiom singleton.
 */
package com.duowan.utils;

public class SpringConfig {

    private
    float dampingRatio = 0.4f;
    private
    float maxSpeed = 7.5f;

    private static class InstanceHolder {
        private static final SpringConfig INSTANCE = new SpringConfig();
    }

    private SpringConfig() {
    }
}
