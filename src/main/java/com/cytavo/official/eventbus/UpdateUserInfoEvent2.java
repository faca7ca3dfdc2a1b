/*
 * Holds one name string, left null unless the sender assigns it.
 */
package com.cytavo.official.eventbus;

public class UpdateUserInfoEvent2 {
    public String name;
}
