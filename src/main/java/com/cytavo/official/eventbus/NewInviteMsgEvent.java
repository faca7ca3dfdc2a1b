package com.cytavo.official.eventbus;

//onreceiver to inviteuiutils（否则无论在哪一屏都刷新了）
public class NewInviteMsgEvent {

}
