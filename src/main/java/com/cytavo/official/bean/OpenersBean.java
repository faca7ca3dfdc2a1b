/*
 * Holder for a list of opener strings, with no other fields.
 */
package com.cytavo.official.bean;

import java.util.List;

public class OpenersBean
{
    public List<String> openers;
    
}
