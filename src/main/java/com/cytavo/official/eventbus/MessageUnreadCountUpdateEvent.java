/*
 * Event bundling eight unread counters, one per message category, all public ints that stay zero
 * until the sender sets them.
 */
package com.cytavo.official.eventbus;

//jtalk to activity
public class MessageUnreadCountUpdateEvent {
    public int unread_count_invite;
    public int unread_count_recent;
    public int unread_count_talent_pool;
    public int unread_count_talk;
    public int unread_count_notification;
    public int unread_count_interest;
    public int unread_count_campus;
    public int unread_count_applyback;


}
