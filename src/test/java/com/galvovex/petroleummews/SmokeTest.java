package com.galvovex.petroleummews;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SmokeTest {
    @Test
    public void resourcesLoad() {
        assertEquals("http://127.0.0.1:18089/", RuntimeEnvironment.getApplication().getString(R.string.app_global_address));
    }
}
