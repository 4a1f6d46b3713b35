/*
 * Lists playlist entries, each as a thumbnail plus a line of text cut out of the entry's title. A
 * bind reads the thumb and title at the given position and clears the text view. It then fills the
 * text only when the title carries a "||" separator. Taps on a row go to the listener set through
 * setClickListener, together with that row's position.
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
import in.fennelia.fennelia.responseModels.playlist.PlaylistResponse;

import java.util.List;
import java.util.regex.Pattern;

public class HoroscopePlaylistAdapter extends RecyclerView.Adapter<HoroscopePlaylistAdapter.ViewHolder> {

    private Context context;
    private List<PlaylistResponse> listOfPlaylistDetails;
    private ItemClickListener clickListener;

    public HoroscopePlaylistAdapter(Context context, List<PlaylistResponse> listOfPlaylistDetails) {
        this.context = context;
        this.listOfPlaylistDetails = listOfPlaylistDetails;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_playlist_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String thumb = listOfPlaylistDetails.get(position).getThumb();
        String title = listOfPlaylistDetails.get(position).getTitle();

        // Holders are recycled, so this reset keeps text from an earlier row out of a row whose
        // title has no usable second part.
        holder.tvDatesRange.setText("");
        if (title.contains("||")) {
            // Pattern.quote is needed because split takes a regex, and a bare "|" means
            // alternation there; "Name||Range" splits into "Name" and "Range", and only the second
            // part is shown.
            String[] arrOfTitles = title.split(Pattern.quote("||"));
            // A title such as "Name||" splits into just "Name", because split drops trailing empty
            // strings, so this check keeps index 1 from throwing.
            if (arrOfTitles.length >= 2) {
                // Without "||", the text stays empty as reset above.
                holder.tvDatesRange.setText(arrOfTitles[1]);
            }
        }

        // The placeholder shows while the thumbnail downloads.
        Picasso
                .with(context)
                .load(thumb)
                .placeholder(R.drawable.ic_default)
                .into(holder.ivPic);
    }

    @Override
    public int getItemCount() {
        return listOfPlaylistDetails.size();
    }

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivPic;
        private TextView tvDatesRange;

        public ViewHolder(View itemView) {
            super(itemView);

            this.ivPic = itemView.findViewById(R.id.ivPic);
            this.tvDatesRange = itemView.findViewById(R.id.tvDatesRange);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // With no listener set, a tap does nothing.
                clickListener.onClick(v, getLayoutPosition());
            }
        }
    }
}
