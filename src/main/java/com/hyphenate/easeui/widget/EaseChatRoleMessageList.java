/*
 * Chat message view that shows one conversation as two side-by-side lists. Each list sits inside
 * its own swipe-refresh layout and is driven by its own EaseMessageAdapter, built in LIST_LEFT or
 * LIST_RIGHT mode. Construction parses the style attributes and inflates the layout, but the
 * adapters exist only after init(String, int, EaseCustomChatRowProvider) runs, so that call must
 * come first. The refresh methods and the listener and provider setters forward the same call to
 * both adapters and skip a side whose adapter is still null. The getItem methods have no such
 * guard. Both adapters receive the same itemStyle object built in parseStyle.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.adapter.EaseMessageAdapter;
import com.hyphenate.easeui.listener.MessageListItemClickListener;
import com.hyphenate.easeui.model.styles.EaseMessageListItemStyle;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

/**
 *  message list
 */
public class EaseChatRoleMessageList extends RelativeLayout {
    protected static final String TAG = "EaseChatMessageList";
    protected Context context;

    protected String toChatUsername;
    protected int chatType;

    protected EMConversation conversation;

    protected SwipeRefreshLayout mSwipeRefreshLayoutLeft;
    protected ListView mListViewLeft;

    protected EaseMessageAdapter mMsgAdapterLeft;

    protected EaseMessageListItemStyle itemStyle;

    protected SwipeRefreshLayout mSwipeRefreshLayoutRight;
    protected ListView mListViewRight;

    private EaseMessageAdapter mMsgAdapterRight;



    /**
     * defStyle is not used; this constructor simply delegates to the two-argument one.
     */
    public EaseChatRoleMessageList(Context context, AttributeSet attrs, int defStyle){
        this(context, attrs);
    }

