/*
 * Callback contract with one method per dialog outcome. The Bundle is the only data passed, so
 * everything the implementer needs must travel in it.
 */
package com.peltetra.msdk.api.listener;

import android.os.Bundle;

/**
 * Results of the fake pay dialog (RyFakePayDialog): its success button reports onPaySuccess, its
 * failure button onPayFail (with "errorMessage"). Both carry the order's fields.
 */
public interface FakePayResultListener {

    void onPaySuccess(Bundle data);

    void onPayFail(Bundle data);
}
