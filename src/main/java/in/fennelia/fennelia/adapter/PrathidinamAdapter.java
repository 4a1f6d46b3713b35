/*
 * Shows Prathidinam items as rows that each hold a title and an image. A bind writes the title
 * first, then loads either the item's image URL or a bundled no-image drawable. A tapped row
 * reports itself and its position to the listener set through setClickListener, if one has been
 * set.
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
import in.fennelia.fennelia.responseModels.prathidinam.Prathidinam;

import java.util.List;

public class PrathidinamAdapter extends RecyclerView.Adapter<PrathidinamAdapter.ViewHolder> {

    private Context context;
    private List<Prathidinam> listOfPrathidinam;
    /**
     * Null until setClickListener is called, and taps stay unhandled until then.
     */
    private ItemClickListener clickListener;

    public PrathidinamAdapter(Context context, List<Prathidinam> listOfPrathidinam) {
        this.context = context;
        this.listOfPrathidinam = listOfPrathidinam;
    }


    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_prathidinam_fragment_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String videoTitle = listOfPrathidinam.get(position).getVideoTitle();
        String videoImage = listOfPrathidinam.get(position).getVideoImage();

        holder.tvTitle.setText(videoTitle);

        // Empty URLs go to the no-image drawable, because Picasso's load(String) throws on an
        // empty path; a null URL throws here on isEmpty.
        if (!videoImage.isEmpty()) {


            // The placeholder shows until the download finishes.
            Picasso
                    .with(context)
                    .load(videoImage)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);
        } else {

            // This still goes through Picasso so that any pending request on this recycled
            // ImageView is cancelled and cannot later overwrite the no-image drawable.
            Picasso
                    .with(context)
                    .load(R.drawable.ic_no_image_found)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);

        }
    }

    @Override
    public int getItemCount() {
        return listOfPrathidinam.size();
    }

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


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
                // getLayoutPosition reflects the last layout pass, so the listener gets the index
                // of the row as it was drawn.
                clickListener.onClick(v, getLayoutPosition());
            }
        }
    }
}
