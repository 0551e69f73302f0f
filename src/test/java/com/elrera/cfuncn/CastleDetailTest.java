/*
 * Drives CastleInfoActivity under Robolectric against the StubServer. open() builds the detail
 * screen from an intent carrying castleId and castleName, then waits for its requests to finish.
 * Each test taps one control and checks either the intent that was started or the state the server
 * kept. The cover test chains a dialog choice, a faked picker result and an upload. It then reads
 * the castle back over HTTP and compares the uploaded key with the castle's cover field.
 */
package com.elrera.cfuncn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import backend.StubServer;
import backend.UploadRoutes;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A castle's detail as the castle list opens it: the owner's new cover, the rank screen, its comics. */
@RunWith(RobolectricTestRunner.class)
public class CastleDetailTest {

    private static CastleInfoActivity open(String castleId, String name) {
        // AppStart.launch() runs before the screen is built, and its result is the intent's
        // context; both extras are passed as strings.
        Intent intent = new Intent(AppStart.launch(), CastleInfoActivity.class)
                .putExtra("castleId", castleId).putExtra("castleName", name);
        CastleInfoActivity info = Robolectric.buildActivity(CastleInfoActivity.class, intent).setup().get();
        // Settling after setup lets the castle's requests answer before any test reads a view.
        AppStart.settle();
        return info;
    }

    /** The owner taps the cover and picks a picture; it goes to Qiniu and becomes the castle's cover. */
    @Test
    public void ownerReplacesTheCoverWithAPickedPicture() throws Exception {
        // Signs in as TestUsers.PHONE, the account this test acts as owner of castle 1.
        TestUsers.signIn(TestUsers.PHONE);
        CastleInfoActivity info = open("1", "晨曦城");

        Steps.click(info.findViewById(R.id.ivCastleCover));
        Steps.click(ShadowDialog.getLatestDialog().findViewById(R.id.layoutCP));
        // The picker is started for a result, so the shadow records it; its intent is needed below
        // to deliver the answer to that same request.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A real 300x200 PNG is written to the app's cache, so the returned Uri points at a
        // readable image.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replying with RESULT_OK and the file Uri as data plays the picker's answer; settling
        // then lets the upload and the cover change finish.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppStart.settle();

        // The newest entry in UploadRoutes.UPLOADED is taken as this upload's key.
        String key = UploadRoutes.UPLOADED.get(UploadRoutes.UPLOADED.size() - 1);
        // Castle 1 is read straight from the StubServer, not through the app, so the check is on
        // what the server stored.
        Request request = new Request.Builder().url(StubServer.start().baseUrl() + "castle/info/1").build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            assertEquals(key, new JSONObject(r.body().string()).getJSONObject("info").getString("cover"));
        }
    }

    /**
     * Tapping rank on castle 2 must start CastleRankActivity; that intent is then built into the
     * real screen to check its header text shows.
     */
    @Test
    public void rankButtonOpensTheCastleRanking() {
        CastleInfoActivity info = open("2", "暮光堡");
        Steps.click(info.findViewById(R.id.btCastleRank));
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(CastleRankActivity.class.getName(), next.getComponent().getClassName());
        CastleRankActivity rank = Robolectric.buildActivity(CastleRankActivity.class, next).setup().get();
        AppStart.settle();
        assertTrue(AppStart.screenTexts(rank).contains(rank.getString(R.string.castle_name)));
    }

    @Test
    public void aComicOfTheCastleOpensItsDetail() {
        CastleInfoActivity info = open("1", "晨曦城");
        RecyclerView comics = info.findViewById(R.id.recyCastleComics);
        // The list is measured and laid out by hand at 480x800 so rows get bound; without a layout
        // pass findViewHolderForAdapterPosition returns null.
        comics.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        comics.layout(0, 0, 480, 800);
        // Position 1 is castle 1's second comic, and the started intent must carry its worksId,
        // 14.
        Steps.click(comics.findViewHolderForAdapterPosition(1).itemView);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ComicWorksDetailNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("14", next.getStringExtra("worksId"));
    }
}