    public EaseChatRoleMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The style is parsed before the layout is inflated, so itemStyle already exists when the
        // adapters are created later in init.
        parseStyle(context, attrs);
        init(context);
    }

    /**
     * This constructor has no attributes, so the style is parsed from the defaults.
     */
    public EaseChatRoleMessageList(Context context) {
        super(context);
        parseStyle(context, null);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates into this view itself, so the findViewById lookups below search the inflated
        // children. An id missing from that layout leaves its field null.
        LayoutInflater.from(context).inflate(R.layout.ease_chat_role_message_list, this);
        mSwipeRefreshLayoutLeft = findViewById(R.id.chat_swipe_layout_left);
        mListViewLeft = findViewById(R.id.listLeft);

        mSwipeRefreshLayoutRight = findViewById(R.id.chat_swipe_layout_right);
        mListViewRight = findViewById(R.id.listRight);
    }

    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider){
        this.chatType = chatType;
        this.toChatUsername = toChatUsername;
        // The final true asks the SDK to create the conversation if it does not exist yet, so a
        // new chat id still gets a conversation object.
        this.conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EaseCommonUtils.getConversationType(chatType), true);
        //left adapter (message type 1002)
        mMsgAdapterLeft = new EaseMessageAdapter(context, toChatUsername, chatType, EaseMessageAdapter.LIST_LEFT, mListViewLeft);
        mMsgAdapterLeft.setItemStyle(itemStyle);
        mMsgAdapterLeft.setCustomChatRowProvider(customChatRowProvider);
        mListViewLeft.setAdapter(mMsgAdapterLeft);
        //right adapter (message type 1003)
        mMsgAdapterRight = new EaseMessageAdapter(context, toChatUsername, chatType, EaseMessageAdapter.LIST_RIGHT, mListViewRight);
        mMsgAdapterRight.setItemStyle(itemStyle);
        mMsgAdapterRight.setCustomChatRowProvider(customChatRowProvider);
        mListViewRight.setAdapter(mMsgAdapterRight);

        // Scrolls both lists to their newest message once both adapters are attached.
        refreshSelectLast();
    }

    protected void parseStyle(Context context, AttributeSet attrs){
        // When attrs is null, only theme values or the defaults given below apply: avatar shown,
        // nickname hidden, and a null drawable for any bubble background that is not set.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseChatMessageList);
        EaseMessageListItemStyle.Builder itemStyleBuilder = new EaseMessageListItemStyle.Builder();
        itemStyleBuilder.showAvatar(ta.getBoolean(R.styleable.EaseChatMessageList_msgListShowUserAvatar, true))
                                            .showUserNick(ta.getBoolean(R.styleable.EaseChatMessageList_msgListShowUserNick, false))
                                            .myBubbleBg(ta.getDrawable(R.styleable.EaseChatMessageList_msgListMyBubbleBackground))
                                            .otherBuddleBg(ta.getDrawable(R.styleable.EaseChatMessageList_msgListOtherBubbleBackground));
        itemStyle = itemStyleBuilder.build();
        // Every value is read into the builder before this point, because the TypedArray must not
        // be used after it is recycled.
        ta.recycle();
    }

    /**
     * refresh ListView
     */
    public void refresh(){
        if (mMsgAdapterLeft != null) {
            mMsgAdapterLeft.refresh();
        }

        if (mMsgAdapterRight != null) {
            mMsgAdapterRight.refresh();
        }
    }

    /**
     * refresh ListView and go to the end
     */
    public void refreshSelectLast(){
        if (mMsgAdapterLeft != null) {
            mMsgAdapterLeft.refreshSelectLast();
        }

        if (mMsgAdapterRight != null) {
            mMsgAdapterRight.refreshSelectLast();
        }
    }

    /**
     * refresh ListView and stay the position
     */
    public void refreshSeekTo(int position){
        // The same position is passed to both adapters, whatever number of rows each side holds.
        if (mMsgAdapterLeft != null) {
            mMsgAdapterLeft.refreshSeekTo(position);
        }

        if (mMsgAdapterRight != null) {
            mMsgAdapterRight.refreshSeekTo(position);
        }
    }

    public ListView getListViewLeft() {
        return mListViewLeft;
    }

    public ListView getListViewRight() {
        return mListViewRight;
    }

    public SwipeRefreshLayout getSwipeRefreshLayoutLeft() {
        return mSwipeRefreshLayoutLeft;
    }

    public SwipeRefreshLayout getSwipeRefreshLayoutRight() {
        return mSwipeRefreshLayoutRight;
    }

    public EMMessage getItemLeft(int position){
        // Unlike the refresh methods, this does not check for null, so calling it before init
        // throws a NullPointerException.
        return mMsgAdapterLeft.getItem(position);
    }

    public EMMessage getItemRight(int position){
        return mMsgAdapterRight.getItem(position);
    }

    public void setShowUserNick(boolean showUserNick){
        // Changes itemStyle, the single object handed to both adapters in init, so both sides are
        // affected.
        itemStyle.setShowUserNick(showUserNick);
    }

    public void setShowStandPoint(boolean showStandPoint) {
        itemStyle.setShowStandPoint(showStandPoint);
    }

    public boolean isShowUserNick(){
        return itemStyle.isShowUserNick();
    }

    /**
     * set message list item click listener
     * @param listener
     */
    public void setItemClickListener(MessageListItemClickListener listener) {
        // Before init both adapters are null and the listener is dropped without error, so this
        // must be called after init.
        if(mMsgAdapterLeft != null){
            mMsgAdapterLeft.setItemClickListener(listener);
        }

        if(mMsgAdapterRight != null){
            mMsgAdapterRight.setItemClickListener(listener);
        }
    }

    /**
     * set custom chat row provider
     * @param chatRowProvider
     */
    public void setCustomChatRowProvider(EaseCustomChatRowProvider chatRowProvider){
        // init already installs a provider; this replaces it on both sides and, like the listener
        // setter, does nothing before init.
        if(mMsgAdapterLeft != null){
            mMsgAdapterLeft.setCustomChatRowProvider(chatRowProvider);
        }

        if(mMsgAdapterRight != null){
            mMsgAdapterRight.setCustomChatRowProvider(chatRowProvider);
        }
    }
}
