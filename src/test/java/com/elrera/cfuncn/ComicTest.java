package com.elrera.cfuncn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elrera.cfuncn.bean.ComicBuyResInfo;
import com.elrera.cfuncn.dao.DaoManager;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.ComicBuyCallback;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ParamUtil;
import com.elrera.cfuncn.view.ComicTaskResDialog;
import com.elrera.cfuncn.view.CommentOperateDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import backend.ComicRoutes;
import backend.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import static com.elrera.cfuncn.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Comic detail, reading, buying, comments, author and share, against the server stand-in, each
 * test as a freshly registered and logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicTest {

    private String mPhone;

    @Before
    public void setUp() throws Exception {
        AppStart.launch();
        mPhone = TestUsers.register();
        TestUsers.signIn(mPhone);
    }

    @Test
    public void detailShowsChaptersAndFavouriteGivesReward() {
        AppCompatActivity detail = detail("13");
        assertEquals("剑与樱花", text(detail, R.id.tvProductTitle222));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recyChapter)).getAdapter().getItemCount());
        int fonds = Integer.parseInt(text(detail, R.id.tvGood222));

        Steps.click(detail.findViewById(R.id.ivGood222));
        assertTrue(ComicRoutes.FONDS.get(userId()).contains("13"));
        assertEquals(String.valueOf(fonds + 1), text(detail, R.id.tvGood222));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof ComicTaskResDialog);
        assertEquals("+5 " + detail.getString(R.string.kl),
                ((TextView) reward.findViewById(R.id.tvTaskKl)).getText().toString());
    }

    @Test
    public void readingShowsPagesAndKeepsTheLatestChapter() {
        AppCompatActivity reader = openChapter(detail("12"), 0);
        assertEquals(2, ((ViewGroup) reader.findViewById(R.id.layoutComicContent)).getChildCount());
        assertEquals("1", DaoManager.create().query("12").getChapterCur());

        Steps.click(reader.findViewById(R.id.tvComicNext));
        assertEquals("第2话 雨天", text(reader, R.id.tvComicTitle));
        assertEquals(1, ((ViewGroup) reader.findViewById(R.id.layoutComicContent)).getChildCount());
        assertEquals("2", DaoManager.create().query("12").getChapterCur());

        // The detail screen marks the chapter last read.
        RecyclerView chapters = detail("12").findViewById(R.id.recyChapter);
        View second = chapters.getLayoutManager().findViewByPosition(1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.tvCurRead).getVisibility());
    }

    @Test
    public void buyingAChapterTakesItsPriceAndOpensIt() {
        StubServer.start().store.credit(mPhone, 100);
        AppCompatActivity detail = detail("11");
        clickChapter(detail, 1);
        DialogFragment buy = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ComicBuyDialog");
        assertNotNull(buy);
        Steps.click(buy.getDialog().findViewById(R.id.btComicBuy));
        assertEquals(70, StubServer.start().store.userByPhone(mPhone).cfun);
        assertTrue(ComicRoutes.BOUGHT.get(userId()).contains("1102"));

        AppCompatActivity reader = openChapter(detail, 1);
        assertEquals("1102", reader.getIntent().getStringExtra("chapterId"));
        assertEquals(2, ((ViewGroup) reader.findViewById(R.id.layoutComicContent)).getChildCount());
    }

    @Test
    public void aPurchaseWithTooLittleBalanceIsRefusedAndLeavesTheBalance() {
        StubServer.start().store.credit(mPhone, 20);
        AppCompatActivity detail = detail("11");
        clickChapter(detail, 1);
        DialogFragment buy = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ComicBuyDialog");
        assertFalse(buy.getDialog().findViewById(R.id.btComicBuy).isClickable());

        Map<String, String> map = new HashMap<>();
        map.put("id", "11");
        map.put("type", "1");
        map.put("cartoon_chapter", "1102");
        map.put("read_card", "0");
        final ComicBuyResInfo[] answer = new ComicBuyResInfo[1];
        NetExecutor.pay(ParamUtil.getParamStr(map), new ComicBuyCallback() {
            @Override
            public void onResponse(ComicBuyResInfo response, int id) {
                answer[0] = response;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        AppStart.settle();
        assertTrue(answer[0].isNotEnoughCFun());
        assertEquals(20, StubServer.start().store.userByPhone(mPhone).cfun);
        assertFalse(ComicRoutes.BOUGHT.containsKey(userId()) && ComicRoutes.BOUGHT.get(userId()).contains("1102"));
    }

    @Test
    public void commentsArePostedPraisedAndDeleted() {
        AppCompatActivity comments = comment("14", "好看！");
        RecyclerView list = comments.findViewById(R.id.recyComment);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("好看！", text(row, R.id.tvContent));

        Steps.click(row.findViewById(R.id.ivPraise));
        assertEquals("1", text(list.getLayoutManager().findViewByPosition(0), R.id.tvPraiseNum));

        Steps.click(list.getLayoutManager().findViewByPosition(0));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof CommentOperateDialog);
        Steps.click(menu.findViewById(R.id.tvCommentDelete));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aChaptersCommentsAreItsOwnAndTheWorksListHoldsAll() {
        comment("12", "整部都好看");
        AppCompatActivity reader = openChapter(detail("12"), 0);
        Steps.click(reader.findViewById(R.id.layoutComicComment));
        Intent intent = shadowOf(reader).getNextStartedActivity();
        AppCompatActivity comments = Robolectric.buildActivity(ComicCommentActivity.class, intent).setup().get();
        AppStart.settle();
        RecyclerView list = comments.findViewById(R.id.recyComment);
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) comments.findViewById(R.id.etComment)).setText("第一话好看");
        Steps.click(comments.findViewById(R.id.btCommentSend));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("第一话好看", text(list.getLayoutManager().findViewByPosition(0), R.id.tvContent));

        list = comment("12", null).findViewById(R.id.recyComment);
        assertEquals("第一话好看", text(list.getLayoutManager().findViewByPosition(0), R.id.tvContent));
        assertEquals("整部都好看", text(list.getLayoutManager().findViewByPosition(1), R.id.tvContent));
    }

    @Test
    public void reportingAnotherUsersCommentSendsTheFirstReason() {
        comment("12", "加微信领福利");
        TestUsers.signIn(TestUsers.PHONE);
        AppCompatActivity comments = comment("12", null);
        Steps.click(((RecyclerView) comments.findViewById(R.id.recyComment)).getLayoutManager().findViewByPosition(0));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvCommentReport));
        Activity report = Steps.next(comments);
        assertTrue(report instanceof ReportActivity);
        assertEquals(5, ((RecyclerView) report.findViewById(R.id.reyReport)).getAdapter().getItemCount());
        Steps.click(report.findViewById(R.id.btReport));
        assertEquals(report.getString(R.string.comment_report_success), ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
    }

    @Test
    public void anOpenAirdropShowsOnTheDetailAndPaysTheJoinerItsShare() {
        View reward = detail("13").findViewById(R.id.layoutGroupReward);
        assertTrue(reward.isShown());
        assertEquals(AppUtil.addComma("50"), text(reward, R.id.tvRewardVal));
        assertEquals(" 2", text(reward, R.id.tvRemainMemberNum));

        Steps.groupChat("13");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("50", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvShareGet)).getText().toString());
        Activity wallet = Robolectric.setupActivity(MyCfunWalletActivity.class);
        AppStart.settle();
        assertEquals(AppUtil.addComma2("50"), text(wallet, R.id.tvWalletVal));
        assertEquals(" 1", text(detail("13").findViewById(R.id.layoutGroupReward), R.id.tvRemainMemberNum));
    }

    @Test
    public void authorPageShowsWorksAndFollows() {
        AppCompatActivity detail = detail("11");
        Steps.click(detail.findViewById(R.id.tvProductAuthor222));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        AppCompatActivity author = Robolectric.buildActivity(AuthorActivity.class, intent).setup().get();
        AppStart.settle();
        assertEquals("青木", text(author, R.id.tvUserName));
        Steps.click(author.findViewById(R.id.tvFollow));
        assertTrue(ComicRoutes.FOLLOWERS.get("41").contains(userId()));
        assertEquals(author.getString(R.string.followed), text(author, R.id.tvFollow));
    }

    @Test
    public void shareGoesToQQAndItsAnswerIsReported() {
        PackageInfo qq = installQQ();
        AppCompatActivity detail = detail("12");
        Steps.click(detail.findViewById(R.id.ivShare222));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.layoutShareQQ));
        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(qq.packageName, sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("猫咖日记"));
        shadowOf(detail).receiveResult(sent, Activity.RESULT_OK, null);
        AppStart.settle();
        assertEquals(detail.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareFromTheReaderReportsItsAnswer() {
        PackageInfo qq = installQQ();
        AppCompatActivity reader = openChapter(detail("12"), 0);
        Steps.click(reader.findViewById(R.id.ivComicShare));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.layoutShareQQ));
        Intent sent = shadowOf(reader).getNextStartedActivity();
        assertEquals(qq.packageName, sent.getPackage());
        shadowOf(reader).receiveResult(sent, Activity.RESULT_CANCELED, null);
        AppStart.settle();
        assertEquals(reader.getString(R.string.share_cancle), ShadowToast.getTextOfLatestToast());
    }

    private static PackageInfo installQQ() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = SHARE_MEDIA.QQ.getClientPackage();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        return qq;
    }

    private AppCompatActivity detail(String comicId) {
        Intent intent = new Intent().putExtra("worksId", comicId);
        AppCompatActivity a = Robolectric.buildActivity(ComicWorksDetailNewActivity.class, intent).setup().get();
        AppStart.settle();
        return a;
    }

    /** The comic's comments screen, from its detail; posts the text there unless null. */
    private AppCompatActivity comment(String comicId, String text) {
        AppCompatActivity detail = detail(comicId);
        Steps.click(detail.findViewById(R.id.tvComment222));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        AppCompatActivity comments = Robolectric.buildActivity(ComicCommentActivity.class, intent).setup().get();
        AppStart.settle();
        if (text != null) {
            ((EditText) comments.findViewById(R.id.etComment)).setText(text);
            Steps.click(comments.findViewById(R.id.btCommentSend));
        }
        return comments;
    }

    private void clickChapter(Activity detail, int position) {
        RecyclerView chapters = detail.findViewById(R.id.recyChapter);
        Steps.click(chapters.getLayoutManager().findViewByPosition(position));
    }

    private AppCompatActivity openChapter(Activity detail, int position) {
        clickChapter(detail, position);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        AppCompatActivity reader = Robolectric.buildActivity(ComicWorksChapterContentActivity.class, intent).setup().get();
        AppStart.settle();
        return reader;
    }

    private String userId() {
        return StubServer.start().store.userByPhone(mPhone).id;
    }
}
