/*
 * Renders a list of EMConversation objects through a private BaseAdapter that reads the list given
 * to init and the group info map given to initGroupInfos. Each row first picks a name and an
 * avatar. For groups these come from the group info map first, then from the SDK's group; for
 * one-to-one chats they come from the ext fields of received messages. The row then fills the
 * unread badge, the mention marker, and the last message's digest and time. The list is held by
 * reference, so after it changes the caller must call refresh to redraw.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseExtInfo;
import com.hyphenate.easeui.model.EaseGroupInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseTimeUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation list: each conversation's name, avatar, last message, its time and the unread
 * count. Group names and covers come from the app server's group info once given.
 */
public class EaseConversationList extends ListView {
    /**
     * Created with the view, so the adapter exists before init; getCount reports 0 while no list
     * is set.
     */
    private final ConversationAdapter adapter = new ConversationAdapter();
    private List<EMConversation> conversations;
    private Map<String, EaseGroupInfo> groupInfos = new HashMap<>();

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(List<EMConversation> conversationList) {
        conversations = conversationList;
        setAdapter(adapter);
    }

    public void initGroupInfos(Map<String, EaseGroupInfo> infos) {
        // Replaces the whole map rather than merging into it, then redraws so group names and
        // covers appear.
        groupInfos = infos;
        refresh();
    }

    public EMConversation getItem(int position) {
        return adapter.getItem(position);
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations == null ? 0 : conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and every view below is set on each call, so no value from an
            // earlier row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_chat_history, parent, false);
            }
            EMConversation conversation = getItem(position);
            String id = conversation.conversationId();
            EMMessage last = conversation.getLastMessage();
            // The conversation id is the fallback name when nothing better is found.
            String name = id;
            String avatar = null;
            if (conversation.isGroup()) {
                EaseGroupInfo info = groupInfos.get(id);
                EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
                // Name order for groups: a non-empty name from the group info, else the SDK
                // group's name, else the id.
                if (info != null && info.info != null && !TextUtils.isEmpty(info.info.name)) {
                    name = info.info.name;
                } else if (group != null) {
                    name = group.getGroupName();
                }
                // The cover comes only from the group info; without one the avatar stays null.
                avatar = info != null && info.info != null ? info.info.cover : null;
            } else {
                // Every received message overwrites the result, so the one seen last wins. Its
                // avatar is taken even when null, while a nick replaces the name only when it is
                // non-empty.
                for (EMMessage message : conversation.getAllMessages()) {
                    if (message.direct() == EMMessage.Direct.RECEIVE) {
                        EaseExtInfo ext = EaseUserUtils.getExtParam(message);
                        name = TextUtils.isEmpty(ext.nick) ? name : ext.nick;
                        avatar = ext.avatar;
                    }
                }
            }
            ((TextView) convertView.findViewById(R.id.name)).setText(name);
            EaseUserUtils.setUserAvatar(getContext(), avatar, (ImageView) convertView.findViewById(R.id.avatar));

            int unread = conversation.getUnreadMsgCount();
            TextView unreadView = convertView.findViewById(R.id.unread_msg_number);
            unreadView.setText(String.valueOf(unread));
            // INVISIBLE keeps the badge's space in the layout, unlike the mention marker's GONE.
            unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.INVISIBLE);
            convertView.findViewById(R.id.mentioned).setVisibility(
                    EaseAtMessageHelper.get().hasAtMeMsg(id) ? View.VISIBLE : View.GONE);
            TextView message = convertView.findViewById(R.id.message);
            TextView time = convertView.findViewById(R.id.time);
            // A conversation without a last message shows blank text in both fields.
            message.setText(last == null ? "" : EaseCommonUtils.getMessageDigest(last, getContext()));
            time.setText(last == null ? "" : EaseTimeUtils.getTimestampStr(new Date(last.getMsgTime())));
            return convertView;
        }
    }
}
