/*
 * Compares two cocktails from one cheat sheet using two Galleries that show the same cyclic list,
 * the cheats of the sheet's first image-typed group. Each gallery has arrow buttons, a click
 * listener that opens an info drawer, and a selection listener that updates its points label. The
 * handlers share the last raw positions of both galleries, so neither gallery settles on the cheat
 * the other shows. A green check marks the side with fewer points, and adding to the tracker
 * records that lower value.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.CheatsheetBaseActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.DataCheatSheets;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheat;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheatSheet;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWViewRawXML;

public class WWCocktails extends CheatsheetBaseActivity {
	private WWCheatSheet mCheatSheet;
	private Gallery topgallery;
	private Gallery bottomgallery;
	private TextView txttopPoints;
	private TextView txtbottomPoints;
	/**
	 * Parsed points of the cheat each gallery currently shows, compared for the check marks and
	 * the tracker entry.
	 */
	private int inttopPoints;
	private int intbottomPoints;
	/**
	 * Last raw (unwrapped) gallery positions, set to -1 when a gallery has nothing selected. Each
	 * gallery's handlers read the other's value to avoid showing the same cheat.
	 */
	private int lasttopgallerypos;
	private int lastbottomgallerypos;
	
	private ImageView topcheck;
	private ImageView bottomcheck;
	
	private RelativeLayout drinkinfoLayout;
	private TextView drinkinfoText;
	
	private int selectedcheatsheet = -1;
	private int neonheight = -1;
	
    /**
     * The top gallery calls this with false and the bottom one with true, so the drawer is pinned
     * to the parent edge opposite the tapped gallery.
     */
    private void openDrawer(boolean IsTop)
    {
    	RelativeLayout.LayoutParams wrkParms = (RelativeLayout.LayoutParams) drinkinfoLayout.getLayoutParams();
    	ImageView wrkCloseTop = (ImageView) drinkinfoLayout.findViewById(R.id.drawerclosetop);
    	ImageView wrkCloseBot = (ImageView) drinkinfoLayout.findViewById(R.id.drawerclosebot);
    	if (IsTop)
    	{
    		// In RelativeLayout.addRule, -1 turns the alignment on and 0 clears it. Clearing the
    		// opposite rule keeps top and bottom from both being set.
    		wrkParms.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
    		wrkParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
    		wrkCloseBot.setVisibility(View.VISIBLE);
    		wrkCloseTop.setVisibility(View.INVISIBLE);
    	}
    	else
    	{
    		wrkParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
    		wrkParms.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
    		wrkCloseBot.setVisibility(View.INVISIBLE);
    		wrkCloseTop.setVisibility(View.VISIBLE);
    	}
    	drinkinfoLayout.setVisibility(View.VISIBLE);
    }
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cocktailsview);
		
		initActivity(getString(R.string.cocktails));

		((MizarApp)this.getApplication()).trackUIEvent("act_track_cheat_sheet_cocktails");
		
		RelativeLayout topGalleryLayout = (RelativeLayout)findViewById(R.id.topgallerylayout);
		txttopPoints = (TextView) topGalleryLayout.findViewById(R.id.pointsText);
		topcheck = (ImageView) topGalleryLayout.findViewById(R.id.greencheck_top);

		
		RelativeLayout botGalleryLayout = (RelativeLayout)findViewById(R.id.bottomgallerylayout);
		txtbottomPoints = (TextView) botGalleryLayout.findViewById(R.id.pointsText);
		bottomcheck = (ImageView) botGalleryLayout.findViewById(R.id.greencheck_buttom);

		drinkinfoLayout = (RelativeLayout) findViewById(R.id.drinkinfodrwr);
		drinkinfoText =  (TextView) findViewById(R.id.drinkinfotxt);
		
		final LinearLayout layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
	    final LinearLayout layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
	    
	    final ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
	    final ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);
	    
	    // Express mode swaps in the alternate header and back image.
	    if (Constants.isExpress) {
	    	layout_header_express.setVisibility(View.VISIBLE);
	    	layout_header.setVisibility(View.GONE);
	    	
	    	trckr_bck.setVisibility(View.GONE);
	    	smpl_bck.setVisibility(View.VISIBLE);
	    }
		
		findViewById(R.id.btn_showinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// show point info
				Intent intent = new Intent(getApplicationContext(), WWViewRawXML.class);
				intent.putExtra(getPackageName() + ".viewrawxml", "cocktails_info");
				intent.putExtra(getPackageName() + ".viewrawxmltitle", "Cocktails");
				startActivityForResult(intent, 222);
			}
		});  
		
		drinkinfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drinkinfoLayout.setVisibility(View.INVISIBLE);
			}
		});
		
		// The inherited data string is the sheet index; a null or non-numeric value throws
		// NumberFormatException here.
		selectedcheatsheet = Integer.parseInt(data); 
		
		mCheatSheet = DataCheatSheets.get(selectedcheatsheet);
		
		topgallery = (Gallery) findViewById(R.id.topgallery);
		
		
		topgallery.setAdapter(new CocktailsAdp(this));
		// Starting at 1 and 2 puts the galleries on different cheats. The direct get(1) and get(2)
		// lookups need at least three cheats.
		topgallery.setSelection(1);
		lasttopgallerypos = 1;
		String toppoints = mCheatSheet.getImageTypedCheats().get(0).getCheats().get(lasttopgallerypos).getPoints();
		txttopPoints.setText(toppoints);		
		// Points strings must parse as integers, here and in the selection listeners.
		inttopPoints = Integer.parseInt(toppoints);

		
		ImageView arrow = (ImageView) topGalleryLayout.findViewById(R.id.orangearrowleft_top);
		arrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps back one and wraps; if that lands on the bottom gallery's cheat, steps
				// back once more. With 5 cheats, top at 1 and bottom at 0, it goes 0 (collision),
				// then -1, which wraps to 4. The gallery is set to the wrapped index, not a raw
				// one.
				lasttopgallerypos--;
				int position = repos(lasttopgallerypos);
				if(lastbottomgallerypos>=0 && position==repos(lastbottomgallerypos))
				{
					position -= 1;
					position = repos(position);
				}
				topgallery.setSelection(position);
				lasttopgallerypos = position;
			}
		});

		ImageView arrow1 = (ImageView) topGalleryLayout.findViewById(R.id.orangearrowright_top);
		arrow1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirror of the left arrow. With 5 cheats, top at 4 and bottom at 0, it goes 5,
				// wrapped to 0 (collision), then 1.
				lasttopgallerypos++;
				int position = repos(lasttopgallerypos);
				if(lastbottomgallerypos>=0 && position==repos(lastbottomgallerypos))
				{
					position += 1;
					position = repos(position);
				}
				topgallery.setSelection(position);
				lasttopgallerypos = position;
			}
		});
		
		topgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v, int pos,long id) 
			{
				// Stores the raw position, puts that cheat's end info in the drawer and opens it
				// at the bottom.
				lasttopgallerypos = pos;
				int position = repos(pos);
				LogUtils.v(mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getEndinfo());
				drinkinfoText.setText(mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getEndinfo());
				openDrawer(false);
			}
			
		});

		topgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) 
			{
				int position = repos(pos);

				// Direction of travel: +1 when the new raw position is past the last one, else -1.
				// On a collision the gallery is pushed one more step that way, which fires this
				// listener again. With top at 1 and bottom at 2, selecting 2 reselects 3.
				// lasttopgallerypos is left unchanged until a non-colliding item is reached.
				int bump=-1;
				if(pos>lasttopgallerypos)
				{
					bump=1;
				}
				if(lastbottomgallerypos>=0 && position==repos(lastbottomgallerypos))
				{
					topgallery.setSelection(pos+bump);
				}
				else
				{
					drinkinfoText.setText(mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getEndinfo());
					txttopPoints.setText(mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getPoints());
					inttopPoints = Integer.parseInt(mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getPoints());
					topcheck.setVisibility(View.INVISIBLE);
					bottomcheck.setVisibility(View.INVISIBLE);
					
					// The check goes on the lower-points side; equal points show no check.
					if(inttopPoints<intbottomPoints) topcheck.setVisibility(View.VISIBLE);
					if(intbottomPoints<inttopPoints) bottomcheck.setVisibility(View.VISIBLE);
					
					lasttopgallerypos = pos;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// -1 switches off the collision test in the bottom gallery's handlers through
				// their >= 0 guard.
				lasttopgallerypos = -1;
			}
		});
 				
		bottomgallery = (Gallery) findViewById(R.id.bottomgallery);
		bottomgallery.setAdapter(new CocktailsAdp(this));
		bottomgallery.setSelection(2);
		lastbottomgallerypos = 2;

		String botpoints = mCheatSheet.getImageTypedCheats().get(0).getCheats().get(lastbottomgallerypos).getPoints();
		txtbottomPoints.setText(botpoints);
		intbottomPoints = Integer.parseInt(botpoints);

		ImageView arrow2 = (ImageView) botGalleryLayout.findViewById(R.id.orangearrowleft_buttom);
		arrow2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as the top's left arrow, checking against the top gallery instead.
				lastbottomgallerypos--;
				int position = repos(lastbottomgallerypos);
				if(lasttopgallerypos>=0 && position==repos(lasttopgallerypos))
				{
					position -= 1;
					position = repos(position);
				}
				bottomgallery.setSelection(position);
				lastbottomgallerypos = position;
			}
		});
		
		ImageView arrow3 = (ImageView) botGalleryLayout.findViewById(R.id.orangearrowright_buttom);
		arrow3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lastbottomgallerypos++;
				int position = repos(lastbottomgallerypos);
				if(lasttopgallerypos>=0 && position==repos(lasttopgallerypos))
				{
					position += 1;
					position = repos(position);
				}
				bottomgallery.setSelection(position);
				lastbottomgallerypos = position;
			}
		});
		
	bottomgallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	@Override
    public void onItemClick(final AdapterView parent, View v, int pos,
	        long id) {

			// Same as the top click handler, but the drawer opens pinned to the top.
			lastbottomgallerypos = pos;
			int position = repos(pos);
			drinkinfoText.setText(mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getEndinfo());
			
			openDrawer(true);
	    }
	  });

		bottomgallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) 
			{
			      // Mirrors the top selection listener, treating the top gallery as the one to
			      // avoid.
			      int position = repos(pos);
    
				  int bump=-1;
				  if(pos>lastbottomgallerypos)
				  {
					bump=1;
				  }
				  if (lasttopgallerypos >= 0 && position == repos(lasttopgallerypos))
				  {
					bottomgallery.setSelection(pos+bump);
				  }
				  else
				  {
						drinkinfoText.setText(mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getEndinfo());
						txtbottomPoints.setText(mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getPoints());
						intbottomPoints = Integer.parseInt(mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getPoints());
						topcheck.setVisibility(View.INVISIBLE);
						bottomcheck.setVisibility(View.INVISIBLE);
						
						

						if(inttopPoints<intbottomPoints) topcheck.setVisibility(View.VISIBLE);
						if(intbottomPoints<inttopPoints) bottomcheck.setVisibility(View.VISIBLE);

					  lastbottomgallerypos = pos;
				  }
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				lastbottomgallerypos = -1;
			}
		});
				
				// Sets the initial check state once both points are known.
				topcheck.setVisibility(View.INVISIBLE);
				bottomcheck.setVisibility(View.INVISIBLE);
				
				if(inttopPoints<intbottomPoints) topcheck.setVisibility(View.VISIBLE);
				if(intbottomPoints<inttopPoints) bottomcheck.setVisibility(View.VISIBLE);

			}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menuchtsht, menu);

		// Retitles the item at index 1, so the inflated menu needs at least two items.
		menu.getItem(1).setTitle(String.format(getString(R.string.menu_cheatsheet_about), getString(R.string.cocktails)));

	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void doAddToTracker()
	{
		super.doAddToTracker();
		
		foodItemEdit.foodName = mCheatSheet.getTitle() + " " + getResources().getString(R.string.cheat_sheets);
		// The tracker entry takes the lower of the two point values, or the top value when they
		// are equal.
		if(inttopPoints>intbottomPoints) foodItemEdit.point = intbottomPoints;
			else foodItemEdit.point = inttopPoints;
		foodItemEdit.type = Constants.Food_Type.CHEAT_SHEET.getDBValue();
		// Unlike the menu path below, this path also marks the entry as coming from the search
		// list.
		foodItemEdit.fromSearchList = true;
		
		startQuickAdd(foodItemEdit);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    // Repeats the naming and lower-points logic directly instead of calling doAddToTracker.
	    if (item.getItemId() == R.id.menu_addtotracker)
	    {
			foodItemEdit.foodName = mCheatSheet.getTitle() + " " + getResources().getString(R.string.cheat_sheets);
			if(inttopPoints>intbottomPoints) foodItemEdit.point = intbottomPoints;
				else foodItemEdit.point = inttopPoints;
			foodItemEdit.type = Constants.Food_Type.CHEAT_SHEET.getDBValue();
			
			startQuickAdd(foodItemEdit);			
	    }
	    else if (item.getItemId() == R.id.menu_infochtsht)
	    {
			// show point info
			Intent intent = new Intent(getApplicationContext(), WWViewRawXML.class);
			intent.putExtra(getPackageName() + ".viewrawxml", "cocktails_info");
			intent.putExtra(getPackageName() + ".viewrawxmltitle", "Cocktails");
			startActivityForResult(intent, 222);	    	
	    }
	    
		// Returns true for every item, including ones matched by neither branch.
		return true;
	}
	
	// Wraps a gallery position into the range of the cheat list
	public int repos(int pos) {
		// Java's % keeps the dividend's sign, so negative results are shifted up. With 5 cheats, 7
		// gives 2 and -1 gives 4. An empty list makes the modulus throw ArithmeticException.
		int position = pos % mCheatSheet.getImageTypedCheats().get(0).getCheats().size();

	    if (position < 0) {
	      position += mCheatSheet.getImageTypedCheats().get(0).getCheats().size(); 
	    }
	    return position;
	}
	public class CocktailsAdp extends BaseAdapter
	{
		int GalItemBg;
		Context ctx;

		public CocktailsAdp(Context c)
		{
			ctx = c;
		}

		// Large count so the gallery appears to scroll endlessly
		public int getCount() {
			// All 1000 positions map through repos, so the list repeats. The gallery cannot scroll
			// left of position 0.
			return 1000;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(final int pos, View convertView, ViewGroup parent) {
			// Builds and inflates a new cell on every call without reusing convertView.
			RelativeLayout layoutview = new RelativeLayout(ctx);
			
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li;
			li = (LayoutInflater)parent.getContext().getSystemService(inflater);
			li.inflate(R.layout.cocktailsgallerycell, layoutview, true);

			int position = repos(pos);
			
			ImageView imgView = ((ImageView) layoutview.findViewById(R.id.cocktailsimage));

			String filename = mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getImage();

			// A non-empty menu image name replaces the plain image name.
			if (!mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getMenuimage().equals(""))
			{
				filename = mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getMenuimage();
				LogUtils.v("----" + filename);
			}
			
			// Looks up the drawable by name: the lower-cased image title followed by the file
			// name. getIdentifier returns 0 when none matches, which leaves the cell's layout
			// image unchanged.
			int resid = getResources().getIdentifier(getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().toLowerCase() + filename, "", "");

			LogUtils.v(getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().toLowerCase() + filename);
			
			  if (resid != 0)
				  imgView.setImageResource(resid);
			
			 TextView txtView = ((TextView) layoutview.findViewById(R.id.cocktailstitle));
			 String tmpstr = mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getMeasurement();
			 
			 // The cell label reads "name - measurement".
			 txtView.setText(mCheatSheet.getImageTypedCheats().get(0).getCheats().get(position).getName() + " - " + tmpstr);
			
			return layoutview;
		}

	}

	
    /**
     * Bound to the btRecBack view through the xUtils OnClick annotation.
     */
    @OnClick(R.id.btRecBack)
    public void btRecBackClick(View view)
    {
        super.onBackPressed();
    }
}
