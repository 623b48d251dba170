/*
 * Lists the stations of a bus route in a RecyclerView, showing for each station how many buses are
 * arriving and how many are stopped there, and lets the user mark one station as selected.
 * Selection lives in checkedList, a list parallel to the data in which 1 marks the selected
 * station and -1 every other one. onBindViewHolder styles each row from the model and from
 * checkedList; a tap on a station name rebuilds checkedList, reports the position through
 * OnStationClick, and rebinds every row so only the tapped one stays red.
 */
package com.solnemex.lehuo.adapter.lehuo.bus;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.model.bus.BusDetailModel;

import java.util.ArrayList;
import java.util.List;

public class BusDetailAdapter extends RecyclerView.Adapter<BusDetailAdapter.ViewHolder> {
    private Context context;
    private List<BusDetailModel> list;
    private OnStationClick onStationClick;
    /**
     * Parallel to list: entry i is 1 when station i is selected and -1 otherwise; onBindViewHolder
     * reads it by position, so it must be at least as long as list.
     */
    private ArrayList<Integer> checkedList;

    public BusDetailAdapter(Context context, List<BusDetailModel> list) {
        this.context = context;
        this.list = list;
        // Starts with one -1 per station, so no station is selected until the first tap.
        checkedList = new ArrayList<>();
        if (checkedList.size() == 0) {
            for (int i = 0; i < list.size(); i++) {
                checkedList.add(-1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first row gets type 0 and the rest type 1, so RecyclerView recycles the head row's
        // holder separately from the others; onCreateViewHolder inflates the same layout for both.
        return position == 0 ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so root layout params declared in the XML are not applied.
        View inflateView = View.inflate(context, R.layout.item_bus_detail, null);
        return new ViewHolder(inflateView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        BusDetailModel busDetailModel = list.get(position);
        String stationName = busDetailModel.getStationName();
        int commingBusCount = busDetailModel.getCommingBusCount();
        int stopBusCount = busDetailModel.getStopBusCount();
        // 选中的标志red
        if (checkedList.get(position) == 1) {
            holder.tv_bus_detail_station_name.setTextColor(context.getResources().getColor(R.color.bus_text_red));
            holder.iv_bus_detail_dot_red.setVisibility(View.VISIBLE);
        } else {
            holder.tv_bus_detail_station_name.setTextColor(context.getResources().getColor(R.color.bus_text_black));
            holder.iv_bus_detail_dot_red.setVisibility(View.GONE);
        }
        // 首部的样式
        if (position == 0) {
            holder.iv_bus_detail_dot_gray.setVisibility(View.VISIBLE);
            holder.iv_bus_detail_bar.setVisibility(View.GONE);
        } else {
            holder.iv_bus_detail_dot_gray.setVisibility(View.GONE);
            holder.iv_bus_detail_bar.setVisibility(View.VISIBLE);
        }
        // 进站和停靠图标
        if (commingBusCount == 0) {
            holder.ll_bus_detail_coming.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_bus_detail_coming.setVisibility(View.VISIBLE);
            // Counts are shown with the 辆 unit suffix, so a count of 2 is shown as 2辆.
            holder.tv_bus_detail_coming_count.setText(commingBusCount + "辆");
        }
        if (stopBusCount == 0) {
            holder.ll_bus_detail_stop.setVisibility(View.INVISIBLE);
        } else {
            holder.ll_bus_detail_stop.setVisibility(View.VISIBLE);
            holder.tv_bus_detail_stop_count.setText(stopBusCount + "辆");
        }
        holder.tv_bus_detail_station_name.setText(stationName);
        holder.tv_bus_detail_station_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row is painted red at once; the rebind triggered below then redraws
                // every row from checkedList, which also clears the previously selected one.
                holder.tv_bus_detail_station_name.setTextColor(context.getResources().getColor(R.color.bus_text_red));
                holder.iv_bus_detail_dot_red.setVisibility(View.VISIBLE);
                checkedList.clear();
                // checkedList记录每个子项的选中状态，只有被点击的一项为选中
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        checkedList.add(1);
                    } else {
                        checkedList.add(-1);
                    }
                }
                // The listener is optional and is told of the tap before the rebind.
                if (onStationClick != null) {
                    onStationClick.stationClick(position);
                }
                // Rebinds all rows because the previously selected row, wherever it is, must lose
                // its red styling.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnStationClick {
        void stationClick(int position);
    }

    public void setOnStationClick(OnStationClick onStationClick) {
        this.onStationClick = onStationClick;
    }

    /**
     * Looks up the row's views once per holder so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_bus_detail_coming;
        public LinearLayout ll_bus_detail_stop;
        public TextView tv_bus_detail_coming_count;
        public TextView tv_bus_detail_stop_count;
        public ImageView iv_bus_detail_coming;
        public ImageView iv_bus_detail_stop;
        public ImageView iv_bus_detail_dot_gray;
        public ImageView iv_bus_detail_bar;
        public ImageView iv_bus_detail_dot_red;
        public TextView tv_bus_detail_station_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_bus_detail_coming = (LinearLayout) itemView.findViewById(R.id.ll_bus_detail_coming);
            ll_bus_detail_stop = (LinearLayout) itemView.findViewById(R.id.ll_bus_detail_stop);
            tv_bus_detail_coming_count = (TextView) itemView.findViewById(R.id.tv_bus_detail_coming_count);
            tv_bus_detail_stop_count = (TextView) itemView.findViewById(R.id.tv_bus_detail_stop_count);
            iv_bus_detail_coming = (ImageView) itemView.findViewById(R.id.iv_bus_detail_coming);
            iv_bus_detail_stop = (ImageView) itemView.findViewById(R.id.iv_bus_detail_stop);
            iv_bus_detail_dot_gray = (ImageView) itemView.findViewById(R.id.iv_bus_detail_dot_gray);
            iv_bus_detail_bar = (ImageView) itemView.findViewById(R.id.iv_bus_detail_bar);
            iv_bus_detail_dot_red = (ImageView) itemView.findViewById(R.id.iv_bus_detail_dot_red);
            tv_bus_detail_station_name = (TextView) itemView.findViewById(R.id.tv_bus_detail_station_name);
        }
    }
}
