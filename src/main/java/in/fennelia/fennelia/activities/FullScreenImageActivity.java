/*
 * Shows the images of a gallery full screen, one per page of a ViewPager. GalleryActivity puts the
 * image list on AppController and the tapped position in the extras; onCreate reads both and opens
 * the pager at that position. The back arrow finishes the screen.
 */
package in.fennelia.fennelia.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.application.AppController;

import java.util.List;

/**
 * Activity which displays the gallery images full screen
 */
public class FullScreenImageActivity extends AppCompatActivity {

    private int position;
    private List<String> listOfImages;

    private Toolbar toolbar;
    private ViewPager vpImages;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_full_screen_image);
        getDataFromIntent();
        initializeUi();
        enableActionBar();
        vpImages.setAdapter(new ImagePagerAdapter(this));
        vpImages.setCurrentItem(position);
    }

    /**
     * Get the images from AppController and the tapped position from the previous intent
     */
    private void getDataFromIntent() {
        listOfImages = AppController.getInstance().getListOfImages();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt(getString(R.string.position));
        }
    }

    /**
     * This method initialize the UI components
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getString(R.string.gallery_koti_deepotsavam));
        setSupportActionBar(toolbar);
        vpImages = findViewById(R.id.vpImages);
    }

    /**
     * This method initialize the action bar with the back button.
     */
    private void enableActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Pages of the pager, one image each.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        ImagePagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return listOfImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.layout_full_screen_image_item, container, false);
            ImageView ivPic = itemView.findViewById(R.id.ivPic);
            String image = listOfImages.get(position);

            // An empty entry shows the bundled "no image" drawable, since Picasso rejects an empty
            // path.
            if (image != null && !image.isEmpty()) {
                Picasso.with(FullScreenImageActivity.this)
                        .load(image)
                        .placeholder(R.drawable.ic_default)
                        .into(ivPic);
            } else {
                Picasso.with(FullScreenImageActivity.this)
                        .load(R.drawable.ic_no_image_found)
                        .into(ivPic);
            }

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
