/*
 * Lazily creates one shared core whose getPlatform returns a new QkSdkWan for the given context
 * and listener; the instance and lock fields come from BaseZHwanCore.
 */
package com.peltetra.msdk;

import android.content.Context;

import com.peltetra.msdk.api.listener.TgPlatFormListener;
import com.peltetra.msdk.api.listener.ZSSdkInterface;
import com.peltetra.msdk.api.sdk.QkSdkWan;

public class ZSwanCore extends BaseZHwanCore {

    private ZSwanCore() {
    }

    /**
     * The null check is repeated inside the lock so the lock is only taken while no instance
     * exists yet.
     */
    public static ZSwanCore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ZSwanCore();
                }
            }
        }
        return instance;
    }

    @Override
    public  ZSSdkInterface getPlatform(Context context, TgPlatFormListener platFormListener){
        return new QkSdkWan(context,platFormListener);
    }

}
