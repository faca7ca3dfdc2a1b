/*
 * Event carrying one MMessage with an index, a size and a requestId; both constructors call super,
 * and the empty one leaves msg null and the three ints at zero.
 */
package com.cytavo.official.eventbus;

import com.cytavo.official.cache.im.model.MMessage;

//ChatUtils to family
public class MessageArrivedEvent {
    public MMessage msg;
    public int index;
    public int size;
    public int requestId;

    public MessageArrivedEvent() {
        super();
    }

    public MessageArrivedEvent(MMessage msg, int index, int size, int requestId) {
        super();
        this.msg = msg;
        this.index = index;
        this.size = size;
        this.requestId = requestId;
    }
}
