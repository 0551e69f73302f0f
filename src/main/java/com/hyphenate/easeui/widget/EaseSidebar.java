/*
 * Draws the letters A to Z and # in equal bands down the view. On touch it maps the touched band
 * to a letter and scrolls the attached ListView to the section whose title equals that letter.
 * This needs setListView to have been called and an adapter that implements SectionIndexer.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letters beside a contact list: touching one scrolls the list to that letter's contacts.
 */
public class EaseSidebar extends View {
    /**
     * 27 entries; section titles must be these exact Strings for equals to match.
     */
    private static final String[] LETTERS = "A B C D E F G H I J K L M N O P Q R S T U V W X Y Z #".split(" ");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each band is height/27 tall, with the baseline three quarters of the way down the band;
        // for example, a 540 px view gives 20 px bands and draws A at y=15.
        float height = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getHeight() == 0 || listView == null) {
            return false;
        }
        // Example: with height 540, y=100 gives 100/540*27 = 5.0, so index 5, letter F.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamps touches dragged above or below the view to A or #.
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof SectionIndexer) {
            SectionIndexer indexer = (SectionIndexer) adapter;
            Object[] sections = indexer.getSections();
            for (int i = 0; i < sections.length; i++) {
                if (LETTERS[index].equals(sections[i])) {
                    listView.setSelection(indexer.getPositionForSection(i));
                    break;
                }
            }
        }
        // The event is consumed even when no section matches, so the drag's later events still
        // arrive here.
        return true;
    }
}
