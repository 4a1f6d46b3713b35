/*
 * Fills a RecyclerView with the playlists of one god, each row showing the video name and the
 * video image of a DaivaSmruthiPlaylist. The owner supplies a context and the list, optionally
 * sets an ItemClickListener, and attaches the adapter. RecyclerView creates a row from
 * layout_video_list_item when it needs one, then binds it to the entry at each position it shows.
 * A tap on a row goes through its ViewHolder to the adapter's listener with that row's position.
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
import in.fennelia.fennelia.responseModels.daivaSmruthiPlaylist.DaivaSmruthiPlaylist;

import java.util.List;

/**
 * Lists the playlists of one god with a name and an image; row taps go to an optional listener.
 */
public class DaivaSmruthiPlaylistAdapter extends RecyclerView.Adapter<DaivaSmruthiPlaylistAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is not copied, so the adapter sees whatever the caller later puts in it once a
     * notify method is called. A null list fails as soon as getItemCount runs.
     */
    private List<DaivaSmruthiPlaylist> listOfDaivaSmruthiPlaylist;
    /**
     * Optional, and taps are dropped until one is set.
     */
    private ItemClickListener clickListener;

    public DaivaSmruthiPlaylistAdapter(Context context, List<DaivaSmruthiPlaylist> listOfDaivaSmruthiPlaylist) {
        this.context = context;
        this.listOfDaivaSmruthiPlaylist = listOfDaivaSmruthiPlaylist;
    }

    /**
     * Setting null again turns tap handling off, since each holder checks the field on every tap.
     */
    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the view is only measured against parent, and RecyclerView adds
        // it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes an index below getItemCount(), so both reads hit the same playlist
        // entry.
        String title = listOfDaivaSmruthiPlaylist.get(position).getVideoName();
        String image = listOfDaivaSmruthiPlaylist.get(position).getVideoImage();

        holder.tvTitle.setText(title);

        // A null or empty image shows the bundled "no image" drawable instead of passing a bad
        // path to Picasso.
        if (image != null && !image.isEmpty()) {
            Picasso
                    .with(context)
                    .load(image)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);
        } else {
            Picasso
                    .with(context)
                    .load(R.drawable.ic_no_image_found)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);
        }
    }

    @Override
    public int getItemCount() {
        return listOfDaivaSmruthiPlaylist.size();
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

            // Registered in the constructor, so each recycled row keeps exactly one listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The layout position is the row the user saw when tapping.
                clickListener.onClick(v, getLayoutPosition());
            }
        }
    }
}
