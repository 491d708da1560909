/*
 * checkGameInfoParams first picks the required keys for the checkpoint. It then checks that the
 * map is present, that each required value is non-empty, and that roleLevel is all digits. Every
 * failure goes through refuse, which reports the message and throws, so the method never returns
 * false: callers get either true or an exception.
 */
package com.peltetra.msdk.api;

import android.text.TextUtils;

import com.peltetra.msdk.BaseZHwanCore;

import java.util.HashMap;

/**
 * Test mode (multi-config test=1) check of the role data a game passes to sendInfoAboutGame: a
 * checkpoint the SDK does not know, or one missing a key it needs, is reported with
 * BaseZHwanCore.sendError and refused with IllegalArgumentException.
 */
public class GameInfomayi {

    private static final String[] SERVER_KEYS = {"serverId", "serverName"};
    private static final String[] ROLE_KEYS = {"serverId", "serverName", "roleid", "rolename", "roleLevel"};

    public boolean checkGameInfoParams(String checkPoint, HashMap<String, String> info) {
        String[] required;
        if ("loginServerBefore".equals(checkPoint)) {
            required = SERVER_KEYS;
        } else if ("loginServer".equals(checkPoint) || "enterGameView".equals(checkPoint)) {
            required = ROLE_KEYS;
        } else if ("createRoleInfo".equals(checkPoint)) {
            // createRoleInfo needs the five role keys plus roleCTime; postRoleLevel needs them
            // plus roleLevelMTime.
            required = concat(ROLE_KEYS, "roleCTime");
        } else if ("postRoleLevel".equals(checkPoint)) {
            required = concat(ROLE_KEYS, "roleLevelMTime");
        } else {
            // The checkpoint is checked before info, so an unknown checkpoint is reported even
            // when the map is null.
            return refuse("sendInfoAboutGame 未知的上报节点：" + checkPoint);
        }
        if (info == null) {
            return refuse("sendInfoAboutGame(" + checkPoint + ") 参数为空");
        }
        for (String key : required) {
            // isEmpty catches both a missing key and an empty value.
            if (TextUtils.isEmpty(info.get(key))) {
                return refuse("sendInfoAboutGame(" + checkPoint + ") 缺少参数：" + key);
            }
        }
        // Checked even where roleLevel is not required. "12" passes; "12a", "-1" and "" fail.
        String level = info.get("roleLevel");
        if (level != null && !level.matches("\\d+")) {
            return refuse("sendInfoAboutGame(" + checkPoint + ") roleLevel 必须是整数：" + level);
        }
        return true;
    }

    private static String[] concat(String[] keys, String key) {
        String[] all = new String[keys.length + 1];
        System.arraycopy(keys, 0, all, 0, keys.length);
        all[keys.length] = key;
        return all;
    }

    /**
     * The boolean return type lets callers write return refuse(...), but the throw means it never
     * returns.
     */
    private static boolean refuse(String msg) {
        BaseZHwanCore.sendError(msg);
        throw new IllegalArgumentException(msg);
    }
}
