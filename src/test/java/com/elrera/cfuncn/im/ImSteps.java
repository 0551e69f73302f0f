/*
 * Helpers the chat tests share, all built on Steps actions. loginHome enters the seed account on
 * the login screen and returns the screen started after it. chat looks up the fragment held in the
 * container. rows flattens a message list into the visible texts of its rows.
 */
package com.elrera.cfuncn.im;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.Steps;
import com.elrera.cfuncn.TestUsers;
import com.elrera.cfuncn.im.ui.ChatFragment;

import java.util.ArrayList;
import java.util.List;

/** Steps the chat tests share: the seed account's login from the app's start, a message sent, the rows shown. */
class ImSteps {

    /** The app's start, the login screen as a screen that needs a login opens it, then home. */
    static Activity loginHome() {
        Activity login = Steps.loginScreen();
        Steps.type(login, R.id.etPhone, TestUsers.PHONE);
        Steps.type(login, R.id.etPwd, TestUsers.PASSWORD);
        Steps.click(login, R.id.btLogin);
        // The activity the login button starts is the one returned, which is home for a successful
        // login.
        return Steps.next(login);
    }

    static ChatFragment chat(FragmentActivity activity) {
        // This gives null if the container holds no fragment, and throws ClassCastException if it
        // holds another kind.
        return (ChatFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Types a message in the chat's input and sends it. */
    static void send(Activity chat, String text) {
        Steps.type(chat, R.id.et_sendmessage, text);
        Steps.click(chat, R.id.btn_send);
    }

    /** The texts of the rows a message list shows. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter inflate a fresh row for every position.
            // Rows are therefore read whether or not they are on screen, and all rows add to one
            // list in adapter order.
            texts(list.getAdapter().getView(i, null, list), texts);
        }
        return texts;
    }

    static void texts(View view, List<String> texts) {
        // The walk is depth-first with each parent before its children. Only each view's own
        // visibility is checked, so a visible TextView inside a GONE parent is still collected.
        // Buttons and EditTexts count too, since they are TextViews.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
