/*
 * Builds one page of a meal-ideas slider: a hero image, a title and, depending on the item, a
 * favorite checkbox, serving text and points. A page is built in one of two modes. With a target
 * HeroMealIdeaFragment and only a position, it asks that fragment's chosen MealScreenBuilder for
 * the layout and for the item at that position. With a MealWW or ExpressIndulgenceFood in its
 * arguments, it inflates a fixed snack or indulgence layout and fills it itself. Favorite toggles
 * go to changeFavoriteOnServer when the device is connected and to changeFavoriteOnLocal
 * otherwise, and both paths record the result as a FoodFav row with archived set to 0 or 1.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mealideas;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.extutils.BitmapHelp;
import com.belvarex.wwtrackerem.app.extutils.NetUtils;
import com.belvarex.wwtrackerem.app.models.MizarModel.ExpressIndulgenceFood;
import com.belvarex.wwtrackerem.app.models.MizarModel.FoodFav;
import com.belvarex.wwtrackerem.app.models.MizarModel.FractionDef;
import com.belvarex.wwtrackerem.app.models.MizarModel.IdNoAutoInrement;
import com.belvarex.wwtrackerem.app.models.MizarModel.MealWW;
import com.belvarex.wwtrackerem.app.models.MizarModel.UomDef;
import com.belvarex.wwtrackerem.app.models.webservice.ResultEntity;
import com.belvarex.wwtrackerem.app.models.webservice.requestmodel.FavoriteBean;
import com.belvarex.wwtrackerem.app.models.webservice.responsemodel.Favorite;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.HeroMealIdeaFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.SimpleBaseFragment;
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail.DetailActivity;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Expects its arguments to be set by one of the three newInstance factories. onCreate reads all
 * three keys, and the keys that are absent come back as 0 or null.
 */
public class HeroFragment extends SimpleBaseFragment {
        /**
         * Bundle keys shared by the factories and onCreate. Each factory writes only one of them.
         */
        private static final String POSITION = "POSITION";
        private static final String INDULGENCE = "INDULGENCE";
        private static final String SNACK = "SNACK";
        /**
         * Index into the target fragment's builder. It stays 0 for standalone pages, because
         * getInt returns 0 for a missing key.
         */
        private int position = 0;
        /**
         * Set only by the indulgence factory. A non-null value makes onCreateView take the
         * standalone branch and inflate screen_hero_indulgence, unless a snack is also set.
         */
        private ExpressIndulgenceFood indulgence;
        /**
         * Set only by the snack factory. It takes precedence over indulgence when onCreateView
         * picks the standalone layout.
         */
        private MealWW snack;
        /**
         * xUtils loader for indulgence images and standalone snack images, built in onCreate with
         * the imgpic drawable passed for both default images.
         */
        private BitmapUtils bitmapUtils = null;
        /**
         * Universal Image Loader used only for MealWW items that come from a builder.
         */
        private ImageLoader imageLoader = null;
        private DisplayImageOptions options = null;

        /**
         * Builder-backed page. The caller must also set a target fragment that is a
         * HeroMealIdeaFragment, because otherwise onCreateView takes the standalone branch, which
         * needs a snack or an indulgence.
         */
        public static final HeroFragment newInstance(int position) {
                HeroFragment frag = new HeroFragment();
                Bundle args = new Bundle(1);
                args.putInt(POSITION, position);
                frag.setArguments(args);
                return frag;
        }

        /**
         * Standalone snack page. onCreateView inflates screen_hero_snack and binds this meal
         * directly, with no builder or target fragment involved.
         */
        public static final HeroFragment newInstance(MealWW meal) {
                HeroFragment frag = new HeroFragment();
                Bundle args = new Bundle(1);
                args.putSerializable(SNACK, meal);
                frag.setArguments(args);
                LogUtils.e(" args.putSerializable(SNACK, snackMeal);");
                return frag;
        }

