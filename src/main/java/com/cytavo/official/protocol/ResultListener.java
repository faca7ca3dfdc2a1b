package com.cytavo.official.protocol;

public interface ResultListener
{
    void onStart();

    void onCancel();

    void onFailure(NetworkException exception);

    void onSuccess2();
    
    public void onResult(String string );
}
