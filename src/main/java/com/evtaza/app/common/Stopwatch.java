package com.evtaza.app.common;

/**
 * Started and stopped around a recording by the screens that record; none of them reads a time
 * from it.
 */
public class Stopwatch {

    public void start() {
    }

    public void stop() {
    }
}
