package com.elrera.cfuncn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.CheckBox;

import com.elrera.cfuncn.app.CfunApplication;
import com.elrera.cfuncn.net.UserCache;
import com.elrera.cfuncn.util.KeySignUtil;
import com.elrera.cfuncn.util.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import static com.elrera.cfuncn.Steps.click;
import static com.elrera.cfuncn.Steps.loginScreen;
import static com.elrera.cfuncn.Steps.next;
import static com.elrera.cfuncn.Steps.open;
import static com.elrera.cfuncn.Steps.text;
import static com.elrera.cfuncn.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Anonymous wallet accounts (the international market's), run from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnonymousAccountTest {

    static {
        System.setProperty("cfun.china.ver", "false");
    }

    private static final String MNEMONIC = "test test test test test test test test test test test junk";
    private static final String KEY = "ac0974bec39a17e36ba4a6b4d238ff944bacb478cbed5efcae784d7bf4f2ff80";
    private static final String ADDRESS = "0xf39fd6e51aad88f6f4ce6ab8827279cfffb92266";

    @Test
    public void registerShowsTwelveWordsAndTheKeystoreGivesTheKeyBack() {
        Activity register = anonymousRegister();
        type(register, R.id.etPwd, "secret88");
        type(register, R.id.etConfirmPwd, "secret88");
        ((CheckBox) register.findViewById(R.id.cbAgree)).setChecked(true);
        click(register, R.id.btRegister);
        Activity words = next(register);
        assertTrue(words instanceof RegisterMnemonicActivity);
        String mnemonic = text(words, R.id.tvMnemonic);
        assertEquals(12, mnemonic.split(" ").length);
        assertEquals(mnemonic, UserCache.getUserInfo().info.mnem);
        assertTrue(UserCache.getUserToken().length() > 0);

        Activity output = Robolectric.buildActivity(OutputKeyActivity.class).setup().get();
        String key = text(output, R.id.tvKeyAddr);
        KeySignUtil keySign = CfunApplication.getKeySign();
        assertEquals(keySign.genAccountInfoByMnem(mnemonic, "secret88").getAddr(),
                keySign.genAccountInfoByPrikey(key, "secret88").getAddr());
        assertEquals("", keySign.parseKs("secret89"));

        // logging out leaves no copy of the words behind
        HomeActivity home = (HomeActivity) AppStart.launch();
        click(home, R.id.tvTabMine);
        click(home, R.id.btExitApp);
        assertEquals("", UserCache.getMnem());
    }

    @Test
    public void mnemonicAndPrivateKeyLogInToTheSameAccount() {
        Activity login = open(anonymousRegister(), R.id.tvGoLogin);
        assertTrue(login instanceof LoginAnonymousActivity);
        type(login, R.id.etMnemonic, MNEMONIC);
        type(login, R.id.etPwd, "secret88");
        click(login, R.id.btLogin);
        assertTrue(next(login) instanceof RegisterSettingActivity);
        String id = UserCache.getUserInfo().info.id;
        assertNotNull(id);

        // the Mine tab exports the key only with the password given at the login
        HomeActivity home = (HomeActivity) AppStart.launch();
        click(home, R.id.tvTabMine);
        assertNull(exportKey(home, "secret89"));
        assertEquals(ResUtil.getString(R.string.output_key_pwd_err), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvContent));
        assertEquals("0x" + KEY, text(exportKey(home, "secret88"), R.id.tvKeyAddr));

        login = Robolectric.buildActivity(LoginAnonymousActivity.class).setup().get();
        click(login, R.id.tvPrivateKey);
        type(login, R.id.etMnemonic, KEY);
        type(login, R.id.etPwd, "secret88");
        click(login, R.id.btLogin);
        assertEquals(ResUtil.getString(R.string.prikey_valid), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(ADDRESS, CfunApplication.getKeySign().genAccountInfoByPrikey(KEY, "secret88").getAddr());

        type(login, R.id.etMnemonic, "0x" + KEY);
        click(login, R.id.btLogin);
        assertTrue(next(login) instanceof RegisterSettingActivity);
        assertEquals(id, UserCache.getUserInfo().info.id);
    }

    @Test
    public void signatureRecoversToTheAddress() throws Exception {
        KeySignUtil.AccountInfo info = CfunApplication.getKeySign().genAccountInfoByPriKey("0x" + KEY, "secret88", "t03ticket", "@rand");
        assertEquals(ADDRESS + "t03ticket@rand", info.getMsg());
        byte[] sign = Numeric.hexStringToByteArray(info.getAccSign());
        Sign.SignatureData data = new Sign.SignatureData(sign[64], java.util.Arrays.copyOfRange(sign, 0, 32),
                java.util.Arrays.copyOfRange(sign, 32, 64));
        BigInteger publicKey = Sign.signedPrefixedMessageToKey(info.getMsg().getBytes(StandardCharsets.UTF_8), data);
        assertEquals(info.getPubKey(), Numeric.toHexStringNoPrefixZeroPadded(publicKey, 128));
        // The same bytes as web3j's own signature (deterministic k, low s).
        Sign.SignatureData expected = Sign.signPrefixedMessage(info.getMsg().getBytes(StandardCharsets.UTF_8),
                org.web3j.crypto.ECKeyPair.create(new BigInteger(KEY, 16)));
        assertEquals(Numeric.toHexString(expected.getR()) + Numeric.toHexStringNoPrefix(expected.getS())
                + Numeric.toHexStringNoPrefix(expected.getV()), info.getAccSign());
    }

    /** The Mine tab's key export with the password typed into its dialog; the screen it opens, or null. */
    private static Activity exportKey(HomeActivity home, String password) {
        click(home, R.id.btOutputKey);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.etPwd)).setText(password);
        click(ask.findViewById(R.id.btConfirm));
        Intent intent = shadowOf(home).getNextStartedActivity();
        return intent == null ? null : Steps.start(intent);
    }

    /** The app's start, the login screen, then its anonymous account entry. */
    private static Activity anonymousRegister() {
        Activity register = open(loginScreen(), R.id.tvLoginAnonymous);
        assertTrue(register instanceof RegisterAnonymousActivity);
        return register;
    }
}