        /**
         * Standalone indulgence page. onCreateView inflates screen_hero_indulgence and binds this
         * food, its serving text and its points directly.
         */
        public static final HeroFragment newInstance(ExpressIndulgenceFood objIndulgence) {
                HeroFragment frag = new HeroFragment();
                Bundle args = new Bundle(1);
                args.putSerializable(INDULGENCE, objIndulgence);
                frag.setArguments(args);
                LogUtils.e(" args.putSerializable(INDULGENCE, indulgence);");
                return frag;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Called here and again at the start of onCreateView, before any dbUtilsForFood
                // lookup in that method.
                initDB1();
                // getArguments must be non-null, which every factory ensures. A page made from a
                // meal or an indulgence reads 0 here.
                position = getArguments().getInt(POSITION);
                LogUtils.e(" position = getArguments().getInt(POSITION); : is null " + position);

                // Null unless the indulgence factory made this page.
                indulgence = (ExpressIndulgenceFood) getArguments().getSerializable(INDULGENCE);
                LogUtils.e(" indulgence = (ExpressIndulgenceFood) getArguments().getSerializable(INDULGENCE) : is null " + (indulgence == null));

                // Null unless the snack factory made this page.
                snack = (MealWW) getArguments().getSerializable(SNACK);
                LogUtils.e(" snack = (MealWW) getArguments().getSerializable(SNACK); :  is null " + (snack == null));

                // init load image
                bitmapUtils = BitmapHelp.getBitmapUtilsWithDefaultImgRes(getActivity(), R.drawable.imgpic, R.drawable.imgpic);


                // The placeholder is shown while loading, for an empty URI and on failure. RGB_565
                // stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
                // of each decoded bitmap, for example about 480 KB instead of 960 KB for 400x600.
                options = new DisplayImageOptions.Builder()
                                .showStubImage(R.drawable.imgpic)
                                .showImageForEmptyUri(R.drawable.imgpic)
                                .showImageOnFail(R.drawable.imgpic)
                                .cacheInMemory()
                                .cacheOnDisc()
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();

                // Built on the application from getApp, and installs these options as the default
                // for later displayImage calls.
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApp())
                                .defaultDisplayImageOptions(options)
                                .build();
                // getInstance returns the process-wide loader, so every page shares one loader and
                // its memory and disc caches.
                imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);


        }


        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                                         Bundle savedInstanceState) {
                initDB1();
                LogUtils.e(" [HeroMealIdeaFragment]  onCreateView " );
                View view = null;

                // Builder mode runs only when no item was passed in the arguments and a target
                // fragment exists. Every other case falls to the standalone branch.
                if(indulgence == null && snack == null && getTargetFragment() != null) {
                        // The cast requires the target to be a HeroMealIdeaFragment. It throws
                        // ClassCastException for any other fragment type.
                        HeroMealIdeaFragment frag = (HeroMealIdeaFragment) getTargetFragment();
                        // The meal builder is the default. Only the Snack and Indulgences filters
                        // swap in their own builders, while a null mealTime or any other value
                        // keeps the meal builder.
                        MealScreenBuilder builder = frag.mealScreenBuilder;
                        if(frag.mealTime != null){
                                if(frag.mealTime == MealTimeFilter.Snack)
                                        builder = frag.snackScreenBuilder;
                                else if(frag.mealTime == MealTimeFilter.Indulgences)
                                        builder = frag.indulgenceScreenBuilder;
                        }

                        // Inflated with a null parent, so the root's layout params are not
                        // resolved against a container. The view is returned unattached.
                        view = inflater.inflate(builder.getLayoutResourceId(), null);

                        // These four checks only log which layout the builder supplied and do not
                        // change the view.
                        if(R.layout.screen_hero_indulgence == builder.getLayoutResourceId()){
                                LogUtils.e("screen_hero_indulgence");
                        }
                        if(R.layout.screen_hero_snack == builder.getLayoutResourceId()){
                                LogUtils.e("screen_hero_snack");
                        }
                        if(R.layout.screen_hero_meal == builder.getLayoutResourceId()){
                                LogUtils.e("screen_hero_meal");
                        }

                        if(R.layout.screen_hero_meal_portion == builder.getLayoutResourceId()){
                                LogUtils.e("screen_hero_meal_portion");
                        }


                        // Every builder layout must contain image_hero and text_hero_title,
                        // because both views are used without null checks.
                        ImageView image =  ((ImageView)view.findViewById(R.id.image_hero));
                        TextView text =   (TextView)view.findViewById(R.id.text_hero_title);
                        // The concrete class of the returned item picks the branch. An item that
                        // is neither MealWW nor ExpressIndulgenceFood gets only the OnBuildView
                        // call below.
                        IdNoAutoInrement item = builder.getMeal(position);
                        LogUtils.e("image  hashcode: " + image.hashCode());
                        if(item instanceof MealWW){
                                MealWW meal = ((MealWW)item);
                                text.setText(meal.getMeal_name());

                                BitmapSize datgSize = new BitmapSize(400 , 600);
                                BitmapDisplayConfig config = new BitmapDisplayConfig();
                                config.setBitmapConfig(Bitmap.Config.RGB_565);
                                config.setBitmapMaxSize(datgSize);
                                config.setLoadingDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                                config.setLoadFailedDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));


                                LogUtils.e(" baseMeal instanceof MealWW  ");
                                // The meal image goes through Universal Image Loader with the
                                // shared options and a listener that reacts to each failure type.
                                imageLoader.displayImage( meal.getImage_url(), image, options, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                                LogUtils.e(" onLoadingStarted : " + imageUri);
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                // The switch covers each FailReason type. The
                                                // branches that only log leave the on-fail
                                                // placeholder that the options specify.
                                                switch (failReason.getType()){
                                                        case DECODING_ERROR:
                                                                LogUtils.e(imageUri+ " DECODING_ERROR");
                                                                // For a decoding error the memory cache is dropped
                                                                // first. If the disc cache still holds the file, it
                                                                // is decoded directly at reduced size; if not, a
                                                                // fresh display is requested.
                                                                imageLoader.clearMemoryCache();
                                                                File imageFile = imageLoader.getDiscCache().get(imageUri);
                                                                try{
                                                                        if(imageFile != null) {
                                                                                LogUtils.e(" DECODING_ERROR file path : " + imageFile.getAbsolutePath());
                                                                                ImageView imageView = (ImageView) view;
                                                                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                                                                // false makes decodeFile return pixels instead of
                                                                                // only measuring the bounds.
                                                                                opts.inJustDecodeBounds = false;
                                                                                // 4 keeps every fourth pixel in each direction, so a
                                                                                // 1600x1200 file decodes to 400x300, which is one
                                                                                // sixteenth of the pixels.
                                                                                opts.inSampleSize = 4;
                                                                                // decodeFile returns null when the file cannot be
                                                                                // decoded, and setImageBitmap(null) then clears the
                                                                                // view.
                                                                                Bitmap bit = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), opts);
                                                                                imageView.setImageBitmap(bit);
                                                                        } else {
                                                                                // This retry passes no listener, so a second failure
                                                                                // does not re-enter this switch.
                                                                                imageLoader.displayImage(imageUri, (ImageView) view, options);
                                                                        }
                                                                }catch (Exception ex){
                                                                        // Exceptions from the cast or the decode are printed
                                                                        // and swallowed, so the callback itself never
                                                                        // throws.
                                                                        ex.printStackTrace();
                                                                }

                                                                LogUtils.e(imageUri+ " load again !!!");
                                                                break;
                                                        case IO_ERROR:
                                                                LogUtils.e(imageUri+ " IO_ERROR");
                                                                break;
                                                        // Clearing the memory cache frees cached bitmaps for
                                                        // later loads. The failed image itself is not
                                                        // retried.
                                                        case OUT_OF_MEMORY:
                                                                LogUtils.e(imageUri+ " OUT_OF_MEMORY");
                                                                imageLoader.clearMemoryCache();
                                                                LogUtils.e("clear memory!!");
                                                                break;
                                                        case NETWORK_DENIED:
                                                                LogUtils.e(imageUri+ " NETWORK_DENIED");
                                                                break;
                                                        case UNKNOWN:
                                                                LogUtils.e(imageUri+ " UNKNOWN");
                                                                break;
                                                }
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                LogUtils.e(" onLoadingComplete : " + imageUri);
                                                ((ImageView) view).setImageBitmap(loadedImage);
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {

                                        }
                                });

                                // Not every layout has the veg icon, hence the null check. The
                                // icon is only ever made visible here, so otherwise the layout's
                                // default visibility stays.
                                View vegIcon =  view.findViewById(R.id.screen_hero_meal_veg_imageview);
                                if(vegIcon != null && meal.getV_flag() == 1){
                                        vegIcon.setVisibility(View.VISIBLE);
                                }

                                // Meal-time ids are compared with MealTimeFilter.Snack.getValue().
                                // Non-snack meals get the tap-to-detail listener, and snack meals
                                // get their favorite checkbox state instead.
                                if(meal.getMeal_time_id() != MealTimeFilter.Snack.getValue()) {
                                        image.setOnClickListener(startDetails);
                                }
                                else {
                                        CheckBox chkfavorite = ((CheckBox) view.findViewById(R.id.chkFavoriteSnack));
                                        // Looks up the favorite by the meal id together with the
                                        // WW_MEAL type value, so an indulgence with the same id
                                        // does not count.
                                        boolean isFav = CustomAppUtils.isFoodFav(dbUtilsForFood, meal.getId(), Constants.Food_Type.WW_MEAL.getDBValue());
                                        chkfavorite.setChecked(isFav);

                                        // setButtonDrawable replaces the checkbox's own indicator,
                                        // so the icon is chosen here to match the checked state.
                                        if(isFav)
                                                chkfavorite.setButtonDrawable(R.drawable.favorite);
                                        else
                                                chkfavorite.setButtonDrawable(R.drawable.no_favorite);
                                }
                        }
                        else if(item instanceof ExpressIndulgenceFood){
                                ExpressIndulgenceFood food = ((ExpressIndulgenceFood)item);
                                text.setText(food.getName());

                                CheckBox chkfavorite = ((CheckBox) view.findViewById(R.id.chkFavoriteIndulgence));
                                // Same lookup as for meals but with the INDULGENCE type value, so
                                // an indulgence and a meal that share an id keep separate favorite
                                // states.
                                boolean isFav = CustomAppUtils.isFoodFav(dbUtilsForFood, food.getId(), Constants.Food_Type.INDULGENCE.getDBValue());
                                chkfavorite.setChecked(isFav);

                                if(isFav)
                                        chkfavorite.setButtonDrawable(R.drawable.favorite);
                                else
                                        chkfavorite.setButtonDrawable(R.drawable.no_favorite);

                                // Caps the decoded size at 400 by 600 with RGB_565, and sets the
                                // placeholder for both the loading and the failed state.
                                BitmapSize datgSize = new BitmapSize(400 , 600);
                                BitmapDisplayConfig config = new BitmapDisplayConfig();
                                config.setBitmapConfig(Bitmap.Config.RGB_565);
                                config.setBitmapMaxSize(datgSize);
                                config.setLoadingDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                                config.setLoadFailedDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                                bitmapUtils.display(image, food.getImage_url(), config, new BitmapLoadCallBack<View>() {

                                        // Overriding this callback means the loader leaves the
                                        // view alone, so the bitmap is set here.
                                        @Override
                                        public void onLoadCompleted(View v, String path, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                                LogUtils.e("arg1 :" + path);
                                                LogUtils.e("arg4 :" + from.name());
                                                LogUtils.e("arg2 :" + bitmap.toString());
                                                ((ImageView) v).setImageBitmap(bitmap);
                                        }

                                        // On failure the view gets the placeholder, a garbage
                                        // collection is requested, and the cached entry for this
                                        // path is cleared so that a later display loads it again.
                                        @Override
                                        public void onLoadFailed(View v, String path, Drawable drawable) {
                                                LogUtils.e("onLoadFailed :" + path.toString());
                                                ((ImageView) v).setImageResource(R.drawable.imgpic);
                                                System.gc();
                                                bitmapUtils.clearCache(path);
                                        }
                                });
                        }

                        // Runs last, after the title, image and favorite are bound, so the builder
                        // can fill the remaining views or overwrite these.
                        builder.OnBuildView(view, position);
                }
                else {
                        // Standalone pages hide the activity's tab widget, so the hosting activity
                        // must contain a view with android.R.id.tabs.
                        getActivity().findViewById(android.R.id.tabs).setVisibility(View.GONE);
                        // When both items are set, the snack wins and the indulgence is ignored.
                        if(snack != null)
                                view = inflater.inflate(R.layout.screen_hero_snack, null);
                        else
                                view = inflater.inflate(R.layout.screen_hero_indulgence, null);

                        ImageView image =  ((ImageView)view.findViewById(R.id.image_hero));

                        TextView text =   (TextView)view.findViewById(R.id.text_hero_title);
                        // Both standalone layouts must contain text_snack_points. Here it holds
                        // serving text rather than points.
                        TextView textpoint =   (TextView)view.findViewById(R.id.text_snack_points);


                        if(snack != null) {
                                text.setText(snack.getMeal_name());
                                // Unlike the indulgence configs, this one sets no loading or
                                // failed drawable. onLoadFailed sets the placeholder itself.
                                BitmapSize datgSize = new BitmapSize(400 , 600);
                                BitmapDisplayConfig config = new BitmapDisplayConfig();
                                config.setBitmapConfig(Bitmap.Config.RGB_565);
                                config.setBitmapMaxSize(datgSize);
                                bitmapUtils.display(image, snack.getImage_url(), config, new BitmapLoadCallBack<View>() {

                                        @Override
                                        public void onLoadCompleted(View v, String path, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                                LogUtils.e("arg1 :" + path);
                                                LogUtils.e("arg4 :" + from.name());
                                                LogUtils.e("arg2 :" + bitmap.toString());
                                                ((ImageView) v).setImageBitmap(bitmap);
                                        }

                                        @Override
                                        public void onLoadFailed(View v, String path, Drawable drawable) {
                                                LogUtils.e("onLoadFailed :" + path.toString());
                                                ((ImageView) v).setImageResource(R.drawable.imgpic);
                                                System.gc();
                                                bitmapUtils.clearCache(path);
                                        }
                                });
                                // Snacks show no serving text, so the field is cleared.
                                String serving = "";
                                textpoint.setText(serving);


                                CheckBox chkfavorite = ((CheckBox) view.findViewById(R.id.chkFavoriteSnack));
                                // Keyed by the snack id and the WW_MEAL type value, the same pair
                                // that the click handler below writes.
                                boolean isFav = CustomAppUtils.isFoodFav(dbUtilsForFood, snack.getId(), Constants.Food_Type.WW_MEAL.getDBValue());
                                chkfavorite.setChecked(isFav);

                                if(isFav)
                                        chkfavorite.setButtonDrawable(R.drawable.favorite);
                                else
                                        chkfavorite.setButtonDrawable(R.drawable.no_favorite);

                                // A CheckBox toggles before onClick runs, so isChecked here
                                // already reports the new state the user chose.
                                chkfavorite.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                boolean isFav;

                                                isFav = CustomAppUtils.isFoodFav(dbUtilsForFood, snack.getId(), Constants.Food_Type.WW_MEAL.getDBValue());
                                                if(((CheckBox)v).isChecked() & isFav){
                                                }
                                                // The new state picks both the icon and whether the
                                                // favorite is added or removed.
                                                if(((CheckBox)v).isChecked()) {
                                                        ((CheckBox) v).setButtonDrawable(R.drawable.favorite);

                                                        // Connected devices send the change to the server.
                                                        // Offline devices write it straight into the local
                                                        // FoodFav table.
                                                        if (NetUtils.hasConnectivity(getActivity()))
                                                                changeFavoriteOnServer(true, snack.getId(), Constants.Food_Type.WW_MEAL);
                                                        else
                                                                changeFavoriteOnLocal(true, snack.getId(), Constants.Food_Type.WW_MEAL);


                                                }
                                                else {
                                                        ((CheckBox) v).setButtonDrawable(R.drawable.no_favorite);
                                                        if (NetUtils.hasConnectivity(getActivity()))
                                                                changeFavoriteOnServer(false, snack.getId(), Constants.Food_Type.WW_MEAL);
                                                        else
                                                                changeFavoriteOnLocal(false, snack.getId(), Constants.Food_Type.WW_MEAL);


                                                }
                                        }
                                });




                        }
                        else {
                                // indulgence must be non-null here. It is, whenever snack is null
                                // and the page came from the indulgence factory.
                                text.setText(indulgence.getName());

                                BitmapSize datgSize = new BitmapSize(400 , 600);
                                BitmapDisplayConfig config = new BitmapDisplayConfig();
                                config.setBitmapConfig(Bitmap.Config.RGB_565);
                                config.setBitmapMaxSize(datgSize);
                                config.setLoadingDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                                config.setLoadFailedDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                                bitmapUtils.display(image, indulgence.getImage_url(), config, new BitmapLoadCallBack<View>() {

                                        @Override
                                        public void onLoadCompleted(View v, String path, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                                                LogUtils.e("arg1 :" + path);
                                                LogUtils.e("arg4 :" + from.name());
                                                LogUtils.e("arg2 :" + bitmap.toString());
                                                ((ImageView) v).setImageBitmap(bitmap);
                                        }

                                        // Unlike the other load callbacks, this failure handler
                                        // leaves the view and the cache unchanged.
                                        @Override
                                        public void onLoadFailed(View v, String path, Drawable drawable) {
                                        }
                                });
                                // Serving text is built from the whole amount, the fraction and
                                // the unit name, with no separators between them.
                                String serving_text = "";
                                try {
                                        // Both lookups pass the id as a string. findFirst yields
                                        // null when no row matches.
                                        FractionDef servingFractionDef = dbUtilsForFood.findFirst(Selector.from(FractionDef.class).where("id", "=", "" + indulgence.getServing_fraction_id()));
                                        UomDef servingUomDef = dbUtilsForFood.findFirst(Selector.from(UomDef.class).where("id", "=", "" + indulgence.getUom_id()));
                                        // A whole amount of 0 is dropped and a missing fraction is
                                        // dropped. For example, whole 2 with no fraction and unit
                                        // name cups gives 2cups. The trailing "" makes the mixed
                                        // String or int ternary join as text.
                                        serving_text = (indulgence.getServing_whole() == 0 ? "" : indulgence.getServing_whole()) + "" +
                                                        (servingFractionDef == null ? "" : servingFractionDef.getDisplay()) +
                                                        servingUomDef.getName();

                                        textpoint.setText(serving_text);
                                } catch (DbException e) {
                                        // A database error leaves text_snack_points at whatever
                                        // the layout holds.
                                        e.printStackTrace();
                                } catch (Exception e){
                                        // Any other exception, such as a null unit row, clears the
                                        // serving text.
                                        e.printStackTrace();
                                        textpoint.setText("");
                                }

                                // A negative point value hides the whole points row. Any value of
                                // 0 or more is shown as plain text, for example 3 becomes "3".
                                if(indulgence.getPv2_point() < 0){
                                        view.findViewById(R.id.linear_snack_points).setVisibility(View.GONE);
                                }
                                else {
                                        TextView TextViewv = (TextView) view.findViewById(R.id.text_snack_points_plus_value);
                                        TextViewv.setText("" + indulgence.getPv2_point());
                                }

                                CheckBox chkfavorite = ((CheckBox) view.findViewById(R.id.chkFavoriteIndulgence));
                                // Uses the same type value, INDULGENCE, that the click handler
                                // below writes, so the initial state matches later toggles.
                                boolean isFav = CustomAppUtils.isFoodFav(dbUtilsForFood, indulgence.getId(), Constants.Food_Type.INDULGENCE.getDBValue());
                                chkfavorite.setChecked(isFav);

                                if(isFav)
                                        chkfavorite.setButtonDrawable(R.drawable.favorite);
                                else
                                        chkfavorite.setButtonDrawable(R.drawable.no_favorite);

                                chkfavorite.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                        // isChecked already reflects the toggle, so checked
                                                        // means add the favorite and unchecked means remove
                                                        // it.
                                                        if(((CheckBox)v).isChecked()) {
                                                                ((CheckBox)v).setButtonDrawable(R.drawable.favorite);
                                                                if(NetUtils.hasConnectivity(getActivity()))
                                                                        changeFavoriteOnServer(true, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                                                                else
                                                                        changeFavoriteOnLocal(true, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                                                        }
                                                        else {
                                                                ((CheckBox)v).setButtonDrawable(R.drawable.no_favorite);
                                                                if(NetUtils.hasConnectivity(getActivity()))
                                                                        changeFavoriteOnServer(false, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                                                                else
                                                                        changeFavoriteOnLocal(false, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                                                        }
                                        }
                                });

                        }

                }
                return view;
        }


        /**
         * Acts only when connected and does nothing otherwise. It shows loading, runs the add or
         * delete call through NetWorkHandler, and on success stores the server's favorite as a
         * FoodFav row.
         */
        private void changeFavoriteOnServer(final boolean mIsFav, final long foodID, final Constants.Food_Type food_Type) {

                if (NetUtils.hasConnectivity(getActivity())) {

                        // Paired with endLoading in both handlerSuccess and handlerFail, so the
                        // indicator is dismissed whichever way the call ends.
                        beginLoading();

                new CustomAppUtils.NetWorkHandler(getActivity()) {

                        ResultEntity resultEntity;

                        @Override
                        protected void handlerSuccess() {
                                endLoading();
                        }

                        @Override
                        protected void handlerFail() {
                                endLoading();
                        }

                        @Override
                        protected ResultEntity executeCall() {

                                // Adding sends a FavoriteBean holding the item id and type as
                                // strings. Removing sends the same type string and id to
                                // deleteFavorite.
                                if(mIsFav) {

                                        FavoriteBean mFavoriteBean = new FavoriteBean();
                                        mFavoriteBean.setItemId(String.valueOf(foodID));
                                        mFavoriteBean.setItemType(food_Type.getDBValueStr());
                                        resultEntity = wwemWebservice.addFavorite(mFavoriteBean);

                                }else{

                                        resultEntity = wwemWebservice.deleteFavorite(food_Type.getDBValueStr(), String.valueOf(foodID));

                                }

                                CustomAppUtils.testCallAPIFailCase(resultEntity);
                                return resultEntity;
                        }

                        @Override
                        protected void afterSuccess(ResultEntity resultEntity) {

                                // The server's favorite is read under GET_RESPONSE_OBJ_KEY. When
                                // it is null, nothing is stored locally.
                                Favorite mFavorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");

                                if(mFavorite != null) {
                                        // Both outcomes build the row from the server's values, so
                                        // the local row id is the server favorite id. Only the
                                        // archived flag differs: 0 for add and 1 for remove.
                                        if (mIsFav) {
                                                FoodFav fav = new FoodFav();
                                                fav.setFoodId(Long.valueOf(mFavorite.getFavorite().getItemId()));
                                                fav.setLastModifiedDate(new Date());
                                                fav.setRecordDate(new Date(mFavorite.getFavorite().getCreatedDate()));
                                                fav.setType(food_Type.getDBValue());
                                                fav.setArchived(0);
                                                fav.setId(Long.valueOf(mFavorite.getFavorite().getId()));
                                                try {
                                                        // saveOrUpdate works by id, so toggling the same
                                                        // server favorite again overwrites this one row.
                                                        dbUtilsForFood.saveOrUpdate(fav);
                                                } catch (DbException e) {
                                                        e.printStackTrace();
                                                }
                                        } else {

                                                FoodFav fav = new FoodFav();
                                                fav.setFoodId(Long.valueOf(mFavorite.getFavorite().getItemId()));
                                                fav.setLastModifiedDate(new Date());
                                                fav.setRecordDate(new Date(mFavorite.getFavorite().getCreatedDate()));
                                                fav.setType(food_Type.getDBValue());
                                                // A removal is kept as an archived row instead of
                                                // deleting the row.
                                                fav.setArchived(1);
                                                fav.setId(Long.valueOf(mFavorite.getFavorite().getId()));
                                                try {
                                                        dbUtilsForFood.saveOrUpdate(fav);
                                                } catch (DbException e) {
                                                        e.printStackTrace();
                                                }
                                        }
                                }
                        }

                        // After a failed call nothing is written locally.
                        @Override
                        protected void afterFail() {
                        }
                   }.begin();
                }
        }

        /**
         * Offline counterpart of changeFavoriteOnServer. It updates every existing row for this
         * food and type, or inserts one new row if none exists.
         */
        private void changeFavoriteOnLocal(boolean mIsFav, long foodID, Constants.Food_Type food_Type) {
                try {
                        // Matches on food_id, then keeps only rows of the passed type. Rows of
                        // other types with the same id are left alone.
                        List<FoodFav> favList = dbUtilsForFood.findAll(Selector.from(FoodFav.class).where("food_id", "=", foodID));
                        // Becomes true once any row of the requested type matched. It decides
                        // whether a new row is inserted below.
                        boolean found = false;
                        // When no row of this type exists yet, one is created.
                        if(favList != null){
                                for(FoodFav fav : favList) {
                                        // Comparing the String forms makes the check independent
                                        // of whether getType and getDBValue return boxed or
                                        // primitive values.
                                        if(!String.valueOf(fav.getType()).equals(String.valueOf(food_Type.getDBValue())))
                                                continue;
                                        found = true;
                                        fav.setLastModifiedDate(new Date());
                                        fav.setType(food_Type.getDBValue());
                                        if(mIsFav)
                                                fav.setArchived(0);
                                        else
                                                fav.setArchived(1);

                                        // Each matching row is saved, so duplicates for the same
                                        // food and type all get the same archived flag.
                                        dbUtilsForFood.saveOrUpdate(fav);
                                }
                        }
                        if(!found) {
                                // The new row's id is the current time in milliseconds. Rows made
                                // on the server path use the server's favorite id instead.
                                FoodFav fav = new FoodFav();
                                fav.setFoodId(foodID);
                                fav.setLastModifiedDate(new Date());
                                fav.setRecordDate(new Date());
                                fav.setType(food_Type.getDBValue());
                                fav.setId(new Date().getTime());
                                if(mIsFav)
                                        fav.setArchived(0);
                                else
                                        fav.setArchived(1);

                                dbUtilsForFood.saveOrUpdate(fav);
                        }
                } catch (DbException e) {
                        // A database error stops the remaining updates and is only printed. Rows
                        // saved before it stay changed.
                        e.printStackTrace();
                }
        }


        /**
         * Attached only to non-snack meal images from a builder. Without a target fragment,
         * DetailActivity opens with no MEAL extra.
         */
        private View.OnClickListener startDetails = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        if(getTargetFragment() != null) {
                                MealScreenBuilder builder = null;
                                HeroMealIdeaFragment frag = (HeroMealIdeaFragment) getTargetFragment();
                                // The request code must be 0, 1 or 2, because builder stays null
                                // for any other value.
                                int requestCode = getTargetRequestCode();
                                // request code tells which slider (snack, indulgence, meal) hosts this page
                                switch (requestCode) {
                                        case 0:
                                                builder = frag.snackScreenBuilder;
                                                break;
                                        case 1:
                                                builder = frag.indulgenceScreenBuilder;
                                                break;
                                        case 2:
                                                builder = frag.mealScreenBuilder;
                                                break;
                                }

                                // Uses the same position that bound this page, so the extra is the
                                // tapped meal, provided the request code names the builder that
                                // built the page.
                                MealWW meal = (MealWW) builder.getMeal(position);
                                // Passed as a Serializable extra under the key MEAL.
                                intent.putExtra("MEAL", meal);
                        }

                        startActivity(intent);
                }
        };


}
