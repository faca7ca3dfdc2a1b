package com.cytavo.official.ui;

import android.content.Intent;

import com.cytavo.official.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {

    @Test
    public void splashLeadsToLogInWithoutTicket() {
        SplashUI splash = Robolectric.buildActivity(SplashUI.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(CytavoLogin.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logInWithRightPasswordOpensMainScreen() {
        Intent next = logIn("13900000011", "pass1234");
        assertEquals(NewCytavoOfficialMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
