/*
 * Checks that NetExecutor asks the stub server for its state before sending a request. When the
 * store is set offline, the state listener hears the reason once, only GET server/state is sent,
 * and no answer reaches the callback. When the server is online, user/info is sent and its answer
 * arrives. online() runs after each test and puts the store back online, so an offline test does
 * not leave later requests refused.
 */
package com.elrera.cfuncn.net;

import com.elrera.cfuncn.AppStart;
import com.elrera.cfuncn.bean.ServerInfo;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.net.callback.UserInfoCallback;

import backend.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetExecutorStateTest {

    private final StubServer server = StubServer.start();
    private final List<ServerInfo> heard = new ArrayList<>();
    private final List<UserInfo> answers = new ArrayList<>();

    @After
    public void online() {
        server.store.setOnline();
    }

    private void askUserInfo() {
        // The listener is set before the call so that the state answer it reports is caught in
        // heard.
        NetExecutor.setServerStateChangeListener(heard::add);
        NetExecutor.userInfo(new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo info, int id) {
                answers.add(info);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        // settle lets the asynchronous request and its callbacks finish before the test asserts.
        AppStart.settle();
    }

    @Test
    public void offlineServerIsHeardAndTheRequestIsNotSent() {
        server.store.setOffline("系统升级维护中");
        int before = server.requests().size();
        askUserInfo();
        // Only requests logged after the count taken before the call are kept. Earlier traffic in
        // the same server's log therefore cannot affect the comparison.
        List<String> sent = server.requests().subList(before, server.requests().size());
        assertEquals(1, heard.size());
        assertEquals("系统升级维护中", heard.get(0).reason);
        assertEquals("[GET server/state]", sent.toString());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void onlineServerGetsTheRequest() {
        askUserInfo();
        assertTrue(heard.isEmpty());
        assertEquals(1, answers.size());
        assertTrue(server.requests().contains("GET user/info"));
        // This test does no login, so the answer to user/info is expected to be a failure even
        // though it is delivered.
        assertFalse(answers.get(0).isSuccess());
    }
}
