/*
 * Declares an empty class with no fields or methods.
 */
package com.cytavo.official.analytics;

public class SharePanelPlaceholder {
}
