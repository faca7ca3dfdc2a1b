package com.cytavo.official.eventbus;

//uiutils to list
public class LoadNextSuccessEvent {
    /**
     * Unlike LoadNextEvent, classname here defaults to null, not an empty string.
     */
    public String[] jids;
    public String classname;

}
