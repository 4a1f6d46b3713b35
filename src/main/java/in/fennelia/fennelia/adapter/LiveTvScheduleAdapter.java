/*
 * Lists live TV schedule entries as rows that show a time range and a program title. There is no
 * click handling. Each bind reads the entry at the given position, writes its fields into the
 * row's text views and alternates the row background.
 */
package in.fennelia.fennelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.responseModels.livetvSchedule.TvSchedule;

import java.util.List;

public class LiveTvScheduleAdapter extends RecyclerView.Adapter<LiveTvScheduleAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference; getItemCount reports its current size, so the caller's changes count once
     * the adapter is notified.
     */
    private List<TvSchedule> listOfTvSchedules;

    public LiveTvScheduleAdapter(Context context, List<TvSchedule> listOfTvSchedules) {
        this.context = context;
        this.listOfTvSchedules = listOfTvSchedules;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_live_tv_schedule_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Even positions get white and odd positions transparent, which stripes the rows: 0 and 2
        // are white, 1 and 3 transparent. Both branches set a color because a recycled holder
        // keeps the color of the row it showed before.
        if (position % 2 == 0) {
            holder.llContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.llContainer.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        String startTime = listOfTvSchedules.get(position).getStartTime();
        String endTime = listOfTvSchedules.get(position).getEndTime();
        String programTitle = listOfTvSchedules.get(position).getProgramTitle();

        // For start "10:00" and end "10:30" the row reads "10:00-10:30"; the two strings are
        // joined as given, with no reformatting.
        holder.tvStartEndTime.setText(startTime + "-" + endTime);
        // The title goes in as plain text, without HTML rendering.
        holder.tvProgramName.setText(programTitle);
    }

    @Override
    public int getItemCount() {
        return listOfTvSchedules.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStartEndTime;
        private TextView tvProgramName;
        private LinearLayout llContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            this.tvStartEndTime = itemView.findViewById(R.id.tvStartEndTime);
            this.tvProgramName = itemView.findViewById(R.id.tvProgramName);
            this.llContainer = itemView.findViewById(R.id.llContainer);

        }
    }
}
