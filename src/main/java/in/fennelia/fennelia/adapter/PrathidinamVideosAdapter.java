/*
 * Lists PrathidinamVideos items as rows with a title and a thumbnail. Each bind writes the title,
 * then loads the item's thumbnail URL or, when the thumbnail is empty, a bundled no-image
 * drawable. Taps travel from the row's click handler to the ItemClickListener stored by
 * setClickListener, along with the row's position.
 */
package in.fennelia.fennelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.responseModels.prathidinamVideos.Item;

import java.util.List;

public class PrathidinamVideosAdapter extends RecyclerView.Adapter<PrathidinamVideosAdapter.ViewHolder> {

    private Context context;
    private List<Item> listOfPrathidinamVideos;
    /**
     * Null until setClickListener runs; ViewHolder.onClick skips the call while it is null.
     */
    private ItemClickListener clickListener;

    public PrathidinamVideosAdapter(Context context, List<Item> listOfPrathidinamVideos) {
        this.context = context;
        this.listOfPrathidinamVideos = listOfPrathidinamVideos;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_prathidinam_videos_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String title = listOfPrathidinamVideos.get(position).getTitle();
        String thumb = listOfPrathidinamVideos.get(position).getThumb();

        // The title is written on every bind, which replaces any title left on a recycled holder.
        holder.tvTitle.setText(title);

        // An empty thumb takes the no-image branch, since Picasso's load(String) throws on an
        // empty path; a null thumb throws here on isEmpty.
        if (!thumb.isEmpty()) {
            Picasso
                    .with(context)
                    .load(thumb)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);
        } else {
            // Loading the fallback through Picasso cancels an earlier request on this recycled
            // ImageView, so a late download for another row cannot replace it.
            Picasso
                    .with(context)
                    .load(R.drawable.ic_no_image_found)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);
        }

    }

    @Override
    public int getItemCount() {
        return listOfPrathidinamVideos.size();
    }


    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivPic;
        private TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            this.ivPic = itemView.findViewById(R.id.ivPic);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getLayoutPosition gives the row's position from the last layout pass, which the
                // listener maps back to the list it passed in.
                clickListener.onClick(v, getLayoutPosition());
            }
        }
    }
}
