package com.dordevex.unitydemo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsTheActivity() {
        Host.install(Host.PRIMARY_STORE, "unit-1");
        MainActivity activity = Host.start();
        assertNotNull(activity.unityPlayer);
    }
}
