package com.elrera.cfuncn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.base.BaseActivity;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.util.ResUtil;

import com.leon.lib.settingview.LSettingItem;
import com.zhy.http.okhttp.callback.StringCallback;

import backend.ComicRoutes;
import backend.Store;
import backend.StubServer;
import backend.UploadRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's screens, logged in, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private final StubServer server = StubServer.start();
    private final Store store = server.store;

    @Test
    public void takenNickIsRefusedEmptyNickIsNotSentFreeNickIsSaved() {
        TestUsers.signIn("13800138001");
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
    public void nickKeepsFullWidthPunctuationAndDropsAnEmoji() {
        TestUsers.signIn("13800138001");
        BaseActivity activity = Robolectric.setupActivity(ModifyUserInfoActivity.class);
        EditText nick = activity.findViewById(R.id.etNick);
        nick.setText("小林");
        nick.setSelection(2);
        nick.getText().insert(2, "，");
        assertEquals("小林，", nick.getText().toString());
        nick.getText().insert(3, "\uD83D\uDE00");
        assertEquals("小林，", nick.getText().toString());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() {
        TestUsers.signIn("13800138000");
        BaseActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        int sent = server.requests().size();
        Steps.click(activity.getTitleBar().getRightView());
        assertEquals(sent, server.requests().size());

        ((EditText) activity.findViewById(R.id.etFeedback)).setText("希望能调大字体");
        Steps.click(activity.getTitleBar().getRightView());
        List<String> feedback = store.userByPhone("13800138000").feedback;
        assertEquals("希望能调大字体", feedback.get(feedback.size() - 1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingALanguageChangesTheTextsAndTheLangHeader() {
        Activity activity = Robolectric.setupActivity(LanguageActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Steps.click(list.getChildAt(0));
        assertEquals("我的", ResUtil.getString(R.string.my));
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(LanguageActivity.class);
        Steps.click(((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildAt(1));
        assertEquals("Mine", ResUtil.getString(R.string.my));
        Robolectric.setupActivity(MyKlActivity.class);
        AppStart.settle();
        assertEquals("en", server.lastLang);
    }

    @Test
    public void workloadListsWhatTheUserEarned() {
        TestUsers.signIn("13800138000");
        Store.User user = store.userByPhone("13800138000");
        long before = user.workload;
        fond("12");
        assertEquals(before + 5, user.workload);

        Activity activity = Robolectric.setupActivity(MyKlActivity.class);
        AppStart.settle();
        assertEquals(AppUtil.addComma(String.valueOf(before + 5)), ((TextView) activity.findViewById(R.id.tvToadyKlVal)).getText().toString());
        View first = ((android.view.ViewGroup) activity.findViewById(R.id.underline_layout)).getChildAt(0);
        assertEquals(ResUtil.getString(R.string.workload_type_3), ((TextView) first.findViewById(R.id.tx_action)).getText().toString());
        assertEquals("+" + AppUtil.addComma2("5"), ((TextView) first.findViewById(R.id.tx_action_status)).getText().toString());
    }

    @Test
    public void mineTabShowsTheProfileAndMyFavouritesWhereOneIsTakenOut() {
        TestUsers.signIn("13800138001");
        fond("13");
        HomeActivity home = (HomeActivity) AppStart.launch();
        Steps.click(home.findViewById(R.id.tvTabMine));
        List<String> texts = AppStart.screenTexts(home);
        assertTrue(texts.toString(), texts.contains("画师小林"));
        LSettingItem fav = home.findViewById(R.id.btMyFav);
        assertTrue(texts.toString(), texts.contains(ResUtil.getString(R.string.my_fav)));

        Steps.click(fav);
        Activity favs = Steps.next(home);
        assertTrue(favs instanceof MyFavActivity);
        assertTrue(AppStart.screenTexts(favs).contains("剑与樱花"));
        // the row names the author and counts this user's like with the others (7)
        assertEquals("千秋", Steps.text(favs, R.id.tvProductAuthor));
        assertEquals("8", Steps.text(favs, R.id.tvGood));
        Steps.click(favs.findViewById(R.id.ivGood));
        assertFalse(ComicRoutes.FONDS.get(store.userByPhone("13800138001").id).contains("13"));
        assertFalse(AppStart.screenTexts(favs).contains("剑与樱花"));
    }

    @Test
    public void myListsShowWhatWasBoughtAndWhomIFollow() {
        TestUsers.signIn("13800138001");
        store.credit("13800138001", 30);
        Map<String, String> buy = new HashMap<>();
        buy.put("id", "11");
        buy.put("cartoon_chapter", "1102");
        NetExecutor.pay(ParamUtil.getParamStr(buy), new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                assertTrue(response.err, response.isSuccess());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        NetExecutor.comicAuthorFollow("41", new CustomCallback() {
            @Override
            public void onResponse(BaseResponse response, int id) {
                assertTrue(response.err, response.isSuccess());
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        AppStart.settle();

        Activity bought = Robolectric.setupActivity(MyBuyActivity.class);
        AppStart.settle();
        assertTrue(AppStart.screenTexts(bought).contains("星海归途"));
        Activity follows = Robolectric.setupActivity(MyFollowActivity.class);
        AppStart.settle();
        assertTrue(AppStart.screenTexts(follows).toString(), AppStart.screenTexts(follows).contains("青木"));
        Activity works = Robolectric.setupActivity(MyWorksActivity.class);
        AppStart.settle();
        assertEquals(0, ((RecyclerView) works.findViewById(R.id.recyclerView)).getAdapter().getItemCount() - 2);
    }

    @Test
    public void avatarPickedFromTheAlbumIsUploadedThenSet() throws Exception {
        TestUsers.signIn("13800138001");
        HomeActivity home = (HomeActivity) AppStart.launch();
        Steps.click(home.findViewById(R.id.tvTabMine));
        Steps.click(home.findViewById(R.id.ivAvatar));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.layoutCP));
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picture = new File(home.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Store.User user = store.userByPhone("13800138001");
        for (int i = 0; i < 50 && !user.avatar.startsWith("avatar/"); i++) {
            AppStart.settle();
        }
        assertTrue(user.avatar, user.avatar.startsWith("avatar/"));
        assertTrue(UploadRoutes.UPLOADED.contains(user.avatar));
    }

    @Test
    public void aboutUsOpensFromTheMineTabWithTheVersion() {
        HomeActivity home = (HomeActivity) AppStart.launch();
        Steps.click(home.findViewById(R.id.tvTabMine));
        Steps.click(home.findViewById(R.id.btAboutUs));
        Activity about = Steps.next(home);
        assertTrue(about instanceof AboutActivity);
        List<String> texts = AppStart.screenTexts(about);
        assertTrue(texts.toString(), texts.contains(ResUtil.getString(R.string.about_us_1)));
        assertTrue(texts.toString(), texts.contains("V" + AppUtil.getAppVersionCode(about)));
    }

    @Test
    public void logOutEndsTheSessionAndOpensTheLoginScreen() {
        TestUsers.signIn("13800138001");
        HomeActivity home = (HomeActivity) AppStart.launch();
        Steps.click(home.findViewById(R.id.tvTabMine));
        Steps.click(home.findViewById(R.id.btExitApp));
        assertTrue(Steps.next(home) instanceof LoginActivity);
        assertFalse(LoginHelper.getInstance().isLogin());
        assertTrue(home.isFinishing());
    }

    private static void fond(String comicId) {
        NetExecutor.userCartoonFond(comicId, "{}", new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        AppStart.settle();
    }

    private static void saveNick(BaseActivity activity) {
        Steps.click(activity.getTitleBar().getRightView());
    }
}
