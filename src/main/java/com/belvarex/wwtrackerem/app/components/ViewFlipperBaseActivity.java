/*
 * Base activity that fills a ViewFlipper with pages inflated from the layout ids a subclass
 * returns, moves between pages on horizontal flings with slide animations, and marks the current
 * page in a row of dot ImageViews. initFlipper has to run first: initDots reads layoutIDs, and
 * dispatchTouchEvent uses the detector it creates. dynamicAddImage records, in a map shared by all
 * instances, image resources for image views in a layout; addContentView applies them while
 * inflating, so they have to be recorded before initFlipper. Decoded bitmaps are downsampled and
 * cached per activity behind soft references.
 */
package com.belvarex.wwtrackerem.app.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.FastBitmapDrawable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ViewFlipperBaseActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    /**
     * Static, so entries persist across activity instances; each layout id maps to a list of
     * one-entry maps from image view id to drawable resource id.
     */
    protected static Map<Integer, List<SparseIntArray>> layoutImageViewMapping = new HashMap<Integer, List<SparseIntArray>>();

    protected GestureDetector detector;

    protected ViewFlipper flipper;
    protected Animation[] animations = new Animation[4];
    protected ImageView[] dots;

    protected int[] layoutIDs;
    protected int veiwFlipperID;

    /**
     * Minimum horizontal travel between fling start and end, in pixels, for a page change.
     */
    protected final int FLIP_DISTANCE = 2;

    private int scrollViewId = 0;

    /**
     * Per-activity decode cache keyed by resource id; soft references let the garbage collector
     * drop bitmaps under memory pressure.
     */
    private  Map<Integer, SoftReference<FastBitmapDrawable>> imageMap = new HashMap<Integer, SoftReference<FastBitmapDrawable>>();

    protected void initFlipper(int viewFlipperID) {
        detector = new GestureDetector(this, this);

        flipper = (ViewFlipper) findViewById(viewFlipperID);

        layoutIDs = getLayoutIDs();

        for (int id : layoutIDs) {
            flipper.addView(addContentView(id));
        }

        // Slots 0 and 1 animate moving to the next page, 2 and 3 moving to the previous one;
        // onFling relies on this order.
        animations[0] = AnimationUtils.loadAnimation(this, R.anim.fling_left_in);
        animations[1] = AnimationUtils.loadAnimation(this, R.anim.fling_left_out);
        animations[2] = AnimationUtils.loadAnimation(this, R.anim.fling_right_in);
        animations[3] = AnimationUtils.loadAnimation(this, R.anim.fling_right_out);
    }

    protected void initDots(int groupID) {
        LinearLayout dotGroup = (LinearLayout) findViewById(groupID);

        // Needs the group to hold at least layoutIDs.length ImageView children, and at least one
        // layout so dots[0] exists.
        dots = new ImageView[layoutIDs.length];

        for (int i = 0; i < layoutIDs.length; i++) {
            dots[i] = (ImageView) dotGroup.getChildAt(i);
            dots[i].setEnabled(false);
            // The tag stores each dot's page index.
            dots[i].setTag(i);
        }

        dots[0].setEnabled(true);
    }

    private View addImageView(int id) {
        ImageView img = new ImageView(this);
        img.setImageResource(id);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return img;
    }

    protected void dynamicAddImage(int layoutID, int imageViewID, int resID) {
        List<SparseIntArray> imageList = layoutImageViewMapping.get(layoutID);

        // First registration for a layout starts a new list; later ones are appended only if that
        // pair is not already listed, so registering the same pair twice stores it once.
        if (imageList == null) {
            LogUtils.e("---------[dynamicAddImage] list is null ---------");
            imageList = new ArrayList<SparseIntArray>();
            SparseIntArray map = new SparseIntArray();
            map.put(imageViewID, resID);
            imageList.add(map);
        } else if (!isConstants(imageViewID, resID, imageList)) {
            LogUtils.e("---------[dynamicAddImage] !isConstants ---------");
            SparseIntArray map = new SparseIntArray();
            map.put(imageViewID, resID);
            imageList.add(map);
        }

        layoutImageViewMapping.put(layoutID, imageList);
    }

    private boolean isConstants(int imageViewID, int resID, List<SparseIntArray> imageList) {
        boolean isConstant = false;
        for (SparseIntArray map : imageList) {
            // Scans every entry without stopping early; true when any map links imageViewID to
            // resID.
            if (map.get(imageViewID) == resID) {
                isConstant = true;
            }
        }
        return isConstant;
    }

    private View addContentView(int id) {
        // Inflated with a null parent, then the recorded images are set on the matching image
        // views.
        View view = LayoutInflater.from(this).inflate(id, null);
        if (layoutImageViewMapping.get(id) != null) {
            List<SparseIntArray> imageList = layoutImageViewMapping.get(id);

            for (SparseIntArray map : imageList) {
                for (int i = 0; i < map.size(); i++) {
                    dynamicAddBitmap(view, map.keyAt(i), map.valueAt(i));
                }
            }
        }

        return view;
    }

    private  Bitmap getOptImage(Integer resID, int inSampleSize) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Sample size 2 halves each dimension and RGB_565 uses 2 bytes per pixel: a 1080x1920
        // resource decodes to 540x960, about 1,036,800 bytes.
        opt.inPurgeable = true;
        opt.inSampleSize = inSampleSize;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // Decodes again when there is no entry, the soft reference was cleared, or the cached
        // drawable holds no bitmap; otherwise the cached bitmap is reused.
        if (imageMap.get(resID) == null) {
                imageMap.put(resID, new SoftReference<FastBitmapDrawable>(new FastBitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        resID, opt))));
        } else if (imageMap.get(resID).get() == null) {
                imageMap.put(resID, new SoftReference<FastBitmapDrawable>(new FastBitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        resID, opt))));
        } else if (imageMap.get(resID).get().getBitmap() == null) {
                imageMap.put(resID, new SoftReference<FastBitmapDrawable>(new FastBitmapDrawable(BitmapFactory.decodeResource(getResources(),
                        resID, opt))));
         }
        return imageMap.get(resID).get().getBitmap();
    }

    /**
     * Always decodes at sample size 2, and expects imageViewID to be an ImageView inside view.
     */
    private void dynamicAddBitmap(View view, int imageViewID, int resID) {
        ((ImageView) view.findViewById(imageViewID)).setImageBitmap(getOptImage(resID, 2));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void doSomeThing(){

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling counts as horizontal when its x travel exceeds its y travel.
        boolean isHorizontal = Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY());
        // Runs the doSomeThing hook on any leftward horizontal fling, even on the last page where
        // no flip follows.
        if (isHorizontal && e1.getX() - e2.getX() > 2){
            doSomeThing();
        }

        boolean isHandler = false;

        int dotIndex = flipper.getDisplayedChild();

        // e1 is where the fling started, so leftward finger motion shows the next page; for
        // example, e1.x 300 and e2.x 100 gives 200 > 2 and flips forward unless the current page
        // is the last one.
        if (isHorizontal && e1.getX() - e2.getX() > FLIP_DISTANCE && dotIndex != layoutIDs.length - 1) {
            flipper.setInAnimation(animations[0]);
            flipper.setOutAnimation(animations[1]);
            flipper.showNext();

            isHandler = true;
        } else if (isHorizontal && e2.getX() - e1.getX() > FLIP_DISTANCE && dotIndex != 0) {
            flipper.setInAnimation(animations[2]);
            flipper.setOutAnimation(animations[3]);
            flipper.showPrevious();

            isHandler = true;
        }

        // Re-read after any flip, and the dots are refreshed even when the page did not change.
        dotIndex = flipper.getDisplayedChild();
        refreshDotStatus(dotIndex);
        return isHandler;
    }

    private void refreshDotStatus(int dotIndex) {
        // Loops over the flipper's children, which matches dots.length while initFlipper is the
        // only source of pages.
        int len = flipper.getChildCount();
        for (int i = 0; i < len; i++) {
            dots[i].setEnabled(false);
        }
        dots[dotIndex].setEnabled(true);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The gesture detector sees each event before normal dispatch; the method returns false
        // either way.
        detector.onTouchEvent(ev);
        super.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events no view consumed are passed to the view set through setScrollViewID; 0 means none
        // is set.
        if (scrollViewId != 0) {
            View scrollView = findViewById(scrollViewId);
            scrollView.onTouchEvent(event);
        }
        return false;
    }

    protected void setScrollViewID(int id) {
        scrollViewId = id;
    }

    /**
     * Called once from initFlipper; array order sets page order and the dot count.
     */
    protected abstract int[] getLayoutIDs();

}
