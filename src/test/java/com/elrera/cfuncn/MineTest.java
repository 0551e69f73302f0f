package com.elrera.cfuncn;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.UserInfo;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.net.callback.UserInfoCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.Md5Util;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;

import backend.Store;
import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Mine tab's screens, logged in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private final StubServer server = StubServer.start();
    private final Store store = server.store;

    @Test
    public void takenNickIsRefusedEmptyNickIsNotSentFreeNickIsSaved() {
        login("13800138001");
        BaseActivity activity = Robolectric.setupActivity(ModifyUserInfoActivity.class);
        EditText nick = activity.findViewById(R.id.etNick);
        assertEquals("画师小林", nick.getText().toString());

        nick.setText("漫游者");
        saveNick(activity);
        assertEquals("该昵称已被使用", ShadowToast.getTextOfLatestToast());
        assertEquals("画师小林", store.userByPhone("13800138001").name);

        int sent = server.requests().size();
        nick.setText("");
        saveNick(activity);
        assertEquals(sent, server.requests().size());

        nick.setText("小林画画");
        saveNick(activity);
        assertEquals("小林画画", store.userByPhone("13800138001").name);
        assertTrue(activity.isFinishing());
        store.userByPhone("13800138001").name = "画师小林";
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() {
        login("13800138000");
        BaseActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        int sent = server.requests().size();
        activity.getTitleBar().getRightView().performClick();
        AppStart.settle();
        assertEquals(sent, server.requests().size());

        ((EditText) activity.findViewById(R.id.etFeedback)).setText("希望能调大字体");
        activity.getTitleBar().getRightView().performClick();
        AppStart.settle();
        List<String> feedback = store.userByPhone("13800138000").feedback;
        assertEquals("希望能调大字体", feedback.get(feedback.size() - 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingALanguageChangesTheTextsAndTheLangHeader() {
        Activity activity = Robolectric.setupActivity(LanguageActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        assertEquals("我的", ResUtil.getString(R.string.my));
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(LanguageActivity.class);
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        assertEquals("Mine", ResUtil.getString(R.string.my));
        Robolectric.setupActivity(MyKlActivity.class);
        AppStart.settle();
        assertEquals("en", server.lastLang);
    }

    @Test
    public void workloadListsWhatTheUserEarned() {
        login("13800138000");
        Store.User user = store.userByPhone("13800138000");
        long before = user.workload;
        NetExecutor.userCartoonFond("12", "{}", new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onResponse(String response, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        AppStart.settle();
        assertEquals(before + 5, user.workload);

        Activity activity = Robolectric.setupActivity(MyKlActivity.class);
        AppStart.settle();
        assertEquals(AppUtil.addComma(String.valueOf(before + 5)), ((TextView) activity.findViewById(R.id.tvToadyKlVal)).getText().toString());
        View first = ((android.view.ViewGroup) activity.findViewById(R.id.underline_layout)).getChildAt(0);
        assertEquals(ResUtil.getStringArray(R.array.klType)[1], ((TextView) first.findViewById(R.id.tx_action)).getText().toString());
        assertEquals("+" + AppUtil.addComma2("5"), ((TextView) first.findViewById(R.id.tx_action_status)).getText().toString());
    }

    private static void saveNick(BaseActivity activity) {
        activity.getTitleBar().getRightView().performClick();
        AppStart.settle();
    }

    /** Logs in as the app's login screen does: the server's answer is kept by UserCache. */
    static void login(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("country", "86");
        map.put("phone", phone);
        map.put("password", Md5Util.md5("123456"));
        final UserInfo[] answer = new UserInfo[1];
        NetExecutor.login(ParamUtil.getParamStr(map), new UserInfoCallback() {
            @Override
            public void onResponse(UserInfo info, int id) {
                answer[0] = info;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        AppStart.settle();
        UserCache.saveUserInfo(answer[0], UserCache.USER_LOGIN);
        assertFalse(UserCache.getUserToken().isEmpty());
    }
}
