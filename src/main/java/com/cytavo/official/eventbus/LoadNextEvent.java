package com.cytavo.official.eventbus;

// fragment to uiutils baseactivity
public class LoadNextEvent {
    public int type;
    /**
     * Defaults to an empty string, not null, unless a sender assigns one.
     */
    public String classname = "";

}
