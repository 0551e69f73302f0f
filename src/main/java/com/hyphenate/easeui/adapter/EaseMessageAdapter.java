/*
 * Supplies a ListView with the messages of one conversation, optionally only one camp's.
 * refreshSeekTo copies the conversation's messages, filtered by list type, into messages on the
 * main thread and can jump to a row. getView draws each row through a custom presenter when the
 * provider returns one. Otherwise it fills the built-in ease_row_message layout from the message's
 * ext info and the optional item style. Clicks on a bubble or an avatar go to the item click
 * listener.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.listener.MessageListItemClickListener;
import com.hyphenate.easeui.model.EaseExtInfo;
import com.hyphenate.easeui.model.styles.EaseMessageListItemStyle;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseTimeUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The rows of one conversation. A list type of 1002 keeps the left camp's messages and 1003 the
 * right camp's (show location 2); any other type keeps them all.
 */
public class EaseMessageAdapter extends BaseAdapter {
    public static final int LIST_LEFT = 1002;
    public static final int LIST_RIGHT = 1003;
    private static final int ROW_SENT = 0;
    private static final int ROW_RECEIVED = 1;
    private static final int BUILT_IN_ROWS = 2;
    /**
     * 30 seconds in milliseconds. A timestamp shows above a message only when it came more than
     * this after the previous row.
     */
    private static final long TIME_GAP = 30 * 1000;

    private final Context context;
    private final EMConversation conversation;
    private final int listType;
    private final ListView listView;
    /**
     * Bound to the main looper, so a refresh requested from another thread is posted to the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Replaced with a new list on every refresh instead of being edited in place.
     */
    private List<EMMessage> messages = new ArrayList<>();
    /**
     * May stay null. getView then shows avatars, hides nicks and standpoint marks, and keeps the
     * layout's bubble background.
     */
    private EaseMessageListItemStyle itemStyle;
    private EaseCustomChatRowProvider customRowProvider;
    private MessageListItemClickListener itemClickListener;

    public EaseMessageAdapter(Context context, String username, int chatType, int listType, ListView listView) {
        this.context = context;
        this.listType = listType;
        this.listView = listView;
        // Fetched once, with the create flag set, using the chat type mapped by EaseCommonUtils.
        conversation = EMClient.getInstance().chatManager().getConversation(username, EaseCommonUtils.getConversationType(chatType), true);
    }

    public void setItemStyle(EaseMessageListItemStyle itemStyle) {
        this.itemStyle = itemStyle;
    }

