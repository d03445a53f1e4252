/*
 * GridView of text options with single selection. The first setTextList call creates a GridAdapter
 * and its click handler; every call then replaces the items, marking the first one selected. A
 * click marks only the clicked item selected, refreshes the grid, and reports its text and
 * position to the OnTextItemClickListener. The height and background setters only reach the
 * adapter once it exists, so they must be called after setTextList.
 */
package com.yy.mobile.ui.widget.keyboard;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.yy.mobile.framework.R;
import com.yy.mobile.ui.util.DimenConverter;

import java.util.ArrayList;
import java.util.List;

public class TextGridView extends GridView {

    public TextGridView(Context context) {
        super(context);
    }

    public TextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private GridAdapter adapter;
    private OnTextItemClickListener itemClickListener;

    /**
     * Ignored before the first setTextList call. The value is in dp and only affects views
     * inflated afterwards, because recycled views keep the height set when they were created.
     */
    public void setTextItemHeight(int itemHeight) {
        if (adapter != null) {
            adapter.setItemHeight(itemHeight);
        }
    }

    /**
     * Also ignored before setTextList. No refresh is triggered, so the new drawable appears as
     * views are next bound.
     */
    public void setTextItemNormalRes(int resId) {
        if (adapter != null) {
            adapter.setItemNormalRes(resId);
        }
    }

    public void setTextItemSelectRes(int resId) {
        if (adapter != null) {
            adapter.setItemSelectRes(resId);
        }
    }

    public void setTextList(List<String> texts) {
        // On the first call only, creates the adapter and attaches click handling; later calls
        // reuse both.
        if (adapter == null) {
            adapter = new GridAdapter(getContext());
            setAdapter(adapter);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The live item list is mutated in place, so the selection flags survive until
                    // the next setItems call.
                    List<GridAdapter.GridItem> items = adapter.getItems();
                    int size = items.size();
                    // The selection is updated only when the position falls within the current
                    // list.
                    if (size > position) {
                        for (int i = 0; i < size; i++) {
                            items.get(i).setSelected(i == position);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // The listener is read at click time, so it can be set before or after the
                    // list.
                    if (itemClickListener != null) {
                        itemClickListener.onClick(items.get(position).text, position);
                    }
                }
            });
        }
        // Items are rebuilt on each call, so any earlier selection is lost and the first item
        // becomes selected again.
        adapter.setItems(buildItems(texts));
    }

    /**
     * Builds one GridItem per string, with only index 0 selected: [a, b, c] becomes [a:true,
     * b:false, c:false]. An empty list gives no items; texts must not be null, since size() is
     * called on it directly.
     */
    private List<GridAdapter.GridItem> buildItems(List<String> texts) {
        List<GridAdapter.GridItem> items = new ArrayList<>();
        int size = texts.size();
        for (int i = 0; i < size; i++) {
            String text = texts.get(i);
            if (i == 0) {
                items.add(new GridAdapter.GridItem(text, true));
            } else {
                items.add(new GridAdapter.GridItem(text, false));
            }
        }
        return items;
    }

    public void setTextItemClickListener(OnTextItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnTextItemClickListener {
        void onClick(String text, int index);
    }

    /**
     * Adapter over GridItem objects. setItems replaces the list as a whole, while the grid's click
     * handler changes selection flags in place through getItems.
     */
    public static class GridAdapter extends BaseAdapter {
        private Context mContext;
        private List<GridItem> items = new ArrayList<>();
        /**
         * Item height in dp, converted to pixels in getView; it defaults to 50.
         */
        private int itemHeight = 50;
        /**
         * The default backgrounds for unselected and selected items; they are replaced by
         * setItemNormalRes and setItemSelectRes.
         */
        private int normalRes = R.drawable.btn_input_select_normal;
        private int selectedRes = R.drawable.btn_input_select_selected;

        @Override
        public Object getItem(int position) {
            return getGridItem(position);
        }

        public GridAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setItems(List<GridItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public void setItemHeight(int itemHeight) {
            this.itemHeight = itemHeight;
        }

        public void setItemNormalRes(int resId) {
            this.normalRes = resId;
        }

        public void setItemSelectRes(int resId) {
            this.selectedRes = resId;
        }

        public List<GridItem> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            // A null list, as from setItems(null), counts as zero items.
            return items == null ? 0 : items.size();
        }

        public GridItem getGridItem(int position) {
            // Returns null for a null or empty list; otherwise the position must be in range.
            return (items == null || items.isEmpty()) ? null : items.get(position);
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only newly inflated views get a holder and the height; recycled views reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_grid_select, null);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.txt_grid);
                holder.textView.setHeight(DimenConverter.dip2px(convertView.getContext(), this.itemHeight));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GridItem item = getGridItem(position);
            // Null or empty text skips setText, leaving whatever the view already shows.
            if (!TextUtils.isEmpty(item.text)) {
                holder.textView.setText(item.text);
            }
            // The background is set on every bind, so recycled views reflect the current
            // selection.
            if (item.isSelected()) {
                holder.textView.setBackgroundResource(selectedRes);
            } else {
                holder.textView.setBackgroundResource(normalRes);
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they are not stable across setItems calls.
            return position;
        }

        public static class ViewHolder {
            TextView textView;
        }

        /**
         * One option's label and selection flag. The constructor overwrites the empty-string
         * default with whatever text it is given.
         */
        public static class GridItem {
            private String text = "";
            private boolean selected = false;

            public GridItem(String text, boolean selected) {
                this.text = text;
                this.selected = selected;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
