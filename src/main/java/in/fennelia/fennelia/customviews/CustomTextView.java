package in.fennelia.fennelia.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import in.fennelia.fennelia.R;

/**
 * This Class with help of the local font style path; it set the custom font to all views
 * which are inflated by this custom text view.
 */
public class CustomTextView extends AppCompatTextView{

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    /**
     * method for setting custom font to the view.
     *
     * @param context context used to read the attributes.
     * @param attrs font from xml.
     */
    private void setCustomFont(Context context, AttributeSet attrs) {
        // Reads the font asset path from the fenneLia styleable's customFont attribute.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.fenneLia);
        String mCustomFont = arr.getString(R.styleable.fenneLia_customFont);
        // A missing attribute gives a null path, which the overload below treats as a failure and
        // leaves the default typeface.
        setCustomFont(context, mCustomFont);
        // Recycled after use so the TypedArray returns to the pool; it must not be read after
        // this.
        arr.recycle();

    }

    /**
     * load the font from the given asset path and set it to the view.
     *
     * @param context      context used to access the assets.
     * @param asset        the asset path of the font.
     * @return boolean     true if the font is set or else false.
     */
    public boolean setCustomFont(Context context, String asset) {
        Typeface font;
        try {
            // Any failure to load, including a null or missing asset path, is caught and reported
            // as false without changing the typeface.
            font = Typeface.createFromAsset(context.getAssets(), asset);
        } catch (Exception e) {
            return false;
        }

        setTypeface(font);
        return true;
    }
}
