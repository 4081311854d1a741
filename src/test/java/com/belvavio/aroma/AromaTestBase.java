package com.belvavio.aroma;

import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import aroma.backend.AromaBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the replacement backend from stubs/, started once on a loopback port, with
 * the app pointed at it through the aroma.base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AromaTestBase {
    protected static AromaBackend backend;

    @Before
    public void startBackend() {
        if (backend == null) {
            backend = AromaBackend.start(0);
        }
        System.setProperty("aroma.base_url", backend.getBaseUrl());
    }

    /** Lets the main looper run the backend's answers until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
