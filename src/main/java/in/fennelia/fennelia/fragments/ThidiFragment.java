/*
 * Displays the thidi entry held by AppController, showing its image loaded with Picasso and its
 * description rendered from HTML, or an error text when AppController has none. onCreateView reads
 * the data first, then looks up the views, then fills them, because prepareResult needs both the
 * data and the views in place.
 */
package in.fennelia.fennelia.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.application.AppController;
import in.fennelia.fennelia.responseModels.panchangam.Thidi;

public class ThidiFragment extends Fragment
{
    private LinearLayout llContainer;
    private TextView tvError, tvDescription;
    private ImageView ivThidi;
    private Thidi thidi;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_thidi_fragment, container, false);
        getDataFromAppController();
        initializeUi(view);
        prepareResult();
        return view;
    }

    private void getDataFromAppController()
    {
        thidi = AppController.getInstance().getThidi();
    }

    private void initializeUi(View view)
    {
        llContainer = view.findViewById(R.id.llContainer);
        ivThidi = view.findViewById(R.id.ivThidi);
        tvDescription = view.findViewById(R.id.tvDescription);
        tvError = view.findViewById(R.id.tvError);
    }

    private void prepareResult()
    {
        // Nothing is filled in while the fragment has no activity, since Picasso.with is given the
        // activity as its context.
        if (getActivity() != null)
        {
            // When thidi is present, the content container is shown and the error text hidden;
            // otherwise the reverse happens.
            if (thidi != null)
            {
                llContainer.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                String image = thidi.getThidiImage();
                // "&nbsp;" is replaced with a plain space before HTML parsing; a null description
                // throws here.
                String description = thidi.getDescription().replace("&nbsp;", " ");
                // A null or empty image URL hides the image view instead of loading it; a load
                // that fails or is still pending shows ic_default.
                if (image != null && !image.isEmpty())
                {
                    Picasso.with(getActivity()).load(image).placeholder(R.drawable.ic_default).error(R.drawable.ic_default).into(ivThidi);
                } else
                {
                    ivThidi.setVisibility(View.GONE);
                }
                tvDescription.setText(Html.fromHtml(description));
            } else
            {
                llContainer.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
            }
        }
    }
}
