package com.cytavo.official.eventbus;

//接受好友邀请通知链表更新，并可以应对返回那里避免网络请求
public class DashanInterestedEvent {
}
