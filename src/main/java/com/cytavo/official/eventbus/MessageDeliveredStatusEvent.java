/*
 * Event pairing an MMessage with an int delivery status; the no-argument constructor leaves msg
 * null and status zero until fields are assigned.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.cache.im.model.MMessage;

// jtalk to family
public class MessageDeliveredStatusEvent {
    public MMessage msg;
    public int status;

    public MessageDeliveredStatusEvent() {
        super();
    }

    public MessageDeliveredStatusEvent(MMessage msg, int status) {
        super();
        this.msg = msg;
        this.status = status;
    }
}
