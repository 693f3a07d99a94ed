/*
 * Turns a ViewFlipper into a swipeable pager: the subclass supplies layout IDs, initFlipper
 * inflates one page per ID, routes touches on the flipper through a GestureDetector and loads four
 * slide animations. Flings and arrow clicks both go through scrollNext or scrollPrevious, which
 * move the main flipper and every slave flipper from addFlipper in step. After each move the
 * optional page dots, food-point text and ingredients or instructions panels are refreshed for the
 * new page. Optional features are switched on by init methods that set flags and arrays read
 * later, so initCacheImage must run before initFlipper, initWebViews before addFlipper, and
 * initDots after initFlipper.
 */
package com.belvarex.wwtrackerem.app.components;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;
import com.belvarex.wwtrackerem.app.apputils.FastBitmapDrawable;
import com.belvarex.wwtrackerem.app.apputils.LinkedStack;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * base class for features which need to use ViewFlipper
 */
public abstract class ViewFlipperBaseFragment extends BaseFragment
        implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Created in initFlipper; onTouch hands every flipper touch event to it, which is how a swipe
     * reaches onFling.
     */
    public GestureDetector detector;

    public ViewFlipper flipper;

    /**
     * Slots 0 and 1 are the in and out animations for moving to the next page; slots 2 and 3 are
     * for the previous page.
     */
    protected Animation[] animations = new Animation[4];

    /**
     * layout IDs which showed in ViewFlippers, subclass must call
     * method <code>initFlipper(veiwFlipperID)</code> before using it
     */
    protected int[] layoutIDs;

    protected int veiwFlipperID;

    /**
     * minimal distance on fling X axis
     */
    protected final int FLIP_DISTANCE = 2;

    /**
     * Set by initDots; while false, page changes never touch the dots array.
     */
    protected boolean isShowtDot = false;

    protected ImageView[] dots;

    /**
     * Set by initFoodPoint; while false, page changes leave tvPoint alone.
     */
    protected boolean isShowFoodPoint = false;

    /**
     * Indexed by page number, so it needs one entry for each page the flipper can show.
     */
    protected int[] points;

    /**
     * Parallel to htmlIDs and indexed by the layout's position in the array passed to addFlipper,
     * so both need at least that many entries.
     */
    protected int[] webViewIDs;

    protected int[] htmlIDs;

    /**
     * Zero means no scroll view is reset to the top after a fling.
     */
    private int scrollViewId = 0;

    private ScrollView scrollView;

    /**
     * Slave flippers have no touch listener and move only when the main flipper moves.
     */
    private List<ViewFlipper> extFlipperList = new ArrayList<ViewFlipper>();

    protected enum SwitchButtonState {
        NONE, INGREDIENTS, INSTRUCTION
    }

    protected RelativeLayout rlIngredients;

    protected RelativeLayout rlInstructions;

    /**
     * NONE makes switchPages leave panel visibility as it is.
     */
    protected SwitchButtonState switchButtonState = SwitchButtonState.NONE;

    protected boolean isUseWebView = false;

    protected TextView tvPoint;

    protected int[] webViewIDs2;

    protected int[] htmlIDs2;

    private boolean isUseSecondWebView = false;

    /**
     * Soft references let the system reclaim cached drawables under memory pressure;
     * getCachedImage decodes the resource again when that has happened.
     */
    private Map<Integer, SoftReference<FastBitmapDrawable>> imageMap = new HashMap<Integer, SoftReference<FastBitmapDrawable>>();

    /**
     * Popped together with imgSrcID, one pair per page inflated by initFlipper, so each needs at
     * least as many entries as there are layout IDs.
     */
    private LinkedStack<Integer> ivID;

    private LinkedStack<Integer> imgSrcID;

    private boolean isUseImageCache = false;

    private View vLeftArrow;

    private View vRightArrow;

    /**
     * Only onFling acts on gestures; the other listener callbacks do nothing.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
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
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Called by a fling before the flipper moves to the next page,
     * override this method to do something at that point
     * 
     * @param currentDotIndex
     *            current position of dots
     */
    public void doSomeThingFromLtoR(int currentDotIndex) {}

    /**
     * Called by a fling before the flipper moves to the previous page,
     * override this method to do something at that point
     * 
     * @param currentDotIndex
     *            current position of dots
     */
    public void doSomeThingFromRtoL(int currentDotIndex) {}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        boolean moved = false;
        // A fling whose start point, converted by px2dip, lies lower than 280 is ignored entirely
        // and nothing is refreshed.
        if (CustomAppUtils.px2dip(getContext(), e1.getY()) > 280) {
            return false;
        }
        // Page index before the move; the arrow and hook logic below is decided on this old value.
        int currentDotIndex = flipper.getDisplayedChild();
        // The bounds checks keep showNext and showPrevious from running on the last or first page,
        // where ViewFlipper would wrap around. A mostly vertical fling does not turn pages; the X
        // distance counts in pixels, and velocity is not used.
        boolean isHorizontal = Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY());
        // Example: with three layouts on page 1 and a swipe from x 300 to x 100, 300 minus 100 is
        // 200, which exceeds 2, and 1 is not 2, so the flipper advances to page 2.
        if (isHorizontal && (e1.getX() - e2.getX()) > FLIP_DISTANCE
                && currentDotIndex != layoutIDs.length - 1) {
            // The hook runs before the flip, so an override sees the page being left.
            doSomeThingFromLtoR(currentDotIndex);
            scrollNext();
            moved = true;

            // Arrow calls need initScrollArrows to have run first. Moving off page length-2 lands
            // on the last page, so the right arrow is hidden.
            showLeftArrow();
            if (currentDotIndex == layoutIDs.length - 2) {
                hideRightArrow();
            }
        } else if (isHorizontal && (e2.getX() - e1.getX()) > FLIP_DISTANCE
                && currentDotIndex != 0) {
            doSomeThingFromRtoL(currentDotIndex);
            scrollPrevious();
            moved = true;

            // Moving back from page 1 lands on page 0, so the left arrow is hidden.
            showRightArrow();
            if (currentDotIndex == 1) {
                hideLeftArrow();
            }
        }
        // Re-read because scrollNext or scrollPrevious may have changed the displayed child.
        currentDotIndex = flipper.getDisplayedChild();
        if (isShowtDot) {
            refreshDotStatus(currentDotIndex);
        }
        if (isShowFoodPoint) {
            refreshFoodPoint(currentDotIndex);
        }

        // Runs even when no page turned, so panel visibility is reapplied after every fling that
        // passes the height check.
        switchPages();
        // Returns the configured scroll view to its top so a new page is not shown half-scrolled.
        if (scrollViewId != 0 && scrollView != null) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
        return moved;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * flipper must be init before doing anything else
     * 
     * @param id
     *            R.id.XXXXX
     */
    protected void initFlipper(int id) {
        // Order matters: layoutIDs must be filled before the loop, and each addContentView call
        // pops the image cache stacks when caching is on.
        detector = new GestureDetector(getActivity(), this);
        flipper = (ViewFlipper) findViewById(id);
        layoutIDs = getLayoutIDs();
        // Child order in the flipper follows the order of the returned IDs, and the child index is
        // the page number used everywhere else.
        for (int i : layoutIDs) {
            flipper.addView(addContentView(i));
        }

        flipper.setOnTouchListener(this);

        // The fling_left pair drives forward moves and the fling_right pair backward moves; see
        // scrollNext and scrollPrevious.
        animations[0] = AnimationUtils.loadAnimation(getContext(),
                R.anim.fling_left_in);
        animations[1] = AnimationUtils.loadAnimation(getContext(),
                R.anim.fling_left_out);
        animations[2] = AnimationUtils.loadAnimation(getContext(),
                R.anim.fling_right_in);
        animations[3] = AnimationUtils.loadAnimation(getContext(),
                R.anim.fling_right_out);
    }

    protected abstract int[] getLayoutIDs();

    public int getCurrentPageNum() {
        return flipper.getDisplayedChild();
    }

    /**
     * slave flipper can not move by finger
     */
    protected void addFlipper(int flipperID, int[] layoutIDs) {
        // Uses the indexed addContentView, so web views are loaded per position. A slave stays
        // aligned with the main flipper only while both have the same page count, because
        // ViewFlipper wraps past its ends.
        ViewFlipper extFlipper = (ViewFlipper) findViewById(flipperID);
        int i = 0;
        for (int j : layoutIDs) {
            extFlipper.addView(addContentView(j, i));
            i++;
        }
        extFlipperList.add(extFlipper);
    }

    private void scrollPrevious() {
        // Animations are set before showPrevious so this transition uses them; the same order
        // applies to each slave.
        flipper.setInAnimation(animations[2]);
        flipper.setOutAnimation(animations[3]);
        flipper.showPrevious();
        if (extFlipperList.size() > 0) {
            for (ViewFlipper f : extFlipperList) {
                f.setInAnimation(animations[2]);
                f.setOutAnimation(animations[3]);
                f.showPrevious();
            }
        }
    }

    private void scrollNext() {
        // Mirrors scrollPrevious with the forward animation pair.
        flipper.setInAnimation(animations[0]);
        flipper.setOutAnimation(animations[1]);
        flipper.showNext();
        if (extFlipperList.size() > 0) {
            for (ViewFlipper f : extFlipperList) {
                f.setInAnimation(animations[0]);
                f.setOutAnimation(animations[1]);
                f.showNext();
            }
        }
    }

    protected void hideLeftArrow() {
        vLeftArrow.setVisibility(View.GONE);
    }

    protected void showLeftArrow() {
        vLeftArrow.setVisibility(View.VISIBLE);
    }

    protected void hideRightArrow() {
        vRightArrow.setVisibility(View.GONE);
    }

    protected void showRightArrow() {
        vRightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * The left arrow starts hidden and the right one shown because the flipper starts on page 0.
     * The click handlers follow the fling bounds and arrow logic but call neither hook method nor
     * reset the scroll view.
     */
    protected void initScrollArrows(int ID1, int ID2) {
        vLeftArrow = findViewById(ID1);
        vLeftArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking at page 0 moves nothing, but dots, food points and panels are still
                // refreshed.
                int currentDotIndex = flipper.getDisplayedChild();
                if (currentDotIndex != 0) {
                    scrollPrevious();

                    showRightArrow();
                    if (currentDotIndex == 1) {
                        hideLeftArrow();
                    }
                }
                currentDotIndex = flipper.getDisplayedChild();
                if (isShowtDot) {
                    refreshDotStatus(currentDotIndex);
                }
                if (isShowFoodPoint) {
                    refreshFoodPoint(currentDotIndex);
                }

                switchPages();
            }
        });
        hideLeftArrow();

        vRightArrow = findViewById(ID2);
        vRightArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int currentDotIndex = flipper.getDisplayedChild();
                // Reads layoutIDs at click time, so initFlipper must have run before the first
                // click.
                if (currentDotIndex != layoutIDs.length - 1) {
                    scrollNext();

                    showLeftArrow();
                    if (currentDotIndex == layoutIDs.length - 2) {
                        hideRightArrow();
                    }
                }
                currentDotIndex = flipper.getDisplayedChild();
                if (isShowtDot) {
                    refreshDotStatus(currentDotIndex);
                }
                if (isShowFoodPoint) {
                    refreshFoodPoint(currentDotIndex);
                }

                switchPages();
            }
        });
        showRightArrow();
    }

    /**
     * the container of dots must be a LinearLayout, otherwise can not get
     * exactly children of the container show as layoutIDs.length count
     */
    protected void initDots(int id) {
        // Must follow initFlipper, since the dot count comes from layoutIDs; the container needs
        // at least that many ImageView children.
        isShowtDot = true;
        LinearLayout dotGroup = (LinearLayout) findViewById(id);
        dots = new ImageView[layoutIDs.length];
        for (int i = 0; i < layoutIDs.length; i++) {
            dots[i] = (ImageView) dotGroup.getChildAt(i);
            dots[i].setEnabled(false);
            // Each dot is tagged with its page index, and only the first starts enabled to match
            // page 0.
            dots[i].setTag(Integer.valueOf(i));
        }
        dots[0].setEnabled(true);
    }

    /**
     * With caching on, each page pops one view ID and one image resource ID, so the stacks pair
     * the entries in pop order.
     */
    private View addContentView(int layoutID) {
        View v = LayoutInflater.from(getContext()).inflate(layoutID, null);
        if (isUseImageCache) {
            ImageView iv = (ImageView) v
                    .findViewById(ivID.pop());
            handleImageView(iv);
            iv.setImageBitmap(getCachedImage(imgSrcID.pop()));
        }

        return v;
    }

    /**
     * Hook called on the cached image view before its bitmap is set; empty by default.
     */
    protected void handleImageView(ImageView iv) {}

    protected void initCacheImage(LinkedStack<Integer> ivID,
            LinkedStack<Integer> imgSrcID) {
        this.isUseImageCache = true;
        this.ivID = ivID;
        this.imgSrcID = imgSrcID;
    }

    /**
     * Index i selects the web view and HTML IDs for this page; the second set is loaded only after
     * the four-array initWebViews.
     */
    private View addContentView(int layoutID, int i) {
        View v = LayoutInflater.from(getContext()).inflate(layoutID, null);
        if (isUseWebView) {
            CustomAppUtils.loadWebView(v, webViewIDs[i], htmlIDs[i]);
        }
        if (isUseSecondWebView) {
            CustomAppUtils.loadWebView(v, webViewIDs2[i], htmlIDs2[i]);
        }
        return v;
    }

    private void refreshDotStatus(int currentDotIndex) {
        // Loops over the flipper's child count, so dots needs at least one entry per page or this
        // indexes past its end.
        int childCount = flipper.getChildCount();
        for (int i = 0; i < childCount; i++) {
            dots[i].setEnabled(false);
        }
        dots[currentDotIndex].setEnabled(true);
    }

    /**
     * @param points
     *            food points
     * @param pointTVID
     *            TextView ID which holds the number of foodpoints
     */
    protected void initFoodPoint(int[] points, int pointTVID) {
        isShowFoodPoint = true;
        this.points = points;
        this.tvPoint = (TextView) findViewById(pointTVID);
        // Shows the first value at once because the flipper starts on page 0; points must not be
        // empty.
        tvPoint.setText(String.valueOf(points[0]));
    }

    protected void initWebViews(int[] webViewIDs, int[] htmlIDs) {
        this.isUseWebView = true;
        this.webViewIDs = webViewIDs;
        this.htmlIDs = htmlIDs;
    }

    /**
     * Use second WebViews
     */
    protected void initWebViews(int[] webViewIDs, int[] htmlIDs,
            int[] webViewIDs2, int[] htmlIDs2) {
        this.isUseWebView = true;
        this.isUseSecondWebView = true;
        this.webViewIDs = webViewIDs;
        this.htmlIDs = htmlIDs;
        this.webViewIDs2 = webViewIDs2;
        this.htmlIDs2 = htmlIDs2;
    }

    private void refreshFoodPoint(int currentDotIndex) {
        tvPoint.setText(String.valueOf(points[currentDotIndex]));
    }

    /**
     * Passing 0 turns the scroll reset off; any other ID is looked up and scrolled to the top
     * immediately.
     */
    protected void setScrollViewID(int id) {
        scrollViewId = id;
        if (scrollViewId != 0) {
            scrollView = (ScrollView) findViewById(scrollViewId);
            if (scrollView != null) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        }
    }

    protected void switchPages() {
        // Pages 0 to 4 map to recipe detail layouts 1 to 5, and any other page number falls back
        // to the first layout's panels.
        int curPage = getCurrentPageNum();
        switch (curPage) {
            case 0:
                rlIngredients = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_1_rlIngredients);
                rlInstructions = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_1_rlInstructions);
                break;
            case 1:
                rlIngredients = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_2_rlIngredients);
                rlInstructions = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_2_rlInstructions);
                break;
            case 2:
                rlIngredients = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_3_rlIngredients);
                rlInstructions = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_3_rlInstructions);
                break;
            case 3:
                rlIngredients = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_4_rlIngredients);
                rlInstructions = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_4_rlInstructions);
                break;
            case 4:
                rlIngredients = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_5_rlIngredients);
                rlInstructions = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_5_rlInstructions);
                break;
            default:
                rlIngredients = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_1_rlIngredients);
                rlInstructions = (RelativeLayout) findViewById(R.id.visitor_frag_recipes_details_1_rlInstructions);
                break;
        }

        // Re-applies the chosen panel to the newly shown page so the selection carries across page
        // changes.
        switch (switchButtonState) {// switch the layout of button when
                                    // change pages
            case INSTRUCTION:
                rlIngredients.setVisibility(View.GONE);
                rlInstructions.setVisibility(View.VISIBLE);
                break;
            case INGREDIENTS:
                rlIngredients.setVisibility(View.VISIBLE);
                rlInstructions.setVisibility(View.GONE);
                break;
        }

    }
    /**
     * A sample size of 2 decodes at half width and half height, so a 400 by 300 image becomes 200
     * by 150.
     */
    private Bitmap getCachedImage(Integer resId) {
        return getCachedImage(resId, 2);
    }
    private Bitmap getCachedImage(Integer resId, int iSampleSize) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and drops alpha, halving memory against ARGB_8888.
        options.inPurgeable = true;
        options.inSampleSize = iSampleSize;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // The image is decoded again in three cases: no entry for the ID, an entry whose soft
        // reference was cleared, or a drawable whose bitmap is null. Otherwise the cached bitmap
        // is reused.
        if (null == imageMap.get(resId)) {
            imageMap.put(
                    resId,
                    new SoftReference<FastBitmapDrawable>(
                            new FastBitmapDrawable(BitmapFactory
                                    .decodeResource(getResources(), resId,
                                            options))));
        } else if (null == imageMap.get(resId).get()) {
            imageMap.put(
                    resId,
                    new SoftReference<FastBitmapDrawable>(
                            new FastBitmapDrawable(BitmapFactory
                                    .decodeResource(getResources(), resId,
                                            options))));
        } else if (null == imageMap.get(resId).get().getBitmap()) {
            imageMap.put(
                    resId,
                    new SoftReference<FastBitmapDrawable>(
                            new FastBitmapDrawable(BitmapFactory
                                    .decodeResource(getResources(), resId,
                                            options))));
        }

        // After the checks above the map holds a fresh or surviving drawable for resId, and its
        // bitmap is returned.
        return imageMap.get(resId).get().getBitmap();
    }
}
