/*
 * Shows a playlist of videos, each row holding a thumbnail image and the video's title. For each
 * row, binding uses the item's thumbnail URL when one is present and a bundled no-image drawable
 * otherwise. Taps go to the listener set by setClickListener along with the tapped row's position.
 * With no listener set, taps do nothing.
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
import in.fennelia.fennelia.responseModels.kotiDeepotsavamVideosPlaylist.Item;

import java.util.List;

public class KotiDeepotsavamVideosPlaylistAdapter extends RecyclerView.Adapter<KotiDeepotsavamVideosPlaylistAdapter.ViewHolder> {

    private Context context;
    private List<Item> listOfKotiDeepotsavamVideosPlaylist;
    /**
     * Null until setClickListener is called; ViewHolder.onClick checks for that before calling it.
     */
    private ItemClickListener clickListener;

    public KotiDeepotsavamVideosPlaylistAdapter(Context context, List<Item> listOfKotiDeepotsavamVideosPlaylist) {
        this.context = context;
        this.listOfKotiDeepotsavamVideosPlaylist = listOfKotiDeepotsavamVideosPlaylist;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_koti_deepotsavam_videos_playlist_video_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String videoTitle = listOfKotiDeepotsavamVideosPlaylist.get(position).getVideoTitle();
        String videoImage = listOfKotiDeepotsavamVideosPlaylist.get(position).getThumbnail();

        // Testing null before isEmpty sends items without a thumbnail to the else branch instead
        // of throwing NullPointerException.
        if (videoImage != null && !videoImage.isEmpty()) {
            Picasso
                    .with(context)
                    .load(videoImage)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);
        } else {
            // The fallback also goes through Picasso, which cancels any earlier request on this
            // recycled ImageView; otherwise that request could finish later and show another row's
            // image.
            Picasso
                    .with(context)
                    .load(R.drawable.ic_no_image_found)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);
        }

        // The title is written on every bind, so a recycled row never keeps the previous item's
        // title.
        holder.tvTitle.setText(videoTitle);
    }

    @Override
    public int getItemCount() {
        return listOfKotiDeepotsavamVideosPlaylist.size();
    }


    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle;
        private ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
            this.ivPic = itemView.findViewById(R.id.ivPic);


            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getLayoutPosition is the row's position from the last layout pass, used by the
                // listener to index the list.
                clickListener.onClick(v, getLayoutPosition());
            }
        }
    }
}
