/*
 * Shows one hero card for a meal, snack or indulgence, and in direct mode lets the user mark a
 * snack or indulgence as a favourite. The card comes from one of two sources. With no item in the
 * arguments and a HeroMealIdeaFragment as target, onCreateView picks one of that fragment's
 * MealScreenBuilders and takes the item at position from it; otherwise it draws the
 * ExpressIndulgenceFood or MealWW stored in the arguments. MealWW items from a builder load their
 * images through Universal Image Loader, and every other image loads through xUtils BitmapUtils;
 * onCreate sets up both before any view is built. In direct mode a favourite click goes to
 * changeFavoriteOnServer when the device has connectivity, which mirrors the server's reply into
 * the local FoodFav table, and to changeFavoriteOnLocal otherwise, which writes that table
 * directly.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.simple.mealdetail;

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
import com.belvarex.wwtrackerem.app.uicontrollers.simple.mealideas.MealScreenBuilder;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Uses inherited members that are not declared here: dbUtilsForFood, wwemWebservice, initDB1,
 * beginLoading, endLoading, getApp and MealTimeFilter.
 */
public class HeroFragmentForIndulgence extends SimpleBaseFragment {
    /**
     * Argument key for the index into the target fragment's builder. It is read with getInt, so a
     * fragment built by the indulgence factory reads 0.
     */
    private static final String POSITION = "POSITION";

    /**
     * Argument key for a serialized ExpressIndulgenceFood; a non-null value sends onCreateView to
     * the direct-item branch.
     */
    private static final String INDULGENCE = "INDULGENCE";
    /**
     * Argument key for a serialized MealWW snack, read in onCreate. When it is non-null it takes
     * precedence over an indulgence in the direct-item branch.
     */
    private static final String SNACK = "SNACK";
    /* House keeping vars */
    private int position = 0;       //默认打开的Position

    /**
     * xUtils loader with R.drawable.imgpic as both loading and failure image. It is created in
     * onCreate and used for every indulgence image and for passed-in snacks.
     */
    private BitmapUtils bitmapUtils = null;

    /**
     * Item passed through the INDULGENCE argument; it is null when the fragment was built from a
     * position.
     */
    private ExpressIndulgenceFood indulgence;
    private MealWW snack;

    /** Create the ower fragment for Hero, when user clicks on a hero card. */
    public static final HeroFragmentForIndulgence newInstance(int position) {

        HeroFragmentForIndulgence heroFragment = new HeroFragmentForIndulgence();

        // The bundle holds only the position. onCreateView uses it only if the caller also sets a
        // target fragment, which it casts to HeroMealIdeaFragment.
        Bundle args = new Bundle(1);
        args.putInt(POSITION, position);
        heroFragment.setArguments(args);

        return heroFragment;
    }

    /** Create the ower fragment for Hero, when user clicks on a hero card. */
    public static final HeroFragmentForIndulgence newInstance(ExpressIndulgenceFood indulgence) {

        HeroFragmentForIndulgence heroFragment = new HeroFragmentForIndulgence();

        // Only the indulgence is stored, so position reads as 0 and onCreateView takes the direct
        // branch because indulgence is non-null.
        Bundle args = new Bundle(1);
        args.putSerializable(INDULGENCE, indulgence);
        heroFragment.setArguments(args);
        LogUtils.e(" args.putSerializable(INDULGENCE, indulgence);");
        return heroFragment;
    }

