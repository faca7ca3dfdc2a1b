/*
 * Plain event carrying an invitation's list position, its invitation status and a type code.
 */
package com.cytavo.official.eventbus;

public class AcceptInviteEvent {
    public int type; // 0 accept, 1 hided, 2 hestitate
    public int position;
    public int invitation_status;
}
