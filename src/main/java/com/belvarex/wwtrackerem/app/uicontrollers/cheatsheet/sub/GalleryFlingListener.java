/*
 * Turns horizontal flings on a Gallery into one-step selection moves. The constructor wraps the
 * inner SimpleOnGestureListener in a GestureDetector. It keeps that detector for itself and also
 * publishes it through a static field, then tags the gallery with -1. onTouch feeds every event to
 * the instance's own detector. onFling checks distance and speed and moves the selection forward
 * or back by one. On API above 4 it counts position in mSelection; below that it reads the
 * position from the gallery tag.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.sub;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class GalleryFlingListener implements View.OnTouchListener
{

	private Gallery gallery;
	/**
	 * This is static, so each new listener replaces the detector that getGestureDetector
	 * returns.
	 */
	private static GestureDetector gestureDetector;
	private GestureDetector ownDetector;

	public GalleryFlingListener(Gallery _gallery)
	{
		this.gallery = _gallery;
		
		// The inner listener is a non-static inner class, so its onFling can reach this instance's
		// gallery.
		ownDetector = new GestureDetector(new GalleryGestureDetector());
		gestureDetector = ownDetector;
		// The old-API branch reads this tag as the current position. From -1, a right-to-left
		// fling gives 0 and selects item 0. A left-to-right fling gives -2, which is clamped to 0.
		gallery.setTag(-1);
		
    }

	public boolean onTouch(View view, MotionEvent event)
	{
		// The detector's return value becomes the touch result; true consumes the event.
		return ownDetector.onTouchEvent(event);              
	}
	
	/**
	 * Returns the detector of the most recently constructed listener, or null if none has been
	 * built.
	 */
	public static GestureDetector getGestureDetector()
	{
		return gestureDetector;
	}
	
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2)
	{
        return e2.getX() < e1.getX();
    }

    private boolean isScrollingRight(MotionEvent e1, MotionEvent e2)
	{
        return e2.getX() > e1.getX();
    }
    	
    class GalleryGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        private static final int SWIPE_MIN_DISTANCE = 50;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;
        /**
         * Starts at 0 whatever the gallery currently shows, and is only moved by the API-above-4
         * branch.
         */
        int mSelection = 0; 

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
        {
            boolean result = false;

            // Either event can be null, in which case nothing moves and false is returned.
            if (e1 != null && e2 != null)
            {
                // right to left swipe                     
                if((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
             	{ 
                	   if (android.os.Build.VERSION.SDK_INT > 4)
                	   {
                	        // Stops at the last index. With 10 items and mSelection at 9, nothing
                	        // moves.
                	        if(mSelection != gallery.getCount() - 1)
                	                gallery.setSelection(++mSelection, true);
                	   }
                	   else
                	   {
	                       int selectedItemPosition = (Integer) gallery.getTag();
	                        
	                       ++selectedItemPosition;
	                       
	                       if (selectedItemPosition < gallery.getCount())
	                       {
	                               gallery.setSelection(selectedItemPosition);
	                       }
	                       else
	                       {
	                    	   selectedItemPosition = gallery.getCount() - 1;
	                               gallery.setSelection(selectedItemPosition);
	                       }
	                       // Only the old-API branches set result, so on newer APIs onFling
	                       // returns false even after moving.
	                       result = true;
                	   }
	            }
                // left to right swipe
                else if((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                	if (android.os.Build.VERSION.SDK_INT > 4)
                	{
                		// Stops at index 0 rather than wrapping.
                		if(mSelection != 0)
                			gallery.setSelection(--mSelection, true);
                	}
                	else
                	{
                        int selectedItemPosition = (Integer) gallery.getTag();
                 
                        --selectedItemPosition;
                 
                       if (selectedItemPosition >= 0 )
                       {
                             gallery.setSelection(selectedItemPosition);
                       }
                       else
                       {
                    	   selectedItemPosition = 0;
                           gallery.setSelection(selectedItemPosition);
                       }
                       result = true;
                	}
               }
            }
       
            return result;
        }
    }
}
