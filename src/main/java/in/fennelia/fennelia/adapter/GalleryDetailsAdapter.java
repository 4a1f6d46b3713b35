package in.fennelia.fennelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.fennelia.fennelia.R;

import java.util.List;

/**
 * Shows the images of one gallery, one image URL per cell; taps go to an optional listener.
 */
public class GalleryDetailsAdapter extends RecyclerView.Adapter<GalleryDetailsAdapter.ViewHolder> {

    private Context context;
    private List<String> listOfImages;
    private ItemClickListener clickListener;

    public GalleryDetailsAdapter(Context context, List<String> listOfImages) {
        this.context = context;
        this.listOfImages = listOfImages;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_gallery_details_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String image = listOfImages.get(position);

        // An empty entry (a reply of "[]" gives one) shows the bundled "no image" drawable, since
        // Picasso rejects an empty path.
        if (image != null && !image.isEmpty()) {
            Picasso
                    .with(context)
                    .load(image)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);
        } else {
            // The fallback goes through Picasso so that a slow earlier load cannot replace it on a
            // recycled cell.
            Picasso
                    .with(context)
                    .load(R.drawable.ic_no_image_found)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);
        }
    }

    @Override
    public int getItemCount() {
        return listOfImages.size();
    }

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);

            this.ivPic = itemView.findViewById(R.id.ivPic);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // The layout position is the cell the user saw when tapping.
                clickListener.onClick(v, getLayoutPosition());
            }
        }
    }
}
