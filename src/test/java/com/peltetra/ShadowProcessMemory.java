package com.peltetra;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** The host's part: a device answers getProcessMemoryInfo with one MemoryInfo a pid; Robolectric answers null. */
@Implements(ActivityManager.class)
public class ShadowProcessMemory extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            Debug.getMemoryInfo(infos[i]);
        }
        return infos;
    }
}
