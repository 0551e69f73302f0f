package com.elrera.cfuncn.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrera.cfuncn.AppStart;
import com.elrera.cfuncn.ComicWorksDetailNewActivity;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.app.LoginHelper;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.im.ui.ChatFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the chat tests share: the seed account's login from the app's start, a group's chat. */
class ImSteps {

    /** The app's start, the login screen as a screen that needs a login opens it, then home. */
    static Activity loginHome() {
        Activity home = AppStart.launch();
        LoginHelper.getInstance().startLogin(home);
        Activity login = next(home);
        ((EditText) login.findViewById(R.id.etPhone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.etPwd)).setText("123456");
        click(login.findViewById(R.id.btLogin));
        return next(login);
    }

    /** The comic's detail screen, its group's button there (joining first if need be), the chat. */
    static ChatActivity openGroupChat(String comicId) {
        Activity detail = start(new Intent(RuntimeEnvironment.getApplication(), ComicWorksDetailNewActivity.class)
                .putExtra("worksId", comicId));
        RecyclerView groups = detail.findViewById(R.id.recyGroup);
        click(groups.getLayoutManager().findViewByPosition(0).findViewById(R.id.btOperate));
        return (ChatActivity) next(detail);
    }

    static ChatFragment chat(FragmentActivity activity) {
        return (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Types a message in the chat's input and sends it. */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        click(chat.findViewById(R.id.btn_send));
    }

    /** The texts of the rows a message list shows. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    static void texts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static void click(View view) {
        view.performClick();
        AppStart.settle();
    }

    static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return start(intent);
    }

    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            AppStart.settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
