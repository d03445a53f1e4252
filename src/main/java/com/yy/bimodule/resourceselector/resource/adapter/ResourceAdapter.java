/*
 * Backs a RecyclerView grid of local photos and videos and, in select mode, keeps an ordered list
 * of chosen resources, numbering each row's check badge by its place in that list. Rows use a
 * photo layout when an item's type is 1 and a video layout otherwise, and filters decide whether a
 * row is covered by a disabled mask. toggleSelection changes the selection and then tries to
 * redraw only the badges of visible rows through the RecyclerView passed to setRecyclerView,
 * falling back to rebinding everything. Taps reach the OnItemClickListener with the row's
 * position, read from a view tag written on bind.
 */
package com.yy.bimodule.resourceselector.resource.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bimodule.resourceselector.R;
import com.yy.bimodule.resourceselector.resource.ImageLoader;
import com.yy.bimodule.resourceselector.resource.filter.SelectableFilter;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;
import com.yy.bimodule.resourceselector.resource.util.FormatUtils;
import com.yy.bimodule.resourceselector.resource.util.RecyclerPositions;

import java.util.ArrayList;
import java.util.List;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.BaseViewHolder2> implements View.OnClickListener {

    /**
     * Order matters: a resource's index here plus one is the number drawn on its badge.
     */
    private ArrayList<LocalResource> selectedList = new ArrayList<>();
    private List<LocalResource> items = new ArrayList<>();
    private OnItemClickListener clickListener;

    /**
     * Optional; null or empty means every item passes and no row is masked.
     */
    private List<SelectableFilter> filters;
    private ImageLoader imageLoader;

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * When false, badges are hidden with GONE and selection state is not drawn on bind.
     */
    private boolean selectMode;

    /**
     * Used only by updateVisibleCheckViews; while it is unset that method ends in false, so
     * toggleSelection always does a full rebind.
     */
    private RecyclerView recyclerView;

    public ResourceAdapter(@NonNull Context context, @NonNull ImageLoader imageLoader,
                           @Nullable List<LocalResource> alreadySelectedList,
                           @Nullable List<SelectableFilter> filters, boolean selectMode) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.filters = filters;
        this.selectMode = selectMode;

        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // do not alter the selection.
        if (alreadySelectedList  != null) {
            if (alreadySelectedList.size() > 0) {
                selectedList.addAll(alreadySelectedList);
            }
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setData(List<LocalResource> imageList) {
        this.items.clear();

        if (imageList != null) {
            if (imageList.size() > 0) {
                this.items.addAll(imageList);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy; changes made through it show up in the badges
     * on the next bind.
     */
    public ArrayList<LocalResource> getSelectedList() {
        return selectedList;
    }

    public void toggleSelection(LocalResource selectedResource) {
        // Membership is decided by LocalResource.equals, so an equal object toggles the same
        // entry.
        if (selectedList.contains(selectedResource)) {
            selectedList.remove(selectedResource);
        } else {
            selectedList.add(selectedResource);
        }

        // A removal renumbers everything after it, e.g. with A, B, C selected, removing A turns B
        // into 1 and C into 2, which is why every visible badge is refreshed and not only the
        // toggled row.
        boolean result = updateVisibleCheckViews();
        if (!result) {
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by path string rather than equals; an out-of-range position, a null item or a null
     * path reports not selected.
     */
    public boolean isPositionSelected(int position) {
        if (position < 0 || position >= getItemCount()) {
            return false;
        }
        if (getItem(position) == null) {
            return false;
        }
        String path = getItem(position).path;
        if(path == null) {
            return  false;
        }

        for (LocalResource localResource : selectedList) {
            if (path.equals(localResource.path)) {
                return true;
            }
        }
        return false;
    }

    /**
     * set item click listener for adapter
     * @param clickListener
     */
    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public LocalResource getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The resource's type becomes the view type, which onCreateViewHolder maps to a layout.
        return getItem(position).type;
    }

    @Override
    @NonNull
    public ResourceAdapter.BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only type 1 gets the photo layout; any other value, including unknown ones, gets the
        // video layout.
        if (viewType == 1) {
            View view =  mLayoutInflater.inflate(R.layout.rs_item_pic, parent, false);
            return new PhotoViewHolder(view);
        } else {
            View view =  mLayoutInflater.inflate(R.layout.rs_item_video, parent, false);
            return new VideoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ResourceAdapter.BaseViewHolder2 holder, int position) {
        LocalResource item = getItem(position);

        // Keyed position tag read back in onClick; rewritten on each bind since recycled views
        // change position.
        holder.itemView.setTag(R.id.base_view_holder_position, position);
        holder.itemView.setOnClickListener(this);

        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder thisHolder = (PhotoViewHolder) holder;

            // checked view
            if (selectMode) {
                thisHolder.checkView.setVisibility(View.VISIBLE);
                updateCheckView(position, thisHolder.checkView);
            } else {
                thisHolder.checkView.setVisibility(View.GONE);
            }

            // disable view mask
            thisHolder.disableMask.setVisibility(passesFilters(item) ? View.GONE : View.VISIBLE);

            // thumbnail
            if (imageLoader != null) {
                imageLoader.displayImage(mContext, item.path, thisHolder.thumbnail);
            }

        } else if (holder instanceof VideoViewHolder){
            VideoViewHolder thisHolder = (VideoViewHolder) holder;

            // checked view
            if (selectMode) {
                thisHolder.checkView.setVisibility(View.VISIBLE);
                updateCheckView(position, thisHolder.checkView);
            } else {
                thisHolder.checkView.setVisibility(View.GONE);
            }

            // info views
            thisHolder.lengthText.setText(FormatUtils.formatFileSize(item.fileLength));
            thisHolder.durationText.setText(FormatUtils.formatDurationDigits(item.durationMs));

            // disable view mask
            thisHolder.disableMask.setVisibility(passesFilters(item) ? View.GONE : View.VISIBLE);

            // thumbnail
            if (imageLoader != null) {
                imageLoader.displayImage(mContext, item.path, thisHolder.videoThumbnail);
            }
        }
    }

    @Override
    public void onClick(View view) {
        Integer position = (Integer) view.getTag(R.id.base_view_holder_position);
        if (position != null) {
            if (clickListener != null) {
                clickListener.onItemClick(view, position);
            }
        }
    }

    /**
     * Every filter must accept the item; the first rejection returns false without asking the
     * remaining filters.
     */
    private boolean passesFilters(LocalResource item) {
        if (filters != null && filters.size() > 0) {
            for (SelectableFilter filter : filters) {
                if (!filter.isEnable(item)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    private int indexOfSelected(LocalResource item) {
        return selectedList.indexOf(item);
    }

    /**
     * Selected items get their one-based order with the checked background, e.g. list index 0
     * shows "1"; unselected items get the normal background and empty text.
     */
    private void updateCheckView(int position, TextView checkView) {
        int selIndex = indexOfSelected(getItem(position));
        if (selIndex >= 0) {
            checkView.setText(String.valueOf(selIndex + 1));
            checkView.setBackgroundResource(R.drawable.rs_ic_sel_tag_checked);
        } else {
            checkView.setBackgroundResource(R.drawable.rs_ic_sel_tag_normal);
            checkView.setText("");
        }
    }

    /**
     * simply update check view of all visible holders;
     *   returns false if the visible holders could not be updated
     */
    private boolean updateVisibleCheckViews() {
        try {
            // A negative position or a first position after the last means no usable visible
            // range, so the method skips to returning false.
            int firstPos = RecyclerPositions.findFirstVisiblePosition(this.recyclerView);
            int lastPos = RecyclerPositions.findLastVisiblePosition(this.recyclerView);

            if (firstPos >= 0 && lastPos >= 0
                    && firstPos <= lastPos) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return false;
                }
                // Touches only rows currently laid out, rewriting badge text and background
                // without reloading thumbnails or text.
                for (int i = firstPos; i <= lastPos; i++) {
                    View v = layoutManager.findViewByPosition(i);
                    RecyclerView.ViewHolder holder = this.recyclerView.getChildViewHolder(v);
                    if (holder instanceof PhotoViewHolder) {
                        updateCheckView(i, ((PhotoViewHolder) holder).checkView);
                    } else if (holder instanceof VideoViewHolder) {
                        updateCheckView(i, ((VideoViewHolder) holder).checkView);
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Common base that lets one adapter hold both photo and video holders.
     */
    abstract static class BaseViewHolder2 extends RecyclerView.ViewHolder {

        public BaseViewHolder2(View itemView) {
            super(itemView);
        }
    }

    static class PhotoViewHolder extends BaseViewHolder2 {

        final SimpleDraweeView thumbnail;
        final TextView checkView;
        final View disableMask;

        PhotoViewHolder(View itemView) {
            super(itemView);

            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.thumbnail_img);
            disableMask = itemView.findViewById(R.id.photo_mask);
            checkView = (TextView) itemView.findViewById(R.id.photo_check);
        }
    }

    static class VideoViewHolder extends BaseViewHolder2 {

        final SimpleDraweeView videoThumbnail;
        final TextView lengthText;
        final TextView durationText;
        final TextView checkView;
        final View disableMask;

        VideoViewHolder(View itemView) {
            super(itemView);

            videoThumbnail = (SimpleDraweeView) itemView.findViewById(R.id.video_thumbnail);
            disableMask = itemView.findViewById(R.id.disable_mask);
            // The video layout uses the same photo_check id for its badge, so updateCheckView
            // handles both holder kinds the same way.
            checkView = (TextView) itemView.findViewById(R.id.photo_check);
            lengthText = (TextView) itemView.findViewById(R.id.resource_length_tv);
            durationText = (TextView) itemView.findViewById(R.id.resource_duration_tv);

        }
    }
}
