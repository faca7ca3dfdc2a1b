package com.cytavo.official.service;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's background message service ({@link IMService}) from a screen;
 * AppUtil stops it again.
 */
public class ServiceLauncher {

    private final Context context;

    public ServiceLauncher(Context context) {
        this.context = context;
    }

    public void launch() {
        // Calling this while the service already runs delivers another start command instead of
        // creating a second instance.
        context.startService(new Intent(context, IMService.class));
    }
}
