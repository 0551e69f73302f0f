/*
 * Shows contacts with a letter header above the first contact of each letter group, and supports
 * fast-scroll sections. getView compares each row's initial letter with the row before it.
 * getSections scans all rows and records where each letter first appears, and
 * getPositionForSection and getSectionForPosition then read that record.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts, sorted by initial letter, each letter heading its first contact.
 */
public class EaseContactAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {
    private final int res;
    /**
     * Filled only by getSections, so both lookup methods see the state left by its last call.
     */
    private final List<String> sections = new ArrayList<>();
    private final List<Integer> sectionPositions = new ArrayList<>();

    public EaseContactAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        this.res = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(res, parent, false);
        }
        EaseUser user = getItem(position);
        String letter = user.getInitialLetter();
        TextView header = convertView.findViewById(R.id.header);
        header.setText(letter);
        // The header shows on row 0 or where the letter changes; letters A, A, B show headers on
        // rows 0 and 2. It is set on every call because a recycled view keeps its last visibility.
        header.setVisibility(position == 0 || !letter.equals(getItem(position - 1).getInitialLetter()) ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.name)).setText(user.getNick());
        EaseUserUtils.setUserAvatar(getContext(), user.getAvatar(), (ImageView) convertView.findViewById(R.id.avatar));
        return convertView;
    }

    @Override
    public Object[] getSections() {
        sections.clear();
        sectionPositions.clear();
        for (int i = 0; i < getCount(); i++) {
            String letter = getItem(i).getInitialLetter();
            // Keeps only the first occurrence of each letter; A, A, B, # gives sections [A, B, #]
            // at positions [0, 2, 3].
            if (!sections.contains(letter)) {
                sections.add(letter);
                sectionPositions.add(i);
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Sections out of range, including any request made before getSections ran, go to row 0.
        return section < sectionPositions.size() ? sectionPositions.get(section) : 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = getItem(position).getInitialLetter();
        // indexOf returns -1 for a letter not yet recorded, and max maps that to section 0.
        return Math.max(0, sections.indexOf(letter));
    }
}
