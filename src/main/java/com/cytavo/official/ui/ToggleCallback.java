/*
 * Public callback interface with two hooks, each receiving one boolean flag named right.
 */
package com.cytavo.official.ui;

public interface ToggleCallback {

    void onFirstToggle(boolean right);

    void onSecondToggle(boolean right);
}
