package com.cytavo.official.eventbus;

// uiutils feedback empty
public class LoadNextEmptyEvent {

}
