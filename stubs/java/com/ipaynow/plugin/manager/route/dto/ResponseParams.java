/* Stand-in for the IPayNow payment plugin (com.ipaynow.plugin), which no registry serves: only the members the project calls. */
package com.ipaynow.plugin.manager.route.dto;

/** 支付结果：respCode 00 成功、01 失败、02 取消、03 未知。 */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
