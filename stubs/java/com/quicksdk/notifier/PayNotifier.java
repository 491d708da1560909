/* Stand-in for the QuickSDK channel SDK (com.quicksdk), which no registry serves: only the members the project calls, written from its callers. */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
