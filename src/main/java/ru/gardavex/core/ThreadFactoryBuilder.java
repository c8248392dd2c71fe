/*
 * Produces thread factories that name each new thread after the alias plus a running number.
 */
package ru.gardavex.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory whose threads are named after an alias: "slnet-1", "slnet-2", ...
 */
public class ThreadFactoryBuilder {

    private String alias = "pool";

    public ThreadFactoryBuilder setAlias(String alias) {
        this.alias = alias;
        return this;
    }

    public ThreadFactory build() {
        // Alias and counter are captured per build, so later setAlias calls leave factories
        // already built unchanged, and each factory counts from 1.
        final String name = alias;
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            return new Thread(runnable, name + "-" + count.incrementAndGet());
        };
    }
}
