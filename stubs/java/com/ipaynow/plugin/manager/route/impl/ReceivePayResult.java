/* Stand-in for the IPayNow payment plugin (com.ipaynow.plugin), which no registry serves: only the members the project calls. */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams response);
}
