package com.elrera.cfuncn.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrera.cfuncn.AppStart;
import com.elrera.cfuncn.MyKlActivity;
import com.elrera.cfuncn.R;
import com.elrera.cfuncn.Steps;
import com.elrera.cfuncn.im.ui.ChatActivity;
import com.elrera.cfuncn.im.ui.ChooseFashionCampDialog;
import com.elrera.cfuncn.util.AppUtil;
import com.elrera.cfuncn.util.ResUtil;

import backend.GroupRoutes;
import backend.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups, from a comic's group button: the camp asked on joining, leaving from the details. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void joiningAsksForACampAndTheChoiceIsCounted() {
        ImSteps.loginHome();
        ChatActivity chat = Steps.groupChat("11");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent ask = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChooseFashionCampDialog.class.getName(), ask.getComponent().getClassName());
        Activity camp = Steps.start(ask);
        // group 1's free messages as the server counts them (seed "free_msg": 3)
        assertEquals("Free messages: 3 times", Steps.text(camp, R.id.tvFreeNum));
        Steps.click(camp.findViewById(R.id.btLike));
        assertTrue(camp.isFinishing());

        shadowOf(chat).receiveResult(ask, Activity.RESULT_OK, shadowOf(camp).getResultIntent());
        AppStart.settle();
        assertEquals("100%", ((TextView) chat.findViewById(R.id.tv_like_rate)).getText().toString());
        assertEquals("0%", ((TextView) chat.findViewById(R.id.tv_unlike_rate)).getText().toString());
        assertEquals("Free messages: 3, left 3/3", ((TextView) chat.findViewById(R.id.et_sendmessage)).getHint().toString());

        // A device whose decimal separator is a comma shows the same rates.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            chat = Steps.groupChat("11");
            assertEquals("100%", ((TextView) chat.findViewById(R.id.tv_like_rate)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void enteringAGroupsChatEarnsTheDaysGroupTaskPower() {
        ImSteps.loginHome();
        Steps.groupChat("14");
        Activity kl = Steps.start(new Intent(RuntimeEnvironment.getApplication(), MyKlActivity.class));
        View first = ((ViewGroup) kl.findViewById(R.id.underline_layout)).getChildAt(0);
        assertEquals(ResUtil.getStringArray(R.array.klType)[7], Steps.text(first, R.id.tx_action));
        assertEquals("+" + AppUtil.addComma2("5"), Steps.text(first, R.id.tx_action_status));
        Steps.leaveGroup("4");
    }

    @Test
    public void leavingAGroupFromItsDetailsClosesItsChat() {
        ImSteps.loginHome();
        ChatActivity chat = Steps.groupChat("14");
        Steps.click(chat.findViewById(R.id.right_image));
        Activity details = Steps.next(chat);
        assertEquals("黑色基因讨论组", ((TextView) details.findViewById(R.id.tv_group_name)).getText().toString());
        Steps.click(details.findViewById(R.id.btn_exit_grp));
        assertTrue(details.isFinishing());
        assertTrue(chat.isFinishing());
        assertEquals("0", GroupRoutes.info("14", StubServer.start().store.userByPhone("13800138000")).get("is_member"));
    }
}
