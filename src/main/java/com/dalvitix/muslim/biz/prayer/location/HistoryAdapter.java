/*
 * Shows saved addresses as rows with main and secondary text and a delete icon. Pressing the icon
 * removes the address through the view model and also from the list on screen; the activity owns
 * the adapter and supplies the view model it shares.
 */
package com.dalvitix.muslim.biz.prayer.location;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dalvitix.muslim.R;
import com.dalvitix.muslim.base.entity.AddressInfo;
import com.dalvitix.muslim.base.statistic.StatisticsManager;
import com.dalvitix.muslim.base.widget.BaseListAdapter;

public class HistoryAdapter extends BaseListAdapter<AddressInfo> {

    private LocationViewModel viewModel;

    public HistoryAdapter(Activity activity, LocationViewModel viewModel) {
        super(activity);
        this.viewModel = viewModel;

    }

    @Override
    protected void bindView(int position, int viewType, AddressInfo addressInfo, ViewHolder holder, boolean isScrolling) {
        holder.getView(R.id.location_main_tv, TextView.class).setText(addressInfo.mainText);
        holder.getView(R.id.location_secondary_tv, TextView.class).setText(addressInfo.secondaryText);
        // The row's item rides on the icon's tag, so a listener already set on a recycled view
        // still acts on the item bound last.
        holder.getView(R.id.location_delete_iv).setTag(addressInfo);

        if (!isScrolling) {
            holder.getView(R.id.location_delete_iv).setOnClickListener(onDeleteClickListener);
        }

    }

    private View.OnClickListener onDeleteClickListener = view -> onDeleteClicked(view);
    /**
     * Drops the row right away instead of waiting for the repository delete, whose result the view
     * model discards. List.remove takes out the first element equal to info.
     */
    private void onDeleteClicked(View v) {
        AddressInfo info = (AddressInfo) v.getTag();
        viewModel.deleteHistory(info);
        getData().remove(info);
        notifyDataSetChanged();
        StatisticsManager.getInstance().onEvent("LocationHistoryDeleted");
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.history_location_listview_item;
    }
}
