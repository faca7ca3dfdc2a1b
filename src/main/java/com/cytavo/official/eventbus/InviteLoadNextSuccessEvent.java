/*
 * Event carrying jids, invitation ids and per-invitation status arrays plus a class name; no array
 * lengths are checked here.
 */
package com.cytavo.official.eventbus;

//uiutils to list
public class InviteLoadNextSuccessEvent {
    public String[] jids;
    public String classname;
    public int[] invitationIds;
    public int[] invitationIsSpecial;
    public int[] invitationStatus;
    public boolean[] invitationExpired;
    public int[] invitationConsidered;// 0 原始状态 // 1 hided // 2 hestitate
}
