/*
 * Binds MaterialItem records into single-card grid cells and opens the material editor when a card
 * is tapped. Every path that changes the data (setNewData, addItems, insertItem and the inherited
 * single-item addData) recomputes hasMixedTypes. Each bind passes that flag to the cell, so type
 * tags appear only in a list that mixes video or gif with other kinds. Cells reuse a
 * CellViewHolder kept in the item view's tag. loadMoreFail reaches into BaseQuickAdapter's private
 * fields to reset the loading state after a failed page.
 */
package com.dalvitix.muslim.biz.material.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.biz.material.edit.MaterialEditActivity;
import com.dalvitix.muslim.biz.material.list.widget.MaterialCardCellLayout;
import com.dalvitix.muslim.biz.material.pojo.MaterialItem;
import com.dalvitix.muslim.util.ClickUtils;
import com.yy.commonutil.util.network.NetworkUtil;

import java.lang.reflect.Field;
import java.util.List;

public class MaterialListAdapter extends BaseQuickAdapter {

    //是否有多种类型(图文，gif等)
    private boolean hasMixedTypes = false;
    private boolean hasPendingState = false;
    private Context mContext;
    /**
     * Stays null unless assigned; a null listener is skipped on click.
     */
    private ItemClickListener itemClickListener;

    public MaterialListAdapter(Context context) {
        super(R.layout.material_list_card_single_item_layout);
        mContext = context;
        hasPendingState = false;
    }

    @Override
    public void addData(int position, @NonNull Object mitem) {
        // Sends BaseQuickAdapter's single-item insert through insertItem so the mixed-type flag is
        // recomputed; insertItem calls super.addData, so this override is not re-entered.
        MaterialItem item = (MaterialItem) mitem;
        this.insertItem(position, item);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object mitem) {
        MaterialItem item = (MaterialItem) mitem;
        bindItem(holder, item);
    }

    protected void bindItem(BaseViewHolder holder, final MaterialItem item) {
        // Captured at bind time and handed to the editor as the item's index when the card is
        // tapped.
        final int position = holder.getAdapterPosition();
        View itemView = holder.getConvertView();
        CellViewHolder cellViewHolder = null;
        // Reuses the holder stored in the view's tag, so the cell lookup runs once per item view
        // rather than on every bind.
        if (itemView.getTag() instanceof CellViewHolder) {
            cellViewHolder = (CellViewHolder) itemView.getTag();
        } else {
            cellViewHolder = new CellViewHolder(itemView);
            itemView.setTag(cellViewHolder);
        }

        cellViewHolder.cellLayout.setPlaceholderImage(R.drawable.material_video_placeholder);

        // MaterialItem is passed as the cell's CellData; the flag decides whether the cell may
        // show a type tag.
        cellViewHolder.cellLayout.setData(item, hasMixedTypes);

        // A new listener replaces the previous one on every bind, so a recycled view always opens
        // the item it currently shows.
        cellViewHolder.cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickUtils reports as repeats are dropped before any editor launch,
                // logging or listener call.
                if (ClickUtils.isRepeatClick()) {
                    return;
                }

                openItem(item, position);

                StatisticsManager.getInstance().onEvent("VideoTabListItemClick", item.bi_id);

                if (itemClickListener != null) {
                    itemClickListener.onClick(item);
                }
            }
        });
    }

    @Override
    public void loadMoreFail() {
        //reset the superclass field mLoading through reflection and update the load-more view status

        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Both fields are looked up on the direct superclass only; any reflection failure is
        // swallowed, leaving just the redraw step below.
        try {
            Field field = MaterialListAdapter.class
                    .getSuperclass()
                    .getDeclaredField("mLoading");
            field.setAccessible(true);
            // Clearing the superclass loading flag lets a later load-more request start again.
            field.set(this, false);

            Field loadMoreViewField = MaterialListAdapter.class.getSuperclass()
                    .getDeclaredField("mLoadMoreView");
            loadMoreViewField.setAccessible(true);
            Object object = loadMoreViewField.get(this);
            if (object instanceof SimpleLoadMoreView) {
                ((SimpleLoadMoreView) object).setLoadMoreStatus(1);
            }
        } catch (Exception e) {
            //ignore
        }

        // The load-more row is redrawn only while the network is available; otherwise its status
        // changes without a refresh.
        if (mContext != null && NetworkUtil.isAvailable(mContext)) {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void addItems(@NonNull List<MaterialItem> items) {
        // Appends through the base class, then recounts types over the whole data set, not just
        // the new page.
        super.addData(items);
        List<MaterialItem> data = getData();
        updateMixedFlag(data);
    }

    public void insertItem(int position, @NonNull MaterialItem item) {
        super.addData(position, item);
        List<MaterialItem> data = getData();
        updateMixedFlag(data);
    }

    @Override
    public void setNewData(@Nullable List data) {
        super.setNewData(data);
        // Counts the list passed in; with null data the flag keeps its previous value.
        updateMixedFlag(data);
    }

    /**
     * The flag is false when all items are video, gif or a mix of just those two; any other type
     * or a null entry makes it true. Example: [video, gif, image] gives video 1, gif 1, size 3,
     * and 2 != 3, so true; [video, gif] gives 1 + 1 == 2, so false; an empty list gives 0 == 0, so
     * false.
     */
    private void updateMixedFlag(List<MaterialItem> items) {
        if (items != null) {
            int videotypecount = 0, gifTypeCount = 0;

            int size = items.size();
            for (MaterialItem item : items) {
                if (item != null) {
                    // Type names are compared ignoring case.
                    if ("video".equalsIgnoreCase(item.bi_cate_type)) {
                        videotypecount++;
                    } else if ("gif".equalsIgnoreCase(item.bi_cate_type)) {
                        gifTypeCount++;
                    }
                }
            }
            hasMixedTypes = !(gifTypeCount == size || videotypecount == size || gifTypeCount + videotypecount == size);
        }
    }

    /**
     * Holds the card cell looked up once per item view; the constructor also stores the holder in
     * the view's tag.
     */
    private static class CellViewHolder {
        MaterialCardCellLayout cellLayout;

        CellViewHolder(View cellView) {
            cellLayout = (MaterialCardCellLayout) cellView.findViewById(R.id.material_card_cell);
            cellView.setTag(this);
        }
    }

    /**
     * Does nothing for a null item. An item without a preview image also passes its id.
     */
    private void openItem(MaterialItem item, int index) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.bi_preview_img)) {
                launchEditor(mContext, item, null, index);
            } else {
                launchEditor(mContext, item, item.bi_id, index);
            }
        }
    }

    private void launchEditor(Context context, MaterialItem item, String code, int index) {
        MaterialEditActivity.startEdit(context, item, index, 1);
    }

    /**
     * Receives the tapped item after the editor has been started and the click event logged.
     */
    public interface ItemClickListener {
        void onClick(MaterialItem item);
    }
}
