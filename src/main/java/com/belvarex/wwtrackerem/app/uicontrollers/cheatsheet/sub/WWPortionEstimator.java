/*
 * Shows a portion cheat sheet with six tappable tiles and an overlay gallery that pages through
 * the same six portions. onCreate wires everything together. A tap on a tile makes the overlay
 * visible and selects a gallery position, and the adapter builds each cell's image, name and
 * subtext from its position. The selection listener then copies the matching subtext into the
 * overlay and moves the highlighted dot, and the gallery's tag carries the previously highlighted
 * position between selection callbacks. The last entries are not in numeric order, so the tile
 * handlers, the adapter and the listener must be changed together.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.sub;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.CheatsheetBaseActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.PortionGallery;

public class WWPortionEstimator extends CheatsheetBaseActivity
{

	
	/**
	 * Overlay container that holds the gallery, the description text, the close image and the six
	 * position dots; the close image hides it and each tile shows it.
	 */
	private RelativeLayout gallerylayout;
	private PortionGallery gallery;
	/**
	 * Assigned in onCreate and used both as the gallery's own touch listener and by onTouchEvent,
	 * so both paths feed the same fling handling.
	 */
	private GalleryFlingListener gestureListener;
	  
    /**
     * Touches the activity receives go to this screen's own gallery listener, so flings still
     * reach the gallery.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
       // Relies on onCreate having assigned gestureListener and gallery; the activity's event is
       // handed over as if it had landed on the gallery.
       return gestureListener.onTouch(gallery, event);
        
    }	
    	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, which would otherwise
        // return null.
        setContentView(R.layout.portionestimator);
        initActivity(getString(R.string.portion_estimator_title));
        
        super.getBarRightImg().setVisibility(View.GONE);
        

        LinearLayout layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
        LinearLayout layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
        ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
        ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);
        // Express mode swaps in the express header and the other back image; outside express mode
        // the visibilities stay as the layout defines them.
        if(Constants.isExpress) {
        	layout_header_express.setVisibility(View.VISIBLE);
        	layout_header.setVisibility(View.GONE);
        	trckr_bck.setVisibility(View.GONE);
        	smpl_bck.setVisibility(View.VISIBLE);
		}
        
        gallerylayout = (RelativeLayout)findViewById(R.id.gallerylayout);
        
        gallery = (PortionGallery) findViewById(R.id.portiongallery);
        gallery.setAdapter(new PortionAdp(this));
        
        
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,int position, long id)
			{
				
	
	    		TextView tmpText=(TextView)gallerylayout.findViewById(R.id.descrtext);	    		
	    		// Positions 4 and 5 do not map to the subtext resources in numeric order. Any
	    		// reordering of the adapter has to be mirrored here, in getView and in the layout
	    		// click handlers.
	    		switch(position)
	    		{
	    		case 0:
	    			tmpText.setText(getString(R.string.portion_estimator_gallery_subtext_0));
	    			break;
	    		case 1:
	    			tmpText.setText(getString(R.string.portion_estimator_gallery_subtext_1));
	    			break;
	    		case 2:
	    			tmpText.setText(getString(R.string.portion_estimator_gallery_subtext_2));
	    			break;
	    		case 3:
	    			tmpText.setText(getString(R.string.portion_estimator_gallery_subtext_3));
	    			break;
	    		case 4:
	    			tmpText.setText(getString(R.string.portion_estimator_gallery_subtext_5));
	    			break;
	    		case 5:
	    			tmpText.setText(getString(R.string.portion_estimator_gallery_subtext_4));
	    			break;
	    		}
	    		

	    		//重置旧的状态
	    		int posid=-1;
	    		// The tag holds the position highlighted last. Its dot is turned off, the new
	    		// position's dot is turned on, and the tag is updated. For example, moving from 2
	    		// to 3 sets glrypostwo to galleryoff, glryposthree to galleryon and the tag to 3.
	    		switch((Integer)gallery.getTag())
	    		{
					case 0:
					posid=R.id.glryposzero;
					break;
					case 1:
					posid=R.id.glryposone;
					break;
					case 2:
					posid=R.id.glrypostwo;
					break;
					case 3:
					posid=R.id.glryposthree;
					break;
					case 4:
					posid=R.id.glryposfour;
					break;
					case 5:
					posid=R.id.glryposfive;
					break;
	    		}
	    		// A tag of -1, or any value outside 0 to 5, leaves posid at -1, so no dot is
	    		// touched.
	    		if(posid!=-1)
	    		{
	    			((ImageView)gallerylayout.findViewById(posid)).setImageResource(R.drawable.galleryoff);
	    		}
	    		posid=-1;	
	    		switch(position)
	    		{
					case 0:
					posid=R.id.glryposzero;
					break;
					case 1:
					posid=R.id.glryposone;
					break;
					case 2:
					posid=R.id.glrypostwo;
					break;
					case 3:
					posid=R.id.glryposthree;
					break;
					case 4:
					posid=R.id.glryposfour;
					break;
					case 5:
					posid=R.id.glryposfive;
					break;
	    		}
	    		if(posid!=-1)
	    		{
	    			((ImageView)gallerylayout.findViewById(posid)).setImageResource(R.drawable.galleryon);
	    		}
	    		gallery.setTag(position);



			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				//重置旧的状态
	    		int posid=-1;
	    		// Clears the remembered highlight and stores -1, so the next onItemSelected finds
	    		// no old dot to switch off.
	    		switch((Integer)gallery.getTag())
	    		{
					case 0:
					posid=R.id.glryposzero;
					break;
					case 1:
					posid=R.id.glryposone;
					break;
					case 2:
					posid=R.id.glrypostwo;
					break;
					case 3:
					posid=R.id.glryposthree;
					break;
					case 4:
					posid=R.id.glryposfour;
					break;
					case 5:
					posid=R.id.glryposfive;
					break;
	    		}
	    		if(posid>=0)
	    		{
	    			((ImageView)gallerylayout.findViewById(posid)).setImageResource(R.drawable.galleryoff);
	    		}
	    		gallery.setTag(-1);
			}        	
        });
        
        
        //为Gallery添加手势监听器，以实现滑动效果
		gestureListener =new GalleryFlingListener(gallery);
        gallery.setOnTouchListener(gestureListener);
       
        ImageView wrkImg = (ImageView) gallerylayout.findViewById(R.id.closeimg);
		wrkImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// INVISIBLE keeps the overlay's layout space, and the gallery keeps its selection
				// and tag until a tile is tapped again.
				gallerylayout.setVisibility(View.INVISIBLE);
			}
		});
		
		RelativeLayout wrkLay = (RelativeLayout) findViewById(R.id.portionzerolayout);
		wrkLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tile shows the overlay and then selects its position, which the selection
				// listener turns into description text and a highlighted dot; this tile opens
				// position 0.
				gallerylayout.setVisibility(View.VISIBLE);
				gallery.setSelection(0);
			}
		});
		
		RelativeLayout wrkLay1 = (RelativeLayout) findViewById(R.id.portiononelayout);
		wrkLay1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gallerylayout.setVisibility(View.VISIBLE);
				gallery.setSelection(1);
			}
		});
		
		RelativeLayout wrkLay2 = (RelativeLayout) findViewById(R.id.portiontwolayout);
		wrkLay2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gallerylayout.setVisibility(View.VISIBLE);
				gallery.setSelection(2);
			}
		});
		
		// Tiles three and five open gallery positions 5 and 3, and tile four opens 4, so tile
		// order and gallery order differ from here on.
		RelativeLayout wrkLay3 = (RelativeLayout) findViewById(R.id.portionthreelayout);
		wrkLay3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gallerylayout.setVisibility(View.VISIBLE);
				gallery.setSelection(5);
			}
		});
		
		RelativeLayout wrkLay4 = (RelativeLayout) findViewById(R.id.portionfourlayout);
		wrkLay4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gallerylayout.setVisibility(View.VISIBLE);
				gallery.setSelection(4);
			}
		});
		
		RelativeLayout wrkLay5 = (RelativeLayout) findViewById(R.id.portionfivelayout);
		wrkLay5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gallerylayout.setVisibility(View.VISIBLE);
				gallery.setSelection(3);
			}
		});
        

	}

	/**
	 * Bound to the back button layout through the xUtils OnClick annotation instead of a listener
	 * set in onCreate.
	 */
	@OnClick(R.id.backbtnlayout)
	public void btRecBackClick(View v) {
		super.onBackPressed();
	}
	
	/**
	 * Builds the six gallery cells. Item and id are both the position itself, and the count is
	 * fixed at 6 to match the six dots and the six cases in the selection listener.
	 */
	public class PortionAdp extends BaseAdapter
	{

		Context ctx;
		int GalItemBg;
			
		public PortionAdp(Context c)
		{
			ctx=c;
		}

		@Override
		public int getCount()
		{
			return 6;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A fresh RelativeLayout is inflated on each call and convertView is never reused, so
			// a cell is rebuilt whenever the gallery asks for it.
			RelativeLayout glayoutview=new RelativeLayout(ctx);
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater layoutInflater = (LayoutInflater)parent.getContext().getSystemService(inflater);
			layoutInflater.inflate(R.layout.portiongallerycell, glayoutview, true);

            ImageView imgView = (ImageView) glayoutview.findViewById(R.id.portionimgview);
			TextView txtView = (TextView) glayoutview.findViewById(R.id.portiontext);
			TextView stxtView = (TextView) glayoutview.findViewById(R.id.portionsubtext);
			
			// Position 4 takes the portion6 drawable with the _5 strings, and position 5 takes
			// portion5 with the _4 strings, the same swap the selection listener uses for the
			// description.
			int rid = 0;
			switch(position)
			{
				case 0:
				rid=R.drawable.cs_portion1;
				txtView.setText(getString(R.string.portion_estimator_name_0));
				stxtView.setText(getString(R.string.portion_estimator_gallery_subtext_0));
				break;
				case 1:
				rid=R.drawable.cs_portion2;
				txtView.setText(getString(R.string.portion_estimator_name_1));
				stxtView.setText(getString(R.string.portion_estimator_gallery_subtext_1));
				break;
				case 2:
				rid=R.drawable.cs_portion3;
				txtView.setText(getString(R.string.portion_estimator_name_2));
				stxtView.setText(getString(R.string.portion_estimator_gallery_subtext_2));
				break;
				case 3:
				rid=R.drawable.cs_portion4;
				txtView.setText(getString(R.string.portion_estimator_name_3));
				stxtView.setText(getString(R.string.portion_estimator_gallery_subtext_3));
				break;
				case 4:
				rid=R.drawable.cs_portion6;
				txtView.setText(getString(R.string.portion_estimator_name_5));
				stxtView.setText(getString(R.string.portion_estimator_gallery_subtext_5));
				break;
				case 5:
				rid=R.drawable.cs_portion5;
				txtView.setText(getString(R.string.portion_estimator_name_4));
				stxtView.setText(getString(R.string.portion_estimator_gallery_subtext_4));
				break;
		
			}
			
			imgView.setImageResource(rid);
			// GalItemBg is never assigned, so this passes 0, which in Android clears the image
			// view's background.
			imgView.setBackgroundResource(GalItemBg);

			return glayoutview;
		}
		
	}
	
}
