/*
 * Supplies a ViewPager with one page per drawable resource id in the given list, each page showing
 * that image centred at a fixed size. The size is computed once in the constructor from the screen
 * width and the proportions of a reference drawable, and each bitmap is loaded through
 * BitmapLoader at that size. Screens under 5 inches get a ScaledImageView instead of a plain
 * ImageView.
 */
package app.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.syvinor.android.R;
import com.syvinor.android.kotlinFilterUtility.ViewLayoutParams;
import com.syvinor.android.utility.DeviceDisplayInfo;
import com.syvinor.android.utility.ScaledImageView;
import app.log.BitmapLoader;

import java.util.ArrayList;

public class HelpPagerAdapter extends PagerAdapter {

    private ArrayList<Integer> mDrawablesList;
    private int helpScreenWidth, helpScreenHeight;
    private Context context;

    public HelpPagerAdapter(Context context, ArrayList<Integer> drawablesList) {
        this.mDrawablesList = drawablesList;
        this.context = context;
        Drawable drawablePager = ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_help_home_spanish, null);

        // Height follows the reference drawable's aspect ratio
        helpScreenWidth = (int) (DeviceDisplayInfo.Width * 0.83f);
        // With DeviceDisplayInfo.Width of 1080 the width is 896 px; a 300 x 500 reference drawable
        // then gives 896 / 300 x 500, about 1493 px high.
        helpScreenHeight = (int) ((float) helpScreenWidth / (float) drawablePager.getIntrinsicWidth() * (float) drawablePager.getIntrinsicHeight());
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        // Removes the root view that instantiateItem added and returned; the cast assumes that
        // root is a RelativeLayout.
        collection.removeView((RelativeLayout) view);
    }

    @Override
    public int getCount() {
        return mDrawablesList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View root = inflater.inflate(R.layout.pager_adapter_lyt, collection, false);
        RelativeLayout helpScreenImg = root.findViewById(R.id.id_help_screen_img);

        ImageView mHelpScreenImg;
        if (DeviceDisplayInfo.DeviceInch < 5) {
            // The image view is created in code for each page and added into the inflated layout
            // before it is sized, so no two pages share a view.
            mHelpScreenImg = new ScaledImageView(context);
        } else {
            mHelpScreenImg = new ImageView(context);
        }
        helpScreenImg.addView(mHelpScreenImg);
        ViewLayoutParams.INSTANCE.setRelativeLayoutParams(mHelpScreenImg, helpScreenWidth, helpScreenHeight, 0, 0, 0, 0, RelativeLayout.CENTER_IN_PARENT);
        // The bitmap is requested at the page size computed in the constructor.
        mHelpScreenImg.setImageBitmap(BitmapLoader.INSTANCE.loadBitmap(context, mDrawablesList.get(position), helpScreenWidth, helpScreenHeight));
        collection.addView(root);
        return root;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page's root view as its key object, so an identity
        // comparison is enough.
        return arg0 == arg1;
    }
}
