/*
 * Stand-in for Huawei HMS push 2.x (not served): an HMS API a client is built with.
 */
package com.huawei.hms.api;

public final class Api {
}
