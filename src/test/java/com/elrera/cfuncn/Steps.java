package com.elrera.cfuncn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.bean.BaseResponse;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.net.NetExecutor;
import com.elrera.cfuncn.net.callback.CustomCallback;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import okhttp3.Call;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps tests take on the app's screens: type, click, the screen started next, a group's chat. */
public final class Steps {

    /** A callback for calls whose answer the test doesn't look at. */
    public static final CustomCallback IGNORE = new CustomCallback() {
        @Override
        public void onResponse(BaseResponse response, int id) {
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }
    };

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks the view as a user does: only a view that is shown. */
    public static void click(View view) {
        assertTrue("not shown: " + view, view.isShown());
        view.performClick();
        AppStart.settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen it starts. */
    public static Activity open(Activity from, int id) {
        click(from, id);
        return next(from);
    }

    /** The screen the activity started last, built and settled. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return start(intent);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            AppStart.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's start, then the login screen as any screen that needs a login opens it. */
    public static Activity loginScreen() {
        Activity home = AppStart.launch();
        LoginHelper.getInstance().startLogin(home);
        return next(home);
    }

    /** The comic's detail screen, its group's button there (joining first if need be), the chat. */
    public static ChatActivity groupChat(String comicId) {
        return (ChatActivity) start(groupChatIntent(comicId));
    }

    /** The comic's detail screen, its group's button there (joining first if need be); what it starts. */
    public static Intent groupChatIntent(String comicId) {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ComicWorksDetailNewActivity.class)
                .putExtra("worksId", comicId));
        RecyclerView groups = detail.findViewById(R.id.recyGroup);
        click(groups.getLayoutManager().findViewByPosition(0).findViewById(R.id.btOperate));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Long-presses the bubble of the shown message row that reads text; returns the menu it opens. */
    public static AlertDialog longPress(ListView messages, String text) {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < messages.getChildCount(); i++) {
            messages.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                messages.getChildAt(i).findViewById(R.id.bubble).performLongClick();
                return ShadowAlertDialog.getLatestAlertDialog();
            }
        }
        throw new AssertionError("no shown message reads " + text);
    }

    /** Leaves the group through the app's own call, so that its next visitor is a newcomer. */
    public static void leaveGroup(String gid) {
        NetExecutor.groupUserExit(gid, IGNORE);
        AppStart.settle();
    }
}
