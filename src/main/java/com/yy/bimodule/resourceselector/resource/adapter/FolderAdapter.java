/*
 * Backs a RecyclerView list of local resource folders, showing each folder's name, resource count
 * and cover image, and marking one row as selected. Callers supply folders with setFolders, which
 * also picks the selected row, and may move the mark later with setSelectedFolder; both then
 * rebind every row. Each bound row carries its position as a keyed view tag, and the adapter
 * itself is the click listener for every row, turning a tap into an onItemClick call with that
 * position.
 */
package com.yy.bimodule.resourceselector.resource.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bimodule.resourceselector.R;
import com.yy.bimodule.resourceselector.resource.ImageLoader;
import com.yy.bimodule.resourceselector.resource.loader.LocalResourceFolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> implements View.OnClickListener {

    /**
     * The adapter's own list; setFolders clears it and copies the caller's elements in, so the
     * caller's list object itself is not kept.
     */
    private List<LocalResourceFolder> folders= new ArrayList<>();
    private OnItemClickListener clickListener;
    private LayoutInflater layoutInflater ;
    /**
     * Row drawn with the selected tag; indexOfFolder falls back to 0 when nothing matches, so with
     * a non-empty list the first row is marked by default.
     */
    private int selectedIndex = 0;
    private Context context;

    private ImageLoader imageLoader;

    public FolderAdapter(Context context, ImageLoader imageLoader) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    public void setFolders(List<LocalResourceFolder> folders,
                           LocalResourceFolder defaultFolder) {
        this.folders.clear();
        if (folders != null) {
            if (folders.size() > 0) {
                this.folders.addAll(folders);
            }
        }
        selectedIndex = indexOfFolder(defaultFolder);
        notifyDataSetChanged();
    }

    public void setSelectedFolder(LocalResourceFolder selectedFolder) {
        this.selectedIndex = indexOfFolder(selectedFolder);
        notifyDataSetChanged();
    }

    @Nullable
    public LocalResourceFolder getSelectedFolder() {
        // Because indexOfFolder falls back to 0, this returns null only while the folder list is
        // empty; for example, three folders and an unmatched default folder yield the first
        // folder.
        if (this.selectedIndex < 0 || this.selectedIndex >= getItemCount()) {
            return null;
        }
        return getItem(this.selectedIndex);
    }

    /**
     * set item click listener for adapter
     * @param clickListener
     */
    public void setItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public LocalResourceFolder getItem(int position) { return folders.get(position); }

    @Override
    @NonNull
    public FolderAdapter.FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.rs_item_folder, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderAdapter.FolderViewHolder holder, int position) {
        // Stores the position under a resource-id key so onClick can read it back; it is rewritten
        // on every bind because a recycled view may now show a different position.
        holder.itemView.setTag(R.id.base_view_holder_position, position);
        holder.itemView.setOnClickListener(this);

        LocalResourceFolder folder = getItem(position);

        holder.nameText.setText(folder.getName());
        // Shows how many resources the folder holds, formatted with the device's default locale.
        holder.countText.setText(String.format(Locale.getDefault(), "%d", folder.resourceList.size()));

        imageLoader.displayImage(context, folder.getCoverPath(), holder.coverView);

        if (selectedIndex == position) {
            holder.selectedTag.setVisibility(View.VISIBLE);
        } else {
            holder.selectedTag.setVisibility(View.INVISIBLE);
        }
    }

    private int indexOfFolder(LocalResourceFolder folder) {
        int count = getItemCount();
        if (folder != null && count > 0) {
            for (int i = 0; i < count; i++) {
                // Matches with LocalResourceFolder.equals, and the first equal folder wins if
                // several are equal; a null folder or an empty list skips the search and gives 0.
                if (folder.equals(folders.get(i))) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Null when the view was never bound here; the tap is then ignored, as it is when no
        // listener has been set.
        Integer position = (Integer) v.getTag(R.id.base_view_holder_position);
        if (position != null) {
            if (clickListener != null) {
                clickListener.onItemClick(v, position);
            }
        }
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        SimpleDraweeView coverView;
        TextView countText;
        ImageView selectedTag;

        FolderViewHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.folder_name_tv);
            coverView = (SimpleDraweeView) view.findViewById(R.id.folder_cover);
            countText = (TextView) view.findViewById(R.id.image_num_tv);
            selectedTag = (ImageView) view.findViewById(R.id.selected_tag);

            // Also keeps the holder as the view's plain tag, which does not clash with the keyed
            // position tag set in onBindViewHolder.
            view.setTag(this);
        }
    }
}
