/*
 * Mutable event holding an int status, an int click id and a long time value.
 */
package com.cytavo.official.eventbus;

public class ApplyBackListStatusEvent {
    public int status;
    public int clickId;
    public long time;
}
