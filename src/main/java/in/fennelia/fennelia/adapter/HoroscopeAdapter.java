/*
 * Shows one horoscope image per list entry, picking the image by looking up the entry's name in a
 * caller-supplied map of drawable resource ids. RecyclerView calls onCreateViewHolder to inflate a
 * row and onBindViewHolder to fill it. The holder passes taps to whichever ItemClickListener
 * setClickListener last stored. The list and map are kept by reference, so the caller's later
 * changes appear on the next bind.
 */
package in.fennelia.fennelia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.responseModels.horoscope.Horoscope;
import in.fennelia.fennelia.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class HoroscopeAdapter extends RecyclerView.Adapter<HoroscopeAdapter.ViewHolder> {

    private Context context;
    private List<Horoscope> listOfHoroscope;
    /**
     * Keys are title-cased names and values are drawable resource ids; every non-empty name that
     * reaches onBindViewHolder needs an entry here.
     */
    private Map<String, Integer> mapOfHoroscopeNameAndImage;
    /**
     * Stays null until setClickListener runs, and taps before that are dropped by the check in
     * ViewHolder.onClick.
     */
    private ItemClickListener clickListener;

    public HoroscopeAdapter(Context context, List<Horoscope> listOfHoroscope, Map<String, Integer> mapOfHoroscopeNameAndImage) {
        this.context = context;
        this.listOfHoroscope = listOfHoroscope;
        this.mapOfHoroscopeNameAndImage = mapOfHoroscopeNameAndImage;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_horoscope_fragment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A null name throws here; an empty name shows the default image.
        String horoscopeName = listOfHoroscope.get(position).getHoroscopeName();


        if (!horoscopeName.isEmpty()) {

            // The name is lower-cased before StringUtil.toTitleCase, so names that differ only in
            // letter case produce the same map key.
            String titleCaseName = StringUtil.toTitleCase(horoscopeName.toLowerCase());

            // Unboxing into an int means a key missing from the map throws NullPointerException
            // here rather than falling back to the default image.
            int drawable = mapOfHoroscopeNameAndImage.get(titleCaseName);

            Picasso
                    .with(context)
                    .load(drawable)
                    .placeholder(R.drawable.ic_default)
                    .into(holder.ivPic);
        } else {
            Picasso.with(context).load(R.drawable.ic_default).into(holder.ivPic);
        }
    }

    @Override
    public int getItemCount() {
        return listOfHoroscope.size();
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
                // getLayoutPosition gives the row's position as of the last layout pass, which the
                // listener can use as an index into the list it supplied.
                clickListener.onClick(v, getLayoutPosition());
            }
        }
    }
}
