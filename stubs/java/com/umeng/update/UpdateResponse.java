/*
 * Stand-in for the Umeng update SDK (not served): the description of a newer version (never found).
 */
package com.umeng.update;

public class UpdateResponse {
}
