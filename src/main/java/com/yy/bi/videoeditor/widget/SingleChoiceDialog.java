/*
 * Dialog showing strings in a vertical RecyclerView with one row marked as selected; tapping a row
 * moves the mark and reports the choice. setItems copies the list and index into fields the inner
 * adapter reads directly, so it may be called before or after onCreate: refresh does nothing until
 * the adapter exists. The listener runs on a later message-loop pass via post, after the list has
 * been told to redraw.
 */
package com.yy.bi.videoeditor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.bi.videoeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选窗口
 */

public class SingleChoiceDialog extends Dialog {

    private RecyclerView mRecyclerView;

    /**
     * -1 marks no row; any index outside the list also leaves every row unmarked.
     */
    private int selectedPosition = -1;
    /**
     * Owned copy, so later changes to the caller's list do not show here.
     */
    private List<String> items = new ArrayList<>();
    private ChoiceAdapter adapter;

    private OnSelectListener selectListener;

    public SingleChoiceDialog(@NonNull Context context) {
        super(context, R.style.VESingleChoiceDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ve_single_choice_dialog);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ChoiceAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * A null or empty list clears the rows. Example: setItems(["A","B"], 1) shows both with B
     * marked.
     */
    public void setItems(List<String> items, int selectedPosition) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        this.selectedPosition = selectedPosition;
        refresh();
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void show() {
        // A failure inside super.show is printed and swallowed, so the dialog silently stays
        // hidden; the refresh still runs.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refresh();
    }


    /**
     * Raw adapter type, so onBindViewHolder casts each holder to ItemViewHolder.
     */
    private class ChoiceAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;
        private Drawable checkedDrawable;
        private Drawable uncheckedDrawable;

        /**
         * Loads both check drawables once per adapter and gives each its intrinsic size as bounds;
         * a missing drawable stays null.
         */
        ChoiceAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            checkedDrawable = ContextCompat.getDrawable(context, R.drawable.ve_ic_checked);
            if (checkedDrawable != null) {
                checkedDrawable.setBounds(0, 0, checkedDrawable.getIntrinsicWidth(), checkedDrawable.getIntrinsicHeight());
            }
            uncheckedDrawable = ContextCompat.getDrawable(context, R.drawable.ve_unchecked_shape);
            if (uncheckedDrawable != null) {
                uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getIntrinsicWidth(), uncheckedDrawable.getIntrinsicHeight());
            }
        }

        @NonNull
        public ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(R.layout.ve_single_choice_dialog_item, parent, false));
        }

        /**
         * The check view's activated state shows the selection, and the divider is hidden on row 0
         * so it only separates rows. The click listener keeps the position it was bound with.
         */
        public void bindItem(@NonNull final ItemViewHolder holder, final int position) {
            final String item = items.get(position);
            holder.textView.setText(item);
            holder.checkBox.setActivated(position == selectedPosition);
            holder.divider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // Rebinding every row clears the old mark and sets the new one.
                    notifyDataSetChanged();
                    if (selectListener != null) {
                        // Posting defers the callback until the click finishes; the listener gets
                        // this dialog and the internal items list itself.
                        holder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                selectListener.onSelect(SingleChoiceDialog.this, position, items);
                            }
                        });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private View checkBox;
        private View divider;

        /**
         * Looks the row's views up once per inflated row so binding does not search again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            checkBox = itemView.findViewById(R.id.checkbox);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * position indexes into items as passed to setItems.
     */
    public interface OnSelectListener {

        void onSelect(SingleChoiceDialog dialog, int position, List<String> items);

    }
}
