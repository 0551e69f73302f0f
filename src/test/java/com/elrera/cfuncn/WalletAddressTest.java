/*
 * Follows the wallet address from the Mine tab. The wallet screen shows the address shortened, and
 * the address screen shows it in full, as a QR image that is decoded here with ZXing, and with a
 * button that copies it to the clipboard. The expected address is fetched from the server's
 * user/bill answer, using the signed-in user's token, before the app is launched.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.elrera.cfuncn.net.UserCache;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elrera.cfuncn.Steps.click;
import static com.elrera.cfuncn.Steps.open;
import static com.elrera.cfuncn.Steps.text;
import static org.junit.Assert.assertEquals;

/** The wallet's address row, which the international market shows, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletAddressTest {

    static {
        // Set in the static initializer, so the property is in place before any test in this class
        // runs.
        System.setProperty("cfun.china.ver", "false");
    }

    @Test
    public void addressRowOpensTheAddressAsTextAndQrAndCopiesIt() throws Exception {
        TestUsers.signIn(TestUsers.PHONE);
        String addr = TestUsers.get("user/bill", UserCache.getUserToken()).getJSONObject("wallet").getString("addr");
        Activity home = AppStart.launch();
        click(home, R.id.tvTabMine);
        Activity wallet = open(home, R.id.ivChargeNow);
        // The shortened form is the first 8 characters, three dots and the last 8, so any address
        // of 16 or more characters shows as 19; an address shorter than 8 makes substring throw.
        assertEquals(addr.substring(0, 8) + "..." + addr.substring(addr.length() - 8), text(wallet, R.id.tvWalletAddr));

        Activity screen = open(wallet, R.id.layoutWalletAddr);
        assertEquals(addr, text(screen, R.id.tvWalletAddr));
        // The QR drawable must be a BitmapDrawable; its pixels are read row by row and handed to
        // ZXing, which must decode exactly the address.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivWalletAddrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals(addr, read);
        click(screen, R.id.btCopyAddr);
        ClipboardManager clip = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(addr, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
