/*
 * Event that wraps one InviteFriend, passed in through its only constructor.
 */
package com.cytavo.official.bean;

public class NewFriendInviteHandleEvent
{
    public InviteFriend friend;
    
    public NewFriendInviteHandleEvent(InviteFriend inviteFriend)
    {
        this.friend = inviteFriend;
    }
    
}
