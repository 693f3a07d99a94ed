/*
 * Shows one image of the meal detail pager, loaded from the string passed to newInstance, with the
 * hero title and gradient overlay hidden. While building its view it measures itself and writes
 * that height into the activity's pager, so the pager takes the height of the page created last.
 * The static DisplayImageOptions are rebuilt on each newInstance call, and the image itself is
 * shown through bitmapUtils.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.extutils.BitmapHelp;

/**
 * Meal Portion Fragment
 *
 */
public class PortionFragment extends Fragment {
    /**
     * Argument key for the image string that onCreateView passes to bitmapUtils.
     */
    private static final String RESOURCE_ID = "RESOURCE_ID";
    /**
     * Static, so every instance shares whichever options the latest newInstance built: placeholder
     * on empty URI and on failure, disc caching, exact scaling, RGB_565 and a 300 ms fade-in.
     */
    protected static DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    int imageResourceId;
    private BitmapUtils bitmapUtils;

    public static Fragment newInstance(Context context, String image) {
        PortionFragment fragment = new PortionFragment();

        Bundle args = new Bundle(1);
        args.putString(RESOURCE_ID, image);
        fragment.setArguments(args);


        LogUtils.e("===============PortionFragment  newInstance=====================");


        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.imgpic).showImageOnFail(R.drawable.imgpic).resetViewBeforeLoading()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View content = inflater.inflate(R.layout.screen_hero_meal_portion, null);
        content.findViewById(R.id.text_hero_title).setVisibility(View.GONE);

        content.findViewById(R.id.image_gradient_overlay).setVisibility(View.GONE);

        bitmapUtils = BitmapHelp.getBitmapUtilsWithDefaultImgRes(getActivity(), R.drawable.imgpic,
                R.drawable.imgpic);

        final ImageView imageView = (ImageView) content.findViewById(R.id.image_hero);

        // Before layout, width and height are 0. Used as measure specs, 0 means UNSPECIFIED, so
        // this yields the content's natural height.
        content.measure(content.getWidth(), content.getHeight());

        LogUtils.e("===============PortionFragment  newInstance===================== content.getHeight() :" + content.getHeight());
        LogUtils.e("===============PortionFragment  newInstance=====================getActivity().findViewById(R.id.view_pager_meal_details).getLayoutParams().height :" + getActivity().findViewById(R.id.view_pager_meal_details).getLayoutParams().height);
        // The activity must contain view_pager_meal_details with layout params set. The new height
        // applies on the pager's next layout pass.
        getActivity().findViewById(R.id.view_pager_meal_details).getLayoutParams().height = content.getMeasuredHeight();


        BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
        bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        bitmapDisplayConfig.setLoadingDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
        bitmapDisplayConfig.setLoadFailedDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));


        // The string from the arguments is used as the image address, with the placeholder shown
        // while loading and on failure.
        bitmapUtils.display(imageView, getArguments().getString(RESOURCE_ID),
                bitmapDisplayConfig);

        LogUtils.e("===============PortionFragment  newInstance=====================R.id.view_pager_meal_details).getLayoutParams().height :" + content.getMeasuredHeight());

        return content;
    }

}
