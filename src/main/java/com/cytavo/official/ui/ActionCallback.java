package com.cytavo.official.ui;

interface ActionCallback {

    void onSave();

    void onCancel();

    void onFirstSubAction();

    void onSecondSubAction();

}
