/*
 * Process-wide singleton with two volatile flags, so a network callback can write them and the UI
 * thread sees the change without locking.
 */
package com.peltetra.msdk.api;

/**
 * Red packet benefit state of the session: whether the entrance is open for the logged-in user
 * (set by ZsPlatformPlugin.initRedPacket from the server) and whether its tip was shown.
 */
public class RedPacketBenefitsData {

    private static final RedPacketBenefitsData INSTANCE = new RedPacketBenefitsData();

    private volatile boolean entranceOpen;
    /**
     * Once initRedPacket sets this to true, later logins in the same process skip the tip unless
     * something sets it back.
     */
    private volatile boolean benefitTipsShown;

    public static RedPacketBenefitsData getInstance() {
        return INSTANCE;
    }

    public boolean isEntranceOpen() {
        return entranceOpen;
    }

    public void setIsEntranceOpen(boolean open) {
        entranceOpen = open;
    }

    public boolean hasBenefitTipsShown() {
        return benefitTipsShown;
    }

    public void setHasBenefitTipsShown(boolean shown) {
        benefitTipsShown = shown;
    }
}
