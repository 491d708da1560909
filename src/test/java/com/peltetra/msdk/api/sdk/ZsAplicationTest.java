package com.peltetra.msdk.api.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.soldano.common.GameInfo;
import com.soldano.common.MultiConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZsAplicationTest {

    @Test
    public void applicationFromManifestReadsBothConfigs() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ZsAplication);
        assertEquals("quicksdk", MultiConfigHelper.getMultiFile(app).getProperty("channel_type"));
        GameInfo.initGameInfo(app);
        assertEquals("1001", GameInfo.getInstance().getGameId());
        assertEquals("2", GameInfo.getInstance().getPlatform());
    }
}
