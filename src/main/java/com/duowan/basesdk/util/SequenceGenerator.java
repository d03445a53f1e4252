/*
 * Keeps an AtomicInteger counter behind a private constructor, alongside a static field of its own
 * type.
 */
package com.duowan.basesdk.util;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceGenerator {

    private static SequenceGenerator instance;

    private AtomicInteger counter = new AtomicInteger();

    private SequenceGenerator() {
    }


}