    public void setCustomChatRowProvider(EaseCustomChatRowProvider provider) {
        this.customRowProvider = provider;
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void refresh() {
        // -1 reloads the rows without moving the selection.
        refreshSeekTo(-1);
    }

    public void refreshSelectLast() {
        // MAX_VALUE is clamped to the last row, so the list jumps to the newest message.
        refreshSeekTo(Integer.MAX_VALUE);
    }

    /** Reloads the rows (on the main thread) and, for a position of 0 or more, goes to it. */
    public void refreshSeekTo(final int position) {
        Runnable reload = new Runnable() {
            @Override
            public void run() {
                List<EMMessage> list = new ArrayList<>();
                for (EMMessage message : conversation.getAllMessages()) {
                    // showLocation 2 puts a message in the right camp; every other value counts as
                    // left.
                    boolean right = EaseUserUtils.getExtParam(message).showLocation == 2;
                    // With LIST_LEFT a right-camp message fails the first test and is skipped.
                    // With LIST_RIGHT a left-camp message fails the second. Any other list type
                    // passes both tests.
                    if ((listType != LIST_LEFT || !right) && (listType != LIST_RIGHT || right)) {
                        list.add(message);
                    }
                }
                messages = list;
                // Notifies before setSelection so the ListView knows the new row count when it
                // seeks.
                notifyDataSetChanged();
                if (position >= 0 && !list.isEmpty()) {
                    // A position of 50 on a 12-row list selects row 11.
                    listView.setSelection(Math.min(position, list.size() - 1));
                }
            }
        };
        // On the main thread the reload runs at once. Otherwise messages keeps its old contents
        // until the posted task runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reload.run();
        } else {
            handler.post(reload);
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        // Returns null out of range instead of throwing; getView relies on this for the row before
        // position 0.
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The two built-in row kinds plus the provider's count, so that recycled views of
        // different kinds are not mixed.
        return BUILT_IN_ROWS + (customRowProvider == null ? 0 : customRowProvider.getCustomChatRowTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        // A custom type of 0 means the provider does not claim the message.
        int custom = customRowProvider == null ? 0 : customRowProvider.getCustomChatRowType(message);
        if (custom > 0) {
            // Shifted by BUILT_IN_ROWS so a custom type never collides with ROW_SENT or
            // ROW_RECEIVED.
            return BUILT_IN_ROWS + custom;
        }
        return message.direct() == EMMessage.Direct.SEND ? ROW_SENT : ROW_RECEIVED;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final EMMessage message = getItem(position);
        EaseChatRowPresenter presenter = customRowProvider == null ? null : customRowProvider.getCustomChatRow(message, position, this);
        // The presenter creates a row only when none is recycled, then binds it every time.
        if (presenter != null) {
            if (convertView == null) {
                convertView = presenter.onCreateChatRow(context, message, position, this);
            }
            presenter.onBindChatRow(convertView, message, position);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ease_row_message, parent, false);
        }
        boolean sent = message.direct() == EMMessage.Direct.SEND;
        EaseExtInfo ext = EaseUserUtils.getExtParam(message);

        TextView timestamp = convertView.findViewById(R.id.timestamp);
        EMMessage previous = getItem(position - 1);
        // Messages at 10:00:00 and 10:00:31 differ by 31000 ms, more than the gap, so the second
        // gets a timestamp. Exactly 30 s apart hides it. The first row always shows one because
        // its previous row is null.
        if (previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_GAP) {
            timestamp.setText(EaseTimeUtils.getTimestampStr(new Date(message.getMsgTime())));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            timestamp.setVisibility(View.GONE);
        }

        // Sent rows are laid out right to left, which puts the avatar on the other side without a
        // second layout.
        convertView.findViewById(R.id.row).setLayoutDirection(sent ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        ImageView avatar = convertView.findViewById(R.id.iv_userhead);
        avatar.setVisibility(itemStyle == null || itemStyle.isShowAvatar() ? View.VISIBLE : View.GONE);
        EaseUserUtils.setUserAvatar(context, ext.avatar, avatar);
        TextView nick = convertView.findViewById(R.id.tv_userid);
        // Uses the sender id when the ext info has no nick.
        nick.setText(TextUtils.isEmpty(ext.nick) ? message.getFrom() : ext.nick);
        // A nick needs a style that asks for it, and is never shown on the user's own messages.
        nick.setVisibility(itemStyle != null && itemStyle.isShowUserNick() && !sent ? View.VISIBLE : View.GONE);
        TextView standpoint = convertView.findViewById(R.id.tv_standpoint);
        standpoint.setText(ext.isSupport() ? "A" : "B");
        // The mark shows only when the style asks for it and the message carries a standpoint.
        standpoint.setVisibility(itemStyle != null && itemStyle.isShowStandPoint() && ext.standpoint != null ? View.VISIBLE : View.GONE);

        View bubble = convertView.findViewById(R.id.bubble);
        // The background is replaced only by a style drawable for this side.
        if (itemStyle != null && (sent ? itemStyle.getMyBubbleBg() : itemStyle.getOtherBubbleBg()) != null) {
            bubble.setBackground(sent ? itemStyle.getMyBubbleBg() : itemStyle.getOtherBubbleBg());
        }
        TextView content = convertView.findViewById(R.id.tv_chatcontent);
        ImageView image = convertView.findViewById(R.id.iv_image);
        if (message.getType() == EMMessage.Type.IMAGE) {
            content.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            // Pictures load through Glide from the local path of the file body.
            Glide.with(context).load(((EMFileMessageBody) message.getBody()).getLocalUrl()).into(image);
        } else {
            image.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            // Every other message type shows its text digest.
            content.setText(EaseCommonUtils.getMessageDigest(message, context));
        }

        final String from = message.getFrom();
        // Listeners are set on every bind so a recycled view reports this row's message. They
        // check itemClickListener at click time, so a listener set later still applies.
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleClick(message);
                }
            }
        });
        bubble.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press.
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(message);
                }
                return true;
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarClick(from);
                }
            }
        });
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onUserAvatarLongClick(from);
                }
                return true;
            }
        });
        return convertView;
    }
}
