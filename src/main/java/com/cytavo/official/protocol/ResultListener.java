/*
 * Callbacks through which a request reports sending, completion, failure, missing network and its
 * result string.
 */
package com.cytavo.official.protocol;

public interface ResultListener
{
    void onDone();

    void onSend();

    void onFailure(NetworkException exception);

    void onNoNetwork();
    
    public void onResult(String string );
}
