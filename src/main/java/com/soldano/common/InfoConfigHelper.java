package com.soldano.common;

import android.content.Context;
import android.os.Bundle;

import com.peltetra.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * 读取游戏信息配置（assets 下的 XML），每个子节点名为键，文本为值。只读一次，之后返回同一个对象。
 */
public class InfoConfigHelper {
    public static final String CONFIG_FILE_NAME = "RZSgameinfo.xml";
    public static final String CONFIG_NODE_GAMEID = "gameid";

    private static Bundle gameInfo;

    public static synchronized Bundle getGameInfo(Context context) {
        if (gameInfo == null) {
            gameInfo = new Bundle();
            InputStream is = null;
            try {
                is = context.getAssets().open(CONFIG_FILE_NAME);
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(is, "UTF-8");
                int depth = 0;
                for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                    if (type == XmlPullParser.START_TAG) {
                        depth++;
                        if (depth == 2) {
                            String name = parser.getName();
                            gameInfo.putString(name, parser.nextText().trim());
                            depth--;
                        }
                    } else if (type == XmlPullParser.END_TAG) {
                        depth--;
                    }
                }
            } catch (Exception e) {
                LogUtil.e("读取游戏配置失败：" + e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return gameInfo;
    }
}
