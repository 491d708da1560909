/*
 * Game-side callback contract: each SDK operation reports back through its own method with the
 * same code-plus-Bundle shape, so one implementation can route every result.
 */
package com.peltetra.msdk.api.listener;

import android.os.Bundle;

/**
 * Callbacks the game gives to the SDK. code 1 = success, 2 = failure (OutilString.PLATFORM_SUCCESS,
 * PLATFORM_FAIL); on failure the text is in data.getString("errorMessage"); a login success carries
 * "uid" and "token".
 */
public interface TgPlatFormListener {

    void InitCallback(int code, Bundle data);

    void LoginCallback(int code, Bundle data);

    void ChangeAccountCallback(int code, Bundle data);

    void payCallback(int code, Bundle data);

    void LoginOutCallback(int code, Bundle data);

    void ExitCallback(int code, Bundle data);
}
