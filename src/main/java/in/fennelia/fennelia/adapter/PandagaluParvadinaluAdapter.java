/*
 * Shows festivals in one list with two row styles. The first rows are today's festivals, each with
 * an optional image and a title; the rest are other festivals, each with a date and a name. Every
 * row's data is read from listOfTotalFestivals. The size of listOfTodayFestivals only decides how
 * many leading positions take the first style. The caller must therefore put today's festivals
 * first in the total list, and the row count is that total list's size.
 */
package in.fennelia.fennelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.responseModels.panchangam.Festival;

import java.util.List;

public class PandagaluParvadinaluAdapter extends RecyclerView.Adapter<PandagaluParvadinaluAdapter.ViewHolder> {

    private List<Festival> listOfTodayFestivals;
    private List<Festival> listOfOtherFestivals;

    /**
     * Source of every bound row: positions below the size of listOfTodayFestivals must hold
     * today's festivals, and the positions after them must hold the other festivals.
     */
    private List<Festival> listOfTotalFestivals;
    private Context context;


    public PandagaluParvadinaluAdapter(Context context, List<Festival> listOfTodayFestivals, List<Festival> listOfOtherFestivals, List<Festival> listOfTotalFestivals) {
        this.context = context;
        this.listOfTodayFestivals = listOfTodayFestivals;
        this.listOfOtherFestivals = listOfOtherFestivals;
        this.listOfTotalFestivals = listOfTotalFestivals;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_pandagalu_parvadinalu_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // With 2 festivals today and 5 in total, positions 0 and 1 take this branch and positions
        // 2 to 4 take the else branch.
        if (listOfTodayFestivals.size() > position) {
            // Both branches set the visibility of every section, because a recycled holder may
            // come from a row of the other style.
            holder.llFestivals.setVisibility(View.VISIBLE);
            holder.view.setVisibility(View.VISIBLE);
            holder.llOtherFestivals.setVisibility(View.GONE);

            String thumb = listOfTotalFestivals.get(position).getThumb();
            String festivalName = listOfTotalFestivals.get(position).getFestivalName();

            holder.llContainer.setBackgroundResource(R.color.grey);

            // An empty thumb hides the image so none is left over from a recycled row; a null
            // thumb throws here on isEmpty.
            if (!thumb.isEmpty()) {
                holder.ivPic.setVisibility(View.VISIBLE);

                // The error drawable replaces the placeholder when the URL fails to load, so the
                // row never ends up blank while visible.
                Picasso
                        .with(context)
                        .load(thumb)
                        .placeholder(R.drawable.ic_default)
                        .error(R.drawable.ic_default)
                        .into(holder.ivPic);
            } else {
                holder.ivPic.setVisibility(View.GONE);
            }

            // fromHtml renders markup in the name as styled text instead of showing the tags
            // literally.
            holder.tvTitle.setText(Html.fromHtml(festivalName));
        } else {
            holder.llFestivals.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);

            holder.llOtherFestivals.setVisibility(View.VISIBLE);

            holder.llContainer.setBackgroundResource(R.color.grey);

            // Rows of this style show the festival's date next to its name and have no image.
            String festivalDate = listOfTotalFestivals.get(position).getFestivalDate();
            String festivalName = listOfTotalFestivals.get(position).getFestivalName();

            holder.tvDate.setText(festivalDate);
            holder.tvFestivalName.setText(Html.fromHtml(festivalName));
        }
    }

    @Override
    public int getItemCount() {
        return listOfTotalFestivals.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private View view;
        private LinearLayout llFestivals, llOtherFestivals;

        private LinearLayout llContainer;

        private ImageView ivPic;
        private TextView tvTitle;

        private TextView tvDate, tvFestivalName;

        public ViewHolder(View itemView) {
            super(itemView);

            this.view = itemView.findViewById(R.id.view);

            this.llFestivals = itemView.findViewById(R.id.llFestivals);
            this.llOtherFestivals = itemView.findViewById(R.id.llOtherFestivals);

            this.llContainer = itemView.findViewById(R.id.llContainer);

            this.ivPic = itemView.findViewById(R.id.ivPic);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);


            this.tvDate = itemView.findViewById(R.id.tvDate);
            this.tvFestivalName = itemView.findViewById(R.id.tvFestivalName);

        }
    }
}
