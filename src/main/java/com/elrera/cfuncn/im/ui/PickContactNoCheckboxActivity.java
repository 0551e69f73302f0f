/*
 * Lists the local contacts with a letter sidebar and no checkboxes, and returns the tapped
 * contact's username to the caller under the extra "username". Contacts come from IMHelper's
 * contact map minus four special entry keys, sorted by initial letter with "#" placed last and by
 * nick within one letter.
 */
package com.elrera.cfuncn.im.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.elrera.cfuncn.R;
import com.elrera.cfuncn.im.IMHelper;
import com.hyphenate.easeui.adapter.EaseContactAdapter;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

@SuppressLint("Registered")
public class PickContactNoCheckboxActivity extends BaseActivity {
	protected EaseContactAdapter contactAdapter;
	/**
	 * The same list object is handed to the adapter, so getContactList fills it in place before
	 * the adapter is built.
	 */
	private List<EaseUser> contactList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.em_activity_pick_contact_no_checkbox);
		ListView listView = findViewById(R.id.list);
		EaseSidebar sidebar = findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		contactList = new ArrayList<EaseUser>();
        // Contacts are loaded and sorted before the adapter is created, so the first draw already
        // shows the full sorted list.
        getContactList();
        contactAdapter = new EaseContactAdapter(this, R.layout.ease_row_contact, contactList);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
	}

    /**
     * The tapped row's username goes back with RESULT_OK and the screen closes; being protected,
     * subclasses can replace this choice.
     */
    protected void onListItemClick(int position) {
        setResult(RESULT_OK, new Intent().putExtra("username", contactAdapter.getItem(position).getUsername()));
        finish();
    }
	
	@Override
	public void back(View view) {
		finish();
	}
	
	private void getContactList() {
        contactList.clear();
        Map<String, EaseUser> users = IMHelper.getInstance().getContactList();
        Iterator<Entry<String, EaseUser>> iterator = users.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Entry<String, EaseUser> entry = iterator.next();
            // These four keys are list entries rather than contacts and are skipped; every other
            // entry's value becomes a row.
            if (!entry.getKey().equals("item_new_friends")
                    && !entry.getKey().equals("item_groups")
                    && !entry.getKey().equals("item_chatroom")
                    && !entry.getKey().equals("item_robots"))
                contactList.add(entry.getValue());
        }

        // 排序
        Collections.sort(contactList, new Comparator<EaseUser>() {

            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                // Rows with the same initial letter are ordered by nick; otherwise "#" sorts after
                // every letter and the rest compare as strings, so initials "B", "#", "A" come out
                // as A, B, #.
                if(lhs.getInitialLetter().equals(rhs.getInitialLetter())){
                    return lhs.getNick().compareTo(rhs.getNick());
                }else{
                    if("#".equals(lhs.getInitialLetter())){
                        return 1;
                    }else if("#".equals(rhs.getInitialLetter())){
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }

            }
        });
    }
}
