/* Stand-in for the IPayNow payment plugin (com.ipaynow.plugin), which no registry serves: only the members the project calls. */
package com.ipaynow.plugin.view;

/** 支付等待样式（这里没有界面）。 */
public class IpaynowLoading {
}