    /** Reads the arguments and sets up the image loaders. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDB1();
        // Bundle.getInt returns 0 when the key is absent, which is the case for a fragment made by
        // the indulgence factory.
        position = getArguments().getInt(POSITION);
        LogUtils.e(" position = getArguments().getInt(POSITION); : is null " + position);
        // getSerializable yields null for a missing key. These two values are what onCreateView
        // tests to choose between builder mode and direct mode.
        indulgence = (ExpressIndulgenceFood) getArguments().getSerializable(INDULGENCE);
        LogUtils.e(" indulgence = (ExpressIndulgenceFood) getArguments().getSerializable(INDULGENCE) : is null " + (indulgence == null));
        snack = (MealWW) getArguments().getSerializable(SNACK);
        LogUtils.e(" snack = (MealWW) getArguments().getSerializable(SNACK); :  is null " + (snack == null));
        bitmapUtils = BitmapHelp.getBitmapUtilsWithDefaultImgRes(getActivity(), R.drawable.imgpic, R.drawable.imgpic);
        // Universal Image Loader options: the placeholder for stub, empty URI and failure, caching
        // in memory and on disc, and RGB_565, which stores two bytes per pixel instead of the four
        // of ARGB_8888.
        options =new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.imgpic)
                .showImageForEmptyUri(R.drawable.imgpic)
                .showImageOnFail(R.drawable.imgpic)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApp())
                .defaultDisplayImageOptions(options)
                .build();
        // ImageLoader.getInstance returns a process-wide singleton, so this configuration and its
        // caches are shared with any other screen that uses it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Both are assigned in onCreate, which the fragment lifecycle runs before onCreateView, so
     * they are set by the time the image callbacks use them.
     */
    private DisplayImageOptions options = null;
    private ImageLoader imageLoader = null;

