/*
 * Single-method callback an SDK dialog uses to hand back its result code and extra data.
 */
package com.peltetra.msdk.api.listener;

import android.os.Bundle;

/**
 * Result of an SDK dialog; resultCode 2 asks the caller to act on the dialog's offer (e.g. open
 * its URL).
 */
public interface TgSdkResultListener {

    void onCallback(int resultCode, Bundle bundle);
}
