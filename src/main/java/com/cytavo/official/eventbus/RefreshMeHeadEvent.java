package com.cytavo.official.eventbus;

// profile
public class RefreshMeHeadEvent {
}
