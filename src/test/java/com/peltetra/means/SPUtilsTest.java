/*
 * Covers SPUtils over the Robolectric application's preferences. It checks typed reads with
 * defaults, JSON stored as a string and parsed into an entity class, and the saved account and
 * phone login lists. The first asserts in each test rely on the preferences starting empty.
 */
package com.peltetra.means;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.peltetra.msdk.api.UserInfoBean;
import com.soldano.entity.VipFloatEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SPUtilsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void typedGetFallsBackToDefault() {
        // A missing key returns the default as given.
        assertEquals("none", SPUtils.get(ctx, "k", "none"));
        SPUtils.put(ctx, "k", 7);
        assertEquals(7, SPUtils.get(ctx, "k", 0));
        // The key holds an int, so a read with a String default returns that default instead of
        // the stored value.
        assertEquals("wrong type", SPUtils.get(ctx, "k", "wrong type"));
        // Storing null leaves the key with no value, so the Long default 3L comes back.
        SPUtils.put(ctx, "k", null);
        assertEquals(3L, SPUtils.get(ctx, "k", 3L));
    }

    @Test
    public void objectGetReadsNestedJson() throws Exception {
        // With nothing stored, the object read returns null rather than an empty entity.
        assertNull(SPUtils.get(ctx, "vip_float_entity", VipFloatEntity.class));
        JSONObject json = new JSONObject("{\"info\":{\"aInfo\":{\"img_url\":\"https://a/1.png\",\"jump_url\":\"https://a\"}},\"floatBClickFlag\":true}");
        SPUtils.put(ctx, "vip_float_entity", json.toString());
        VipFloatEntity entity = SPUtils.get(ctx, "vip_float_entity", VipFloatEntity.class);
        assertEquals("https://a", entity.getInfo().getaInfo().getJump_url());
        // With aInfo present and floatBClickFlag true, the A icon is wanted and the B icon is not.
        assertTrue(entity.needShowAIcon());
        assertFalse(entity.needShowBIcon());
    }

    @Test
    public void savedLoginListsAreNewestFirstAndUnique() {
        // Saving an account that is already listed moves it to the front with its newest password,
        // so the list keeps two entries. An account saved with false keeps an empty password, as
        // the last assert shows.
        SPUtils.putUserToList(ctx, "alice", "p1", true);
        SPUtils.putUserToList(ctx, "bob", "p2", false);
        SPUtils.putUserToList(ctx, "alice", "p3", true);
        List<UserInfoBean> users = SPUtils.getUserToList(ctx);
        assertEquals(2, users.size());
        assertEquals("alice", users.get(0).getAccount());
        assertEquals("p3", users.get(0).getUpwd());
        assertEquals("", users.get(1).getUpwd());
        // The phone list keeps the token given with the number, and reads back through getToken.
        SPUtils.putPhoneToList(ctx, "13800000000", "t1");
        assertEquals("t1", SPUtils.getPhoneFromList(ctx).get(0).getToken());
    }
}
