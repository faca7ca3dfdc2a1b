package com.cytavo.official.protocol;

public interface ResultListener
{
    // RequestManager calls it when the answer or the error comes back
    void onStart();

    // RequestManager calls it when the request goes out
    void onCancel();

    void onFailure(NetworkException exception);

    // RequestManager calls it instead of sending when there is no network
    void onSuccess2();
    
    public void onResult(String string );
}
