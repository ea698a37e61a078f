/*
 * Checks that storing a login reply through UserUtils.setUserInfo, with the user nested under
 * setData, lets getUserInfo read back that user's app token and token.
 */
package com.torsarex.ylyq.tools;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.model.UserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UserUtilsTest extends AppTesting {

    /** A login reply nests the user, whose app token and token differ. */
    @Test
    public void theStoredUserKeepsItsAppTokenAndToken() {
        UserInfo data = new UserInfo();
        data.setUser_id("1001");
        data.setUser_name("u13800000001");
        data.setToken("token1001");
        data.setAppToken("app1001");
        UserInfo reply = new UserInfo();
        reply.setData(data);
        UserUtils.setUserInfo(reply);

        // The two tokens hold different values, so if the stored user swapped or merged them, one
        // of these assertions would fail.
        assertEquals("app1001", UserUtils.getUserInfo().getAppToken());
        assertEquals("token1001", UserUtils.getUserInfo().getToken());
    }
}
