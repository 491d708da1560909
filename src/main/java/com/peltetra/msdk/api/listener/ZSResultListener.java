/*
 * Success-or-failure callback: a success carries a Bundle, a failure only a message text.
 */
package com.peltetra.msdk.api.listener;

import android.os.Bundle;

public interface ZSResultListener {

    void onSuccess(Bundle data);

    void onFailure(String errorMessage);
}
