/*
 * A vertical list of selectable text items laid out five per row, each row inflated from a layout
 * resource. setContent builds the rows, tags each item with its array index and keeps every bound
 * TextView in a list. A click reports the item to the listener and then highlights it while
 * resetting all others. showAll switches between showing every row and showing only the first two,
 * with the rest kept as invisible space.
 */
package com.torsarex.ylyq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

public class VideoChoiceView extends LinearLayout {
    private LayoutInflater inflater;
    private String[] strArray;
    /**
     * Every TextView bound by initItem, searched by tag in setItemSelect.
     */
    private List<TextView> list = new ArrayList<TextView>();
    private boolean isShowAll = false;
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public VideoChoiceView(Context context) {
        super(context);
        initViews();
    }

    public VideoChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        setOrientation(VERTICAL);
    }

    public void setContent(String[] strArray) {
        this.strArray = strArray;
        if (strArray == null || strArray.length <= 0) {
            return;
        }
        // Ceiling of length / 5: 12 titles give 2 full rows plus one partial row, so 3 rows.
        int size = strArray.length / 5;
        if(strArray.length % 5 != 0){
            size++;
        }
        for (int i = 0; i < size; i++) {
            View view = inflater.inflate(R.layout.layout_video_choice, null);
            addView(view);
            TextView item1 = (TextView) view.findViewById(R.id.item1);
            TextView item2 = (TextView) view.findViewById(R.id.item2);
            TextView item3 = (TextView) view.findViewById(R.id.item3);
            TextView item4 = (TextView) view.findViewById(R.id.item4);
            TextView item5 = (TextView) view.findViewById(R.id.item5);
            // Each check guards the last row. With 12 titles, the third row fills item1 and item2
            // (indexes 10 and 11) and leaves item3 to item5 as the layout defines them.
            if(i * 5 < strArray.length){
                initItem(item1, i * 5);
            }
            if(i * 5 + 1 < strArray.length){
                initItem(item2, i * 5 + 1);
            }
            if(i * 5 + 2 < strArray.length){
                initItem(item3, i * 5 + 2);
            }
            if(i * 5 + 3 < strArray.length){
                initItem(item4, i * 5 + 3);
            }
            if(i * 5 + 4 < strArray.length){
                initItem(item5, i * 5 + 4);
            }
        }
        showAll(isShowAll);
    }

    private void initItem(final TextView textView, final int index) {
        textView.setText(strArray[index]);
        // Items become visible only when bound, so unfilled slots keep whatever visibility the row
        // layout gives them.
        textView.setVisibility(View.VISIBLE);
        textView.setTag(index);
        textView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.itemSelect(textView, index);
                }
                // The listener sees the click before the highlight changes.
                setItemSelect(index);
            }
        });
        list.add(textView);
    }

    public boolean isShow() {
        return isShowAll;
    }

    public void showAll(boolean show) {
        this.isShowAll = show;
        int count = getChildCount();
        // Exactly two rows skip the loops; any other count is processed, and a single row stays
        // visible.
        if (count == 2) {
            return;
        }
        if (show) {
            for (int i = 0; i < count; i++) {
                getChildAt(i).setVisibility(View.VISIBLE);
            }
        } else {
            for (int i = 0; i < count; i++) {
                if (i < 2) {
                    getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so hidden rows still take up their height.
                    getChildAt(i).setVisibility(View.INVISIBLE);
                }
            }
        }
        invalidate();
    }

    public void setItemSelect(int index) {
        for (TextView textView : list) {
            // initItem stored the index as an Integer tag, so this unboxing cast matches. The
            // chosen item gets the selected colours with white text, and every other item the
            // unselected colours with black text.
            if ((Integer) textView.getTag() == index) {
                textView.setBackgroundColor(getResources().getColor(R.color.video_choice_selected_bg));
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundColor(getResources().getColor(R.color.video_choice_unselected_bg));
                textView.setTextColor(getResources().getColor(R.color.black));
            }
        }
        invalidate();
    }

    public interface OnItemClickListener {
        void itemSelect(TextView textView, int index);
    }
}
