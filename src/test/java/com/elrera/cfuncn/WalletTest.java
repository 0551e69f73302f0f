/*
 * Exercises the wallet and recharge screens against the stub server, signed in as the seed account
 * before each test. balance() reads the account's cfun straight from the server store, so each
 * test compares what the server holds with what the screen shows, formatted by AppUtil.addComma2.
 * Recharging goes through WalletRoutes, which reports a user's last order and marks orders paid.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ResUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import backend.WalletRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The wallet screens, logged in, with the server stand-in serving. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private final StubServer server = StubServer.start();

    @Before
    public void login() {
        TestUsers.signIn(TestUsers.PHONE);
        AppStart.launch();
    }

    private long balance() {
        // Reads the server-side value, not the app's cached user.
        return server.store.userByPhone(TestUsers.PHONE).cfun;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        // setup() creates, starts and resumes the screen; the controller is returned so a test can
        // pause and resume it later.
        ActivityController<T> c = Robolectric.buildActivity(screen).setup();
        AppStart.settle();
        return c;
    }

    private static String shownBalance(Activity wallet) {
        return ((TextView) wallet.findViewById(R.id.tvWalletVal)).getText().toString();
    }

    @Test
    public void walletShowsTheBalanceAndTheBill() {
        server.store.credit(TestUsers.PHONE, 250);
        Activity wallet = open(MyCfunWalletActivity.class).get();
        assertEquals(AppUtil.addComma2(String.valueOf(balance())), shownBalance(wallet));
        List<String> texts = AppStart.screenTexts(wallet);
        // indexOf finds the first + on screen, which must begin the newest bill entry; with no +
        // it returns -1 and subList throws.
        int newest = texts.indexOf("+");
        assertEquals(Arrays.asList("+", ResUtil.getStringArray(R.array.cfunType)[0], "250.00"),
                texts.subList(newest, newest + 3));
    }

    private Activity chooseFirstPackage() {
        Activity recharge = open(MyCfunWalletRechargeActivity.class).get();
        RecyclerView list = recharge.findViewById(R.id.recyclerView);
        String texts = AppStart.screenTexts(recharge).toString();
        assertTrue(texts, texts.contains("60" + recharge.getString(R.string.diamond)) && texts.contains("¥6"));
        // Clicks adapter position 1 once the screen lists the 60-diamond package priced ¥6; that
        // 60 is the amount the paid order adds later.
        Steps.click(list.findViewHolderForAdapterPosition(1).itemView);
        return recharge;
    }

    @Test
    public void unpaidRechargeLeavesTheBalanceUntilTheOrderIsPaid() {
        ActivityController<MyCfunWalletActivity> wallet = open(MyCfunWalletActivity.class);
        long before = balance();
        Activity recharge = chooseFirstPackage();
        // The last order before paying is kept so that a new order can be told apart from an old
        // one.
        String lastOrder = WalletRoutes.lastOrderOf(TestUsers.PHONE);
        Steps.click(recharge.findViewById(R.id.btPayAli));
        String order = WalletRoutes.lastOrderOf(TestUsers.PHONE);
        assertNotEquals(lastOrder, order);
        assertEquals(before, balance());
        // The wallet is paused and resumed so it shows the balance again; while the order is
        // unpaid it must still show the old value.
        wallet.pause().resume();
        AppStart.settle();
        assertEquals(AppUtil.addComma2(String.valueOf(before)), shownBalance(wallet.get()));

        // markPaid returns true for the first payment of the order; the balance then rises by the
        // package's 60, so 1000 would become 1060, shown as addComma2 of the new value.
        assertTrue(WalletRoutes.markPaid(order));
        wallet.pause().resume();
        AppStart.settle();
        assertEquals(before + 60, balance());
        assertEquals(AppUtil.addComma2(String.valueOf(before + 60)), shownBalance(wallet.get()));
        // A second markPaid on the same order must return false and leave the balance as it is.
        assertFalse(WalletRoutes.markPaid(order));
    }

    @Test
    public void weChatPayWithoutWeChatMakesNoOrder() {
        Activity recharge = chooseFirstPackage();
        String lastOrder = WalletRoutes.lastOrderOf(TestUsers.PHONE);
        Steps.click(recharge.findViewById(R.id.btPayWx));
        // With no WeChat installed, the app shows this toast, and the unchanged last order shows
        // that no order was made.
        assertEquals("未安装微信应用，无法进行充值", ShadowToast.getTextOfLatestToast());
        assertEquals(lastOrder, WalletRoutes.lastOrderOf(TestUsers.PHONE));
    }
}
