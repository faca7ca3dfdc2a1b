/*
 * Keeps four flags for new notifications, packages, position invites and versions in one lazily
 * created instance, and pushes their combined state to registered listeners. Each setter stores
 * its flag and then calls change(), so listeners hear after every set, even when the value did not
 * change, and learn only whether any flag is true, not which one.
 */
package com.cytavo.official.commons;

import java.util.ArrayList;

/**
 * 计数器
 */
public class CounterController {

  /**
   * Created on the first getInstance call and reused afterward.
   */
  private static CounterController mCounterController = null;

  /**
   * Held in registration order; a listener added twice is called twice, and remove drops one
   * occurrence.
   */
  private ArrayList<OnCounterChangeListener> mCounterListeners =
      new ArrayList<OnCounterChangeListener>();

  public interface OnCounterChangeListener {
    public void onCountChanged(boolean hasNew);
  }

  private CounterController() {}

  public static CounterController getInstance() {
    if (mCounterController == null) {
      mCounterController = new CounterController();
    }
    return mCounterController;
  }

  public void addCounterListener(OnCounterChangeListener listener) {
    mCounterListeners.add(listener);
  }

  public void removeCountListener(OnCounterChangeListener listener) {
    mCounterListeners.remove(listener);
  }

  /**
   * Sends the OR of the four flags to every listener: with only hasNewPackage true, each gets
   * onCountChanged(true); clearing it then sends false.
   */
  public void change() {
    if (this.hasNewNotification || this.hasNewPackage || this.hasNewPositionInvite
        || this.hasNewVersion) {
      for (OnCounterChangeListener listener : mCounterListeners) {
        listener.onCountChanged(true);
      }
    } else {
      for (OnCounterChangeListener listener : mCounterListeners) {
        listener.onCountChanged(false);
      }
    }
  }

  private boolean hasNewNotification;
  private boolean hasNewPackage;
  private boolean hasNewPositionInvite;
  private boolean hasNewVersion;


  public boolean isHasNewNotification() {
    return hasNewNotification;
  }

  public void setHasNewNotification(boolean hasNewNotification) {
    this.hasNewNotification = hasNewNotification;
    change();
  }

  public boolean isHasNewPackage() {
    return hasNewPackage;
  }

  public void setHasNewPackage(boolean hasNewPackage) {
    this.hasNewPackage = hasNewPackage;
    change();
  }

  public boolean isHasNewPositionInvite() {
    return hasNewPositionInvite;
  }

  public void setHasNewPositionInvite(boolean hasNewPositionInvite) {
    this.hasNewPositionInvite = hasNewPositionInvite;
    change();
  }

  public boolean isHasNewVersion() {
    return hasNewVersion;
  }

  public void setHasNewVersion(boolean hasNewVersion) {
    this.hasNewVersion = hasNewVersion;
    change();
  }

}
