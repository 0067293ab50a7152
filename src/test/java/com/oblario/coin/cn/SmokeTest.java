package com.oblario.coin.cn;

import static org.junit.Assert.assertTrue;

import com.tormerio.app.framework.HSApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        assertTrue(HSApplication.getContext() instanceof GemMineApplication);
        assertTrue(HSApplication.getContext().getString(R.string.app_name).length() > 0);
    }
}
