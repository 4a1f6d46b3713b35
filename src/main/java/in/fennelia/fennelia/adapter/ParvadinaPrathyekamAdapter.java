/*
 * Lists ParvadinaPrathyekam items as rows that each show an image and a video title. Binding
 * chooses between the item's image URL and the default drawable. Row taps reach the listener
 * registered with setClickListener, along with the tapped position.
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
import in.fennelia.fennelia.responseModels.parvadinaPrathyekam.ParvadinaPrathyekam;

import java.util.List;

public class ParvadinaPrathyekamAdapter extends RecyclerView.Adapter<ParvadinaPrathyekamAdapter.ViewHolder> {

    private Context context;
    private List<ParvadinaPrathyekam> listOfParvadinaPrathyekam;
    /**
     * Null until setClickListener runs; taps before then are dropped by the null check in
     * ViewHolder.onClick.
     */
    private ItemClickListener clickListener;

    public ParvadinaPrathyekamAdapter(Context context, List<ParvadinaPrathyekam> listOfParvadinaPrathyekam) {
        this.context = context;
        this.listOfParvadinaPrathyekam = listOfParvadinaPrathyekam;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_parvadina_prathyekam_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String videoTitle = listOfParvadinaPrathyekam.get(position).getVideoTitle();
        String videoImage = listOfParvadinaPrathyekam.get(position).getVideoImage();

        // Picasso's load(String) rejects an empty path with an exception, so empty URLs take the
        // else branch; a null URL throws here on isEmpty instead.
        if (!videoImage.isEmpty()) {
            // When the URL cannot be loaded, the error drawable replaces the placeholder, so a
            // failed row ends with the same image as an empty one.
            Picasso
                    .with(context)
                    .load(videoImage)
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(holder.ivPic);
        } else {
            // This path also goes through Picasso, which cancels any earlier request still bound
            // to this recycled ImageView; otherwise that request could finish later and show
            // another row's image.
            Picasso
                    .with(context)
                    .load(R.drawable.ic_default)
                    .placeholder(R.drawable.ic_default)
                    .error(R.drawable.ic_default)
                    .into(holder.ivPic);
        }

        // Setting the title on every bind overwrites text left by the row this holder showed
        // before.
        holder.tvTitle.setText(videoTitle);


    }

    @Override
    public int getItemCount() {
        return listOfParvadinaPrathyekam.size();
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
                // getLayoutPosition is the row's position from the last layout pass, which the
                // listener uses to index its own list.
                clickListener.onClick(v, getLayoutPosition());
            }
        }
    }
}