    /** Create the view */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // dbUtilsForFood is inherited and is read by the favourite lookups below; initDB1 runs
        // again here before those reads.
        initDB1();
        View content;
        LogUtils.e(" [HeroMealIdeaFragment]  onCreateView ");
        // Builder mode needs both item arguments to be null and a target fragment to be set. Every
        // other case, including a missing target, falls to the direct branch, which then reads
        // snack or indulgence.
        if (this.indulgence == null && this.snack == null && getTargetFragment() != null) {
            HeroMealIdeaFragment frag = (HeroMealIdeaFragment) getTargetFragment();
            MealScreenBuilder heroScreenBuilder = frag.mealScreenBuilder;
            // The meal builder is the default, and it stays in use when mealTime is null or is any
            // value other than Snack or Indulgences. Enum constants compare by identity, so == is
            // enough here.
            if (frag.mealTime != null) {
                if (frag.mealTime == SimpleBaseFragment.MealTimeFilter.Snack)
                    heroScreenBuilder = frag.snackScreenBuilder;
                else if (frag.mealTime == SimpleBaseFragment.MealTimeFilter.Indulgences) {
                    heroScreenBuilder = frag.indulgenceScreenBuilder;
                }
            }
            // The layout is inflated without a parent; the fragment manager attaches the returned
            // view itself.
            content = inflater.inflate(heroScreenBuilder.getLayoutResourceId(), null);
            // The four layout checks only log which layout was chosen and change nothing.
            if (R.layout.screen_hero_indulgence == heroScreenBuilder.getLayoutResourceId()) {
                LogUtils.e("screen_hero_indulgence");
            }
            if (R.layout.screen_hero_snack == heroScreenBuilder.getLayoutResourceId()) {
                LogUtils.e("screen_hero_snack");
            }
            if (R.layout.screen_hero_meal == heroScreenBuilder.getLayoutResourceId()) {
                LogUtils.e("screen_hero_meal");
            }
            if (R.layout.screen_hero_meal_portion == heroScreenBuilder.getLayoutResourceId()) {
                LogUtils.e("screen_hero_meal_portion");
            }
            ImageView image = (ImageView) content.findViewById(R.id.image_hero);
            TextView title = (TextView) content.findViewById(R.id.text_hero_title);
            // The builder returns the base type, and the instanceof checks below decide which
            // fields are drawn. An item of neither type leaves the title and image as inflated,
            // and OnBuildView still runs on it.
            IdNoAutoInrement baseMeal = heroScreenBuilder.getMeal(this.position);
            LogUtils.e("image  hashcode: " + image.hashCode());
            if (baseMeal instanceof MealWW) {
                MealWW meal = (MealWW) baseMeal;
                title.setText(meal.getMeal_name());
                BitmapSize bitmapSize = new BitmapSize(400, 600);
                BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
                bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
                bitmapDisplayConfig.setBitmapMaxSize(bitmapSize);
                bitmapDisplayConfig.setLoadingDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                bitmapDisplayConfig.setLoadFailedDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                LogUtils.e(" baseMeal instanceof MealWW  ");
                // Loads through the shared options, with a listener that logs each stage and
                // handles failures according to their kind.
                imageLoader.displayImage(meal.getImage_url(), image,options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        LogUtils.e(" onLoadingStarted : " + imageUri);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Only DECODING_ERROR and OUT_OF_MEMORY take action. The other kinds just
                        // log, which leaves the failure image from options in place.
                        switch (failReason.getType()) {
                            case IO_ERROR://当文件流发生错误是
                                LogUtils.e(imageUri + " IO_ERROR");
                                break;
                            case DECODING_ERROR:        //当图片无法解码时
                                LogUtils.e(imageUri + " DECODING_ERROR");

                                // The memory cache is emptied first to free room before the file
                                // is decoded again.
                                imageLoader.clearMemoryCache();
                                // A non-null file is decoded again by hand at a reduced size. A
                                // null file leads to a new displayImage request for the same URI.
                                File file = imageLoader.getDiscCache().get(imageUri);
                                try {
                                    if( file != null ){
                                        LogUtils.e(" DECODING_ERROR file path : " + file.getAbsolutePath());
                                        ImageView imageView = (ImageView)view;
                                        // decode the cached file at a quarter of its size
                                        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                                        bmpFactoryOptions.inJustDecodeBounds = false;
                                        // An inSampleSize of 4 divides each dimension by four, so
                                        // a 1600x1200 file decodes to 400x300, one sixteenth of
                                        // the pixels.
                                        bmpFactoryOptions.inSampleSize = 4;
                                        // decodeFile returns null when the file cannot be decoded
                                        // even at this size, and setImageBitmap(null) then clears
                                        // the view. Any exception thrown here is caught below and
                                        // only printed.
                                        Bitmap bitmap_inFile = BitmapFactory.decodeFile(file.getAbsolutePath(), bmpFactoryOptions);
                                        imageView.setImageBitmap(bitmap_inFile);
                                    }else{
                                        imageLoader.displayImage(imageUri, ((ImageView)view), options);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                LogUtils.e(imageUri + " load again !!!");
                                break;
                            case NETWORK_DENIED:        //当没有网络权限时
                                LogUtils.e(imageUri + " NETWORK_DENIED");
                                break;
                            case OUT_OF_MEMORY:         //当OOM
                                LogUtils.e(imageUri + " OUT_OF_MEMORY");
                                // Only the cached bitmaps are freed; this load is not retried.
                                imageLoader.clearMemoryCache();
                                LogUtils.e("clear memory!!");
                                break;
                            case UNKNOWN:               //未知错误
                                LogUtils.e(imageUri + " UNKNOWN");
                                break;
                        }

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The loaded bitmap is set explicitly on the view the loader passes back.
                        LogUtils.e(" onLoadingComplete : " + imageUri);
                         ((ImageView)view).setImageBitmap(loadedImage);
                    }


                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                // The vegetarian icon exists only in some layouts, hence the null check. It is
                // made visible only when v_flag is 1 and otherwise keeps its layout visibility.
                View vegIcon = content.findViewById(R.id.screen_hero_meal_veg_imageview);
                if (vegIcon != null) {
                    if (meal.getV_flag() == 1) {
                        vegIcon.setVisibility(View.VISIBLE);
                    }
                }
                // A meal that is not a snack opens the detail screen when its image is tapped. A
                // snack gets no tap handler here and shows its favourite state instead.
                if(meal.getMeal_time_id()!=MealTimeFilter.Snack.getValue())
                    image.setOnClickListener(startDetails);
                else{
                    // The state is only displayed here; in builder mode this method attaches no
                    // click listener to the checkbox.
                    CheckBox favorite = (CheckBox) content.findViewById(R.id.chkFavoriteSnack);
                    // The snack favourite check uses Food_Type.WW_MEAL, the same type used for
                    // passed-in snacks below.
                    boolean   isChecked=  CustomAppUtils.isFoodFav(dbUtilsForFood, meal.getId(),Constants.Food_Type.WW_MEAL.getDBValue());
                    // The checked state and the button drawable are set together so the icon
                    // matches the state, and every favourite block below repeats this pair.
                    favorite.setChecked(isChecked);
                    if (isChecked) {
                        favorite.setButtonDrawable(R.drawable.favorite);
                    } else {
                        favorite.setButtonDrawable(R.drawable.no_favorite);
                    }
                }
            } else if (baseMeal instanceof ExpressIndulgenceFood) {
                ExpressIndulgenceFood indulgence = (ExpressIndulgenceFood) baseMeal;
                title.setText(indulgence.getName());
                CheckBox favorite =  (CheckBox) content.findViewById(R.id.chkFavoriteIndulgence);
                // An indulgence is looked up with Food_Type.INDULGENCE, the same type the
                // direct-mode click handler passes when it saves one.
                boolean   isChecked=  CustomAppUtils.isFoodFav(dbUtilsForFood, indulgence.getId(),Constants.Food_Type.INDULGENCE.getDBValue());
                favorite.setChecked(isChecked);
                if (isChecked) {
                    favorite.setButtonDrawable(R.drawable.favorite);
                } else {
                    favorite.setButtonDrawable(R.drawable.no_favorite);
                }

                BitmapSize bitmapSize = new BitmapSize(400,600);
                BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
                bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
                bitmapDisplayConfig.setBitmapMaxSize(bitmapSize);
                bitmapDisplayConfig.setLoadingDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                bitmapDisplayConfig.setLoadFailedDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                // The xUtils loader uses a 400x600 maximum size, RGB_565, and the placeholder as
                // its loading and failure drawable.
                bitmapUtils.display(image, indulgence.getImage_url(), bitmapDisplayConfig,new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View arg0, String arg1,
                                                Bitmap arg2, BitmapDisplayConfig arg3,
                                                BitmapLoadFrom arg4) {
                        LogUtils.e("arg1 :" + arg1);
                        LogUtils.e("arg4 :" + arg4.name());
                        LogUtils.e("arg2 :" + arg2.toString());
                        ((ImageView) arg0).setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
                        // arg1 is the image URI.
                        LogUtils.e("onLoadFailed :" + arg1.toString());
                        ((ImageView) arg0).setImageResource(R.drawable.imgpic);
                        // On failure the placeholder is shown, a garbage collection is requested
                        // and the cache entry for the URI is cleared, so a later display fetches
                        // the image afresh.
                        System.gc();
                        bitmapUtils.clearCache(arg1);
                    }
                });

            }

            // This runs after the common fields are set, so the builder can fill its
            // layout-specific views for the same position. It runs whatever type getMeal returned.
            heroScreenBuilder.OnBuildView(content, position);

        } else { // if the meal was passed in directly then show only the indulgence and snack views
            // A snack takes precedence when both items are present. Otherwise the indulgence
            // layout is used, and the code below then requires indulgence to be non-null.
            if (snack != null) {
                content = inflater.inflate(R.layout.screen_hero_snack, null);
            } else {
                content = inflater.inflate(R.layout.screen_hero_indulgence1, null);
            }

            ImageView image = (ImageView) content.findViewById(R.id.image_hero);
            TextView title = (TextView) content.findViewById(R.id.text_hero_title);
            // text_snack_points holds the serving text for an indulgence and is blanked for a
            // snack.
            TextView body = (TextView) content.findViewById(R.id.text_snack_points);

            if (snack != null) {
                title.setText(snack.getMeal_name());
                BitmapSize bitmapSize = new BitmapSize(400,600);
                BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
                bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
                bitmapDisplayConfig.setBitmapMaxSize(bitmapSize);
                // Unlike the indulgence configs, this config sets no loading or failure drawable;
                // onLoadFailed below still sets the placeholder.
                bitmapUtils.display(image, snack.getImage_url(), bitmapDisplayConfig,new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View arg0, String arg1,
                                                Bitmap arg2, BitmapDisplayConfig arg3,
                                                BitmapLoadFrom arg4) {
                        LogUtils.e("arg1 :" + arg1);
                        LogUtils.e("arg4 :" + arg4.name());
                        LogUtils.e("arg2 :" + arg2.toString());
                        ((ImageView) arg0).setImageBitmap(arg2);
                    }

                    @Override
                    public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
                        LogUtils.e("onLoadFailed :" + arg1.toString());
                        ((ImageView) arg0).setImageResource(R.drawable.imgpic);
                        System.gc();
                        bitmapUtils.clearCache(arg1);
                    }
                });

                // The points text for a passed-in snack is always empty.
                String note = "";
                ((TextView) content.findViewById(R.id.text_snack_points)).setText(note);
                CheckBox favoriteBox = (CheckBox) content.findViewById(R.id.chkFavoriteSnack);
                boolean isChecked = CustomAppUtils.isFoodFav(dbUtilsForFood, snack.getId(),Constants.Food_Type.WW_MEAL.getDBValue());
                favoriteBox.setChecked(isChecked);
                if (isChecked) {
                    favoriteBox.setButtonDrawable(R.drawable.favorite);
                } else {
                    favoriteBox.setButtonDrawable(R.drawable.no_favorite);
                }
                // CheckBox toggles its checked state before the click listener runs, so isChecked
                // already holds the value the user just chose.
                favoriteBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((CheckBox) v).isChecked()) {
                            ((CheckBox) v).setButtonDrawable(R.drawable.favorite);
                            // Snacks are saved as Food_Type.WW_MEAL, the same type their favourite
                            // state is read with.
                            if (NetUtils.hasConnectivity(getActivity())) {
                                // With connectivity the change goes to the server and is stored
                                // locally only once the server succeeds. Without connectivity the
                                // local table is changed directly.
                                changeFavoriteOnServer(true, snack.getId(), Constants.Food_Type.WW_MEAL);
                            } else {
                                changeFavoriteOnLocal(true, snack.getId(), Constants.Food_Type.WW_MEAL);
                            }
                        } else {
                            ((CheckBox) v).setButtonDrawable(R.drawable.no_favorite);
                            if (NetUtils.hasConnectivity(getActivity())) {
                                changeFavoriteOnServer(false, snack.getId(), Constants.Food_Type.WW_MEAL);
                            } else {
                                changeFavoriteOnLocal(false, snack.getId(), Constants.Food_Type.WW_MEAL);
                            }
                        }
                    }
                });
            } else {
                // The indulgence here is the field, not the local variable of the same name used
                // in builder mode.
                title.setText(indulgence.getName());
                BitmapSize bitmapSize = new BitmapSize(400,600);
                BitmapDisplayConfig bitmapDisplayConfig = new BitmapDisplayConfig();
                bitmapDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
                bitmapDisplayConfig.setBitmapMaxSize(bitmapSize);
                bitmapDisplayConfig.setLoadingDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                bitmapDisplayConfig.setLoadFailedDrawable(CustomAppUtils.getDrawableById(getActivity(), R.drawable.imgpic));
                bitmapUtils.display(image, indulgence.getImage_url(), bitmapDisplayConfig,new BitmapLoadCallBack<View>() {
                    @Override
                    public void onLoadCompleted(View arg0, String arg1,
                                                Bitmap arg2, BitmapDisplayConfig arg3,
                                                BitmapLoadFrom arg4) {
                        ((ImageView) arg0).setImageBitmap(arg2);
                    }

                    // The empty failure callback leaves the config's failure drawable on the view.
                    @Override
                    public void onLoadFailed(View arg0, String arg1, Drawable arg2) {
                    }
                });


                try {
                    // The serving fraction and the unit are looked up by id in the food database;
                    // findFirst yields null when no row matches.
                    FractionDef fractionDef = dbUtilsForFood.findFirst(Selector.from(FractionDef.class).where("id", "=", "" + indulgence.getServing_fraction_id()));
                    UomDef uomDef = dbUtilsForFood.findFirst(Selector.from(UomDef.class).where("id", "=", "" + indulgence.getUom_id()));
                    // The text joins the whole part (blank when 0), the fraction display (blank
                    // when no row matches) and the unit name, with no separators. For example,
                    // serving_whole 2, no fraction row and a unit named X give "2X".
                    String text_body = (indulgence.getServing_whole()==0? "":indulgence.getServing_whole()) + ""
                            + (fractionDef==null? "":fractionDef.getDisplay()) + (uomDef.getName());
                    body.setText(text_body);

                } catch (DbException e) {
                    // A database error leaves the body with its inflated text.
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any other exception, such as a missing unit row leaving uomDef null, blanks
                    // the body.
                    e.printStackTrace();
                    body.setText("");
                }

                // A negative pv2_point hides the whole points row. Zero and above are shown as the
                // number, so 0 displays as "0".
                if(indulgence.getPv2_point() < 0 ){
                    content.findViewById(R.id.linear_snack_points).setVisibility(View.GONE);
                }else{
                    TextView text = ((TextView) content.findViewById(R.id.text_snack_points_plus_value));
                    text.setText(""+indulgence.getPv2_point());
                }
                CheckBox favoriteBox =  (CheckBox) content.findViewById(R.id.chkFavoriteIndulgence);
                boolean   isChecked=  CustomAppUtils.isFoodFav(dbUtilsForFood, indulgence.getId(),Constants.Food_Type.INDULGENCE.getDBValue());
                favoriteBox.setChecked(isChecked);
                if (isChecked) {
                    favoriteBox.setButtonDrawable(R.drawable.favorite);
                } else {
                    favoriteBox.setButtonDrawable(R.drawable.no_favorite);
                }
                // Follows the same toggle flow as the snack checkbox, using Food_Type.INDULGENCE.
                favoriteBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((CheckBox) v).isChecked()) {
                            ((CheckBox) v).setButtonDrawable(R.drawable.favorite);
                            if(NetUtils.hasConnectivity(getActivity())){
                                changeFavoriteOnServer(true,indulgence.getId(),Constants.Food_Type.INDULGENCE);
                            }else{
                                changeFavoriteOnLocal(true,indulgence.getId(),Constants.Food_Type.INDULGENCE);
                            }
                        } else {
                            ((CheckBox) v).setButtonDrawable(R.drawable.no_favorite);
                            if(NetUtils.hasConnectivity(getActivity())){
                                changeFavoriteOnServer(false, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                            }else{
                                changeFavoriteOnLocal(false, indulgence.getId(), Constants.Food_Type.INDULGENCE);
                            }
                        }
                    }
                });
            }
        }

        return content;
    }

    /**
     * Opens DetailActivity for the tapped hero image. It is attached only to MealWW images that
     * are not snacks, in builder mode.
     */
    private View.OnClickListener startDetails = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent launchDetails = new Intent(getActivity(), DetailActivity.class);
            if (getTargetFragment() != null) {
                HeroMealIdeaFragment frag = (HeroMealIdeaFragment) getTargetFragment();
                // The builder here is chosen by request code, not by mealTime as in onCreateView.
                // The caller's request code must name the builder that drew the card, or
                // getMeal(position) is asked of a different builder.
                int req = getTargetRequestCode();
                MealScreenBuilder heroScreenBuilder = null;
                // request code: 0 snack, 1 indulgence, 2 meal
                switch (req) {
                    case 0:
                        heroScreenBuilder = frag.snackScreenBuilder;
                        break;
                    case 1:
                        heroScreenBuilder = frag.indulgenceScreenBuilder;
                        break;
                    case 2:
                        heroScreenBuilder = frag.mealScreenBuilder;
                        break;
                }

                // A request code other than 0, 1 or 2 leaves the builder null. The cast to MealWW
                // holds when this builder is the one that drew the card, because the listener is
                // set only on MealWW cards.
                MealWW baseMeal = (MealWW) heroScreenBuilder.getMeal(position);
                // The item is passed under the key MEAL. Without a target fragment the activity
                // starts with no MEAL extra.
                launchDetails.putExtra("MEAL", baseMeal);
            }

            startActivity(launchDetails);
        }
    };

    /**
     * 添加或者删除收藏,网络
     */
    private void changeFavoriteOnServer(final boolean mIsFav, final long foodID, final Constants.Food_Type food_Type){
        // Connectivity is checked again here. Without it the method does nothing, and the checkbox
        // keeps the look the click gave it.
        if(NetUtils.hasConnectivity(getActivity())){
            // beginLoading runs before the request, and both handlerSuccess and handlerFail call
            // endLoading, so the indicator is cleared on either outcome.
            beginLoading();
            new CustomAppUtils.NetWorkHandler(getActivity()) {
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
                    // Adding sends a FavoriteBean with the id as text and the type's string value.
                    // Removing sends the same two values to deleteFavorite.
                    ResultEntity resultEntity ;
                    if(mIsFav){
                        FavoriteBean favoriteBean = new FavoriteBean();
                        favoriteBean.setItemId(String.valueOf(foodID));
                        favoriteBean.setItemType(food_Type.getDBValueStr());
                        resultEntity = wwemWebservice.addFavorite(favoriteBean);
                    }else{
                        resultEntity = wwemWebservice.deleteFavorite(food_Type.getDBValueStr(),String.valueOf(foodID));
                    }
                    // The result passes through testCallAPIFailCase before it is returned to the
                    // handler.
                    CustomAppUtils.testCallAPIFailCase(resultEntity);
                    return resultEntity;
                }

                @Override
                protected void afterSuccess(ResultEntity resultEntity) {
                    // The server's favourite record drives the local row: its id becomes the
                    // FoodFav id, and its item id, which must parse as a long, becomes the food
                    // id. A null response object leaves the local table untouched.
                    Favorite favorite = (Favorite) resultEntity.getResponseObject("GET_RESPONSE_OBJ_KEY");
                    if (favorite != null) {
                        if (mIsFav) {
                            FoodFav foodFav = new FoodFav();
                            foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            foodFav.setLastModifiedDate(new Date());
                            // getCreatedDate is used as epoch milliseconds for the record date.
                            foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            foodFav.setType(food_Type.getDBValue());
                            // archived 0 marks an active favourite. The removal branch writes the
                            // same fields with archived 1.
                            foodFav.setArchived(0);
                            foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                // saveOrUpdate writes by id, so adding the same server record
                                // again updates one row instead of adding a second.
                                dbUtilsForFood.saveOrUpdate(foodFav);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        } else{
                            FoodFav foodFav = new FoodFav();
                            foodFav.setFoodId(Long.valueOf(favorite.getFavorite().getItemId()));
                            foodFav.setLastModifiedDate(new Date());
                            foodFav.setRecordDate(new Date(favorite.getFavorite().getCreatedDate()));
                            foodFav.setType(food_Type.getDBValue());
                            foodFav.setArchived(1);
                            foodFav.setId(Long.valueOf(favorite.getFavorite().getId()));
                            try {
                                dbUtilsForFood.saveOrUpdate(foodFav);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // A failure needs no work beyond the endLoading already done in handlerFail.
                @Override
                protected void afterFail() {

                }
            }.begin();
        }
    }

    /**
     * 没网时使用
     */
    private void changeFavoriteOnLocal(boolean mIsFav, long foodID, Constants.Food_Type food_Type){
        // Used when offline. It changes only the local table and makes no server call.
        try {
                // Rows are matched by food_id and type. Each match is then
                // re-stamped with the given type.
                List<FoodFav> foodFavList = dbUtilsForFood.findAll(Selector.from(FoodFav.class).where("food_id", "=", foodID).and("type", "=", food_Type.getDBValue()));
                // Matching rows are changed in place. With no match a new row is created even for
                // a removal, so that row then exists in its archived form.
                if (foodFavList != null && foodFavList.size() > 0) {
                    for (FoodFav foodFav : foodFavList) {
                        // Every matching row gets a new modification time and the archived flag, 0
                        // for a favourite and 1 for a removal.
                        foodFav.setLastModifiedDate(new Date());
                        foodFav.setType(food_Type.getDBValue());
                        if(mIsFav){
                            foodFav.setArchived(0);
                        }else{
                            foodFav.setArchived(1);
                        }
                        dbUtilsForFood.saveOrUpdate(foodFav);
                    }
                }else{
                    FoodFav foodFav = new FoodFav();
                    foodFav.setFoodId(foodID);
                    foodFav.setLastModifiedDate(new Date());
                    foodFav.setRecordDate(new Date());
                    foodFav.setType(food_Type.getDBValue());
                    // The id is the current time in milliseconds, so a call made at 1000000 ms
                    // after the epoch gets id 1000000.
                    foodFav.setId(new Date().getTime());
                    if(mIsFav){
                        foodFav.setArchived(0);
                    }else{
                        foodFav.setArchived(1);
                    }
                    dbUtilsForFood.saveOrUpdate(foodFav);
                }
        } catch (DbException e1) {
            // Database errors are only printed, and the checkbox keeps the state the user set.
            e1.printStackTrace();
        }
    }
}
