package com.cytavo.official.eventbus;

// 信息变动的时候
public class ExperinceChangedEvent {
}
