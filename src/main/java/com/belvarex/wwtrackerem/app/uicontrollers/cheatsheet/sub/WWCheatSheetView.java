/*
 * Shows one cheat sheet, picked by index from DataCheatSheets, with a background image and
 * decorations, a horizontal gallery of optional cheats, and rows of typed-choice buttons that open
 * a shared selection dialog. Every contributor's points sit in selectedHashMap, and setPoints sums
 * them into txtPoints and pointsvalue, which both add-to-tracker paths pass to startQuickAdd.
 * Tapping a gallery cell flips its GalleryCell flag: turning it on drops one animated ImageView
 * per XYTheta onto viewlayout, and turning it off animates those views away and removes them.
 * onCreate must set the screen-class flags before any image is placed, because setTypedImage and
 * setTypedImagePosition branch on them.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.sub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.LocaleUtils;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.AlignLeftGallery;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.CheatsheetBaseActivity;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.DataCheatSheets;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheat;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheatSheet;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheatType;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWCheatXYTheta;
import com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet.WWViewRawXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class WWCheatSheetView extends CheatsheetBaseActivity {

	/**
	 * Parsed from the inherited data string in onCreate and used as the DataCheatSheets index; it
	 * stays -1 until then.
	 */
	private int selectedcheatsheet=-1;

	private WWCheatSheet mCheatSheet;

	private AlignLeftGallery gallery;

	private RelativeLayout viewlayout;
	TranslateAnimation viewlayoutAnimation;
	private TextView txtPoints;

	/**
	 * Maps each contributor to whole points: the sheet title holds the base points, gallery cheats
	 * are keyed by name and typed choices by cheat type. A new choice of the same type replaces
	 * the old one, and two gallery cheats with the same name share one entry.
	 */
	private HashMap<String, Integer> selectedHashMap;
	/**
	 * Holds the total sent to the tracker. onCreate sets it directly to the base points; after
	 * that only the end of setPoints' first animation updates it.
	 */
	int pointsvalue=0;

	private static final  String PASTA = "Pasta";

	private List<ImageView> TypedImages = null;
	private List<TextView> TypedTexts = null;
	private List<ImageView> TypedButtons = null;
	/**
	 * Stays null until a typed button is tapped; each tap points it at that button's label before
	 * the dialog opens.
	 */
	private TextView activeTypedText = null;

	/**
	 * Set from raw pixel sizes in onCreate, and more than one flag can be true; for example
	 * 1080x1920 sets both TABLET and XXHDPI. The order of checks in setTypedImage and
	 * setTypedImagePosition decides which one applies.
	 */
	boolean HVGA=false;
	boolean TABLET=false;
	boolean XXHDPI=false;
	boolean XHDPI=false;

	/**
	 * Each arrow steps the gallery selection by one position in its direction.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
			case R.id.rightarrow:
				if (gallery.getSelectedItemPosition()<gallery.getCount())
				{
					gallery.setSelection(gallery.getSelectedItemPosition()+1);
				}
				break;
			case R.id.leftarrow:
				if (gallery.getSelectedItemPosition()>0)
				{
					gallery.setSelection(gallery.getSelectedItemPosition()-1);
				}
				break;
			}
		}
	};

	CheatSheetSelectDialog cheatSheetSelectDialog ;

	AdapterView.OnItemSelectedListener onGalleryItemSelected = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The arrows hide near the ends: the left one shows from position 2 on, and the right
			// one up to size-3. With 6 cheats, for example, the right arrow shows for positions 0
			// to 3.
			setVisible(R.id.leftarrow, position>=2);
			setVisible(R.id.rightarrow, position<=mCheatSheet.getCheats().size()-3);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	ImageView wrkImg;

	/**
	 * Toggles a cheat on or off: it updates the cell highlight and the points map, then adds or
	 * tosses away the overlay images for that cheat.
	 */
	AdapterView.OnItemClickListener onGalleryItemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(android.widget.AdapterView parent,
								View v, int pos, long id)
		{
			ImageView imgView = (ImageView) v.findViewById(R.id.cheatimg);

			// gallerycells holds one entry per cheat in getCheats order and is filled in onCreate
			// before the adapter is set, so pos indexes both lists alike.
			if (gallerycells.get(pos).isSelected()) {
				gallerycells.get(pos).setSelected(false);
				imgView.setBackgroundResource(R.drawable.gallerycellbox);

				for (int i = 0; i < gallerycells.get(pos).getImages().size(); i ++) {
					final ImageView wrkImg=gallerycells.get(pos).getImages().get(i);
					Animation tossoff = AnimationUtils.loadAnimation(WWCheatSheetView.this, R.anim.plateoffcheat);
					// Staggers the toss-off so each image starts 200 ms after the one before it;
					// the third image, for example, starts at 400 ms.
					tossoff.setStartOffset(i*200);
					tossoff.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							// The image is hidden at once, and its removal is posted so it leaves
							// viewlayout after this animation callback has returned.
							wrkImg.setVisibility(View.INVISIBLE);
							gallery.post(new Runnable() {
								public void run() {
									WWCheatSheetView.this.runOnUiThread(new Runnable() {
										public void run() {
											viewlayout.removeView(wrkImg);
										}
									});
								}
							});
						}
					});
					wrkImg.startAnimation(tossoff);
				}

				// The list is cleared straight away; each listener still holds its own final
				// wrkImg, so the pending removals still find their views.
				gallerycells.get(pos).getImages().clear();
				String tmpstr = mCheatSheet.getCheats().get(pos).getPoints();
				if (tmpstr.indexOf(".")!=-1)
				{
					tmpstr=tmpstr.substring(0, tmpstr.indexOf("."));

				}
				// Removing by name also drops the entry of any other selected cheat with the same
				// name.
				if (selectedHashMap.containsKey(mCheatSheet.getCheats().get(pos).getName()))
				{
					selectedHashMap.remove(mCheatSheet.getCheats().get(pos).getName());

				}
				setPoints();
			}
			else {
				gallerycells.get(pos).setSelected(true);
				imgView.setBackgroundResource(R.drawable.gallerycellboxon);

				// Points strings are cut at the first dot before parsing, so "2.5" becomes 2. A
				// string such as ".5" becomes empty, and parseInt then throws.
				String tmpstr = mCheatSheet.getCheats().get(pos).getPoints();
				if (tmpstr.indexOf(".")!=-1)
				{
					tmpstr=tmpstr.substring(0, tmpstr.indexOf("."));
				}
				selectedHashMap.put(mCheatSheet.getCheats().get(pos).getName(), Integer.parseInt(tmpstr));
				setPoints();

				// When both are set, a non-empty Image (with spaces stripped) wins over Menuimage
				// here, the reverse of the choice made in CheatsAdp.getView.
				String filename="";
				if (!mCheatSheet.getCheats().get(pos).getMenuimage().equals("")) {
					filename = mCheatSheet.getCheats().get(pos).getMenuimage();
				}
				if (!mCheatSheet.getCheats().get(pos).getImage().equals("")) {
					filename = mCheatSheet.getCheats().get(pos).getImage().replace(" ", "");
				}

				// Adds one overlay per XYTheta position and records each in the cell's image list,
				// so deselecting can animate and remove exactly these views.
				List<WWCheatXYTheta> XYThetas = mCheatSheet.getCheats().get(pos).getXYThetas();
				for (int i = 0; i<XYThetas.size();i++ ) {
					final ImageView wrkImg = new ImageView(WWCheatSheetView.this);
					if(LocaleUtils.isNetherlands(WWCheatSheetView.this))
					{
						// Under the Netherlands locale, spaces are also stripped from the image
						// title; otherwise only the Image part of the filename was stripped above.
						setTypedImage(wrkImg, getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().replace(" ","").toLowerCase() + filename);
					}else {
						setTypedImage(wrkImg, getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().toLowerCase() + filename);
					}
					gallerycells.get(pos).getImages().add(wrkImg);
					RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(

							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT

					);

					// adjust is true, so no parent-align rules are added and the margins alone
					// place the image from viewlayout's top-left corner.
					setTypedImagePosition(param1, XYThetas.get(i), true);

					// The random value in [0,7) is clamped to [1,6] and truncated, so 0.4 and 1.9
					// both give 1 and keep plateoncheatone, while 6.8 gives 6. Variant one
					// therefore comes up about 2 times in 7, and each of the others about 1 in 7.
					Random rand = new Random();
					Double bump = rand.nextDouble() * 7;
					if (bump > 6) {
						bump = (double) 6;
					}
					if (bump < 1) {
						bump = (double) 1;
					}

					Animation plateon = AnimationUtils.loadAnimation(WWCheatSheetView.this, R.anim.plateoncheatone);
					switch (bump.intValue()) {
						case 2:
							plateon = AnimationUtils.loadAnimation(WWCheatSheetView.this, R.anim.plateoncheattwo);
							break;
						case 3:
							plateon = AnimationUtils.loadAnimation(WWCheatSheetView.this, R.anim.plateoncheatthree);
							break;
						case 4:
							plateon = AnimationUtils.loadAnimation(WWCheatSheetView.this, R.anim.plateoncheatfour);
							break;
						case 5:
							plateon = AnimationUtils.loadAnimation(WWCheatSheetView.this, R.anim.plateoncheatfive);
							break;
						case 6:
							plateon = AnimationUtils.loadAnimation(WWCheatSheetView.this, R.anim.plateoncheatsix);
							break;
					}
					wrkImg.startAnimation(plateon);
					viewlayout.addView(wrkImg, param1);
				}
			}
		}
	};

	/**
	 * Parallel to mCheatSheet.getCheats(): the entry at index i holds the selection state and live
	 * overlay views of cheat i.
	 */
	private List<GalleryCell> gallerycells = null;

	int count = 0;
	int index = 0;

	/**
	 * A message whose arg1 is 1 fakes a fling across the gallery. It runs from 20 px right of the
	 * gallery's left edge and 100 px below its top to a point 500 px further right, at velocity 75
	 * in x.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 1:
				{
					int start_x = gallery.getLeft() + 20;
					int start_y = gallery.getTop() + 100;
					int end_x = start_x + 500;
					int end_y = start_y;
					MotionEvent event1 = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, start_x, start_y, 0);
					MotionEvent event2 = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, end_x, end_y, 0);
					gallery.onFling(event1, event2, 75f, 0f);
					LogUtils.e("gallery.onFling");
					break;
				}
			default:
				break;
			}
		}
	};

	/**
	 * Builds a new cell on each call without reusing convertView, and reports the position as both
	 * the item and the id.
	 */
	public class CheatsAdp extends BaseAdapter {

		int GalItemBg;
		Context ctx ;

		public CheatsAdp(Context c) {
			ctx = c;
		}

		public int getCount() {
			return mCheatSheet.getCheats().size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layoutview = new RelativeLayout(ctx);

			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(R.layout.cheatsheetgallerycell, layoutview, true);
			ImageView imgView = (ImageView)layoutview.findViewById(R.id.cheatimg);
			// The highlight is read back from GalleryCell, so rebuilt views keep the selected
			// look.
			if (gallerycells.get(position).isSelected()) {
				imgView.setBackgroundResource(R.drawable.gallerycellboxon);
			}
			else {
				imgView.setBackgroundResource(R.drawable.gallerycellbox);
			}


			TextView txtView = (TextView)layoutview.findViewById(R.id.cheattxt);
			String foodName = mCheatSheet.getCheats().get(position).getName();
			// Names over 15 characters are rewrapped, and words are joined without spaces. A
			// newline goes before any word once the running length plus the word reaches 15, and
			// that length counts earlier lines too. So "Grilled chicken breast strips" becomes
			// "Grilledchicken", "breast" and "strips" on three lines.
			if (foodName.length()>15){
				String arr[] = foodName.split(" ");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < arr.length ; i++) {
					if (sb.length()+arr[i].length()<15){
						sb.append(arr[i]);
					}else{
						sb.append("\n");
						sb.append(arr[i]);
					}
				}
				foodName=sb.toString();
			}
			txtView.setTextSize(14);
			// The unit goes on a second line of the name label, which is why the separate unit
			// view is hidden below.
			txtView.setText( foodName+ "\n"+mCheatSheet.getCheats().get(position).getUnit());

			TextView unit = (TextView)layoutview.findViewById(R.id.cheatunit);
			unit.setVisibility(View.GONE);


			// Here a non-empty Menuimage wins over Image. Outside the Netherlands locale, spaces
			// are stripped from the filename when the id is built.
			String filename = mCheatSheet.getCheats().get(position).getImage();
			if (!mCheatSheet.getCheats().get(position).getMenuimage().equals("")) {
				filename = mCheatSheet.getCheats().get(position).getMenuimage();
			}

			int resid = 0;
			if(LocaleUtils.isNetherlands(ctx)) {
				resid = getResources().getIdentifier(ctx.getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().replace(" ", "").toLowerCase() + filename, "", "");
			}else {
				resid = getResources().getIdentifier(ctx.getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().toLowerCase() + filename.replace(" ", ""), "", "");
			}
            // An id of 0 means no drawable matched that name, and the cell keeps whatever the
            // inflated layout shows.
            if (resid!=0)
            {
                imgView.setImageBitmap(readBitMap(WWCheatSheetView.this,resid));
            }
			return layoutview;
		}
	}



	private class GalleryCell
	{
		private boolean selected=false;

		private List<ImageView> images = null;

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setImages(List<ImageView> images) {
			this.images = images;
		}

		public List<ImageView> getImages() {
			return images;
		}

		public GalleryCell() {
			this.setImages(new ArrayList<ImageView>());
		}
	}

	/**
	 * Retitles the item at index 1 with the sheet's title, so this relies on the order of items in
	 * the menuchtsht resource.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menuchtsht, menu);
		String title =mCheatSheet.getTitle();
		MenuItem mi = menu.getItem(1);
		mi.setTitle(String.format( getString(R.string.menu_cheatsheet_about), title));
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Names the tracker entry from the sheet title plus the cheat_sheets string and uses the
	 * current pointsvalue. That value can lag a very recent selection until the coin animation's
	 * first half ends.
	 */
	@Override
	public void doAddToTracker() {
		super.doAddToTracker();

		foodItemEdit.foodName = mCheatSheet.getTitle() + " " +  getResources().getString(R.string.cheat_sheets);
		foodItemEdit.type = Constants.Food_Type.CHEAT_SHEET.getDBValue();
		foodItemEdit.point = pointsvalue;

		startQuickAdd(foodItemEdit);
	}

	/**
	 * The add item repeats doAddToTracker's steps without calling super.doAddToTracker. The info
	 * item opens WWViewRawXML with the "<imageTitle>_info" name and title as package-prefixed
	 * extras, under request code 222. Both paths still fall through to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() ==  R.id.menu_addtotracker) {
			foodItemEdit.foodName = mCheatSheet.getTitle() + " " +  getResources().getString(R.string.cheat_sheets);
			foodItemEdit.type = Constants.Food_Type.CHEAT_SHEET.getDBValue();
			foodItemEdit.point = pointsvalue;

			startQuickAdd(foodItemEdit);
		}
		else if (item.getItemId()==R.id.menu_infochtsht)
		{
			Intent intent = new Intent(getApplicationContext(), WWViewRawXML.class);
			intent.putExtra(getApplicationContext().getPackageName() + ".viewrawxml", mCheatSheet.getImageTitle() + "_info");
			intent.putExtra(getApplicationContext().getPackageName() + ".viewrawxmltitle", mCheatSheet.getImageTitle());
			startActivityForResult(intent, 222);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel: 80 dp at density 1.5 gives 120.5,
	 * which becomes 120, and at density 2.0 gives 160.
	 */
	public int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheatsheetview);

		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getSystemService(inflater);

        final LinearLayout layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);
        final LinearLayout layout_header = (LinearLayout) findViewById(R.id.layout_top_header);

		final ImageView trckr_bck = (ImageView) findViewById(R.id.trckr_bck);
		final ImageView smpl_bck = (ImageView) findViewById(R.id.smpl_bck);

        // Express mode swaps in the express header and shows the smpl_bck back button in place of
        // trckr_bck.
        if (Constants.isExpress){
            layout_header_express.setVisibility(View.VISIBLE);
            layout_header.setVisibility(View.GONE);

			trckr_bck.setVisibility(View.GONE);
			smpl_bck.setVisibility(View.VISIBLE);
        }



		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);


		  // HVGA holds only for an exact 320x480 screen, in either orientation.
		  if ((metrics.heightPixels==480) && (metrics.widthPixels==320))
		   {
			  HVGA=true;
		  }
		  if ((metrics.heightPixels==320) && (metrics.widthPixels==480))
		   {
			  HVGA=true;
		  }

		// TABLET holds when the shorter side is at least 600 px, so a 720x1280 phone also counts.
		if ((metrics.heightPixels>=metrics.widthPixels)&&(metrics.widthPixels>=600))
		{
			TABLET=true;
		}
		if ((metrics.widthPixels>=metrics.heightPixels)&&(metrics.heightPixels>=600))
		{
			TABLET=true;
		}

		// The two ranges overlap: a 1080-wide screen between 1700 and 1719 px tall sets both
		// XXHDPI and XHDPI, and the code checks XXHDPI first.
		if ((metrics.heightPixels>=1700)&&(metrics.widthPixels>=1080))
		{
			XXHDPI=true;
		}
		if ((metrics.heightPixels>=1180)&&(metrics.heightPixels<1720)&&(metrics.widthPixels>=720))
		{
			XHDPI=true;
		}
findViewById(R.id.leftarrow).setOnClickListener(clickListener);
findViewById(R.id.rightarrow).setOnClickListener(clickListener);
		findViewById(R.id.btn_showinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), WWViewRawXML.class);
				intent.putExtra(getApplicationContext().getPackageName() + ".viewrawxml", mCheatSheet.getImageTitle() + "_info");
				intent.putExtra(getApplicationContext().getPackageName() + ".viewrawxmltitle", mCheatSheet.getImageTitle());
				startActivityForResult(intent, 222);
			}
		});
		// data comes from the base activity and must be a valid integer index into
		// DataCheatSheets, or parseInt or get will throw here.
		selectedcheatsheet = Integer.parseInt(data);
		mCheatSheet = DataCheatSheets.get(selectedcheatsheet);

		initActivity(mCheatSheet.getTitle());

		LogUtils.v("cheatsheet type :" + mCheatSheet.getType());
		// Records a UI event through the application object: one event for type 1, one for type 3,
		// and a third for every other type.
		if(mCheatSheet.getType() == 1) {
			((MizarApp) getApplication()).trackUIEvent("act_track_cheat_sheet_pizza");
		} else if(mCheatSheet.getType() == 3) {
			((MizarApp) getApplication()).trackUIEvent("act_track_cheat_sheet_pasta");
		} else {
			((MizarApp) getApplication()).trackUIEvent("act_track_cheat_sheet_salad");
		}

		TypedImages = new ArrayList<ImageView>();
		TypedButtons = new ArrayList<ImageView>();
		TypedTexts = new ArrayList<TextView>();

		// One GalleryCell per cheat, created before the gallery adapter is set at the end of
		// onCreate.
		gallerycells = new ArrayList<GalleryCell>();
		selectedHashMap = new HashMap<String, Integer>();

		for (int i = 0 ;i<mCheatSheet.getCheats().size();i++)
		{
			gallerycells.add(new GalleryCell());
		}

		viewlayout = (RelativeLayout)findViewById(R.id.cheatslayout);
		// Type 3 sheets get a negative top padding of 80 dp, which pulls the layout's content up;
		// the dialog callback later sets or clears this padding.
		if (mCheatSheet.getType() == 3) {
			viewlayout.setPadding(0,-dip2px(getApplicationContext(), 80),0,0);
		}

		wrkImg = (ImageView)findViewById(R.id.chtshtimgback);

        int resid=0;
        if(LocaleUtils.isNetherlands(this)) {
			resid = getResources().getIdentifier(getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().replace(" ", "").toLowerCase() + mCheatSheet.getImage(), "", "");
		}else {
			resid = getResources().getIdentifier(getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().toLowerCase() + mCheatSheet.getImage().replace(" ", ""), "", "");
		}

		/**
		 * dynamicly set the height  of the img cheat sheet
		 */
		DisplayMetrics dm = new DisplayMetrics();
		// The background is stretched with FIT_XY to the full screen width, below the gallery and
		// pinned to the bottom. XHDPI screens redo this with a 40 px top margin in place of 20.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		RelativeLayout.LayoutParams layout_description = new RelativeLayout.LayoutParams(
				width,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout_description.setMargins(0,20, 0, 0); //(left, top, right, bottom)
		layout_description.addRule (RelativeLayout.BELOW, R.id.chtshtgallery);
		layout_description.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		wrkImg.setLayoutParams(layout_description);
		wrkImg.setScaleType(ImageView.ScaleType.FIT_XY);

		if (XHDPI) {
			RelativeLayout.LayoutParams layout_description1 = new RelativeLayout.LayoutParams(
					width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout_description1.setMargins(0, 40, 0, 0); //(left, top, right, bottom)
			layout_description1.addRule(RelativeLayout.BELOW, R.id.chtshtgallery);
			layout_description1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			wrkImg.setLayoutParams(layout_description1);
			wrkImg.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		wrkImg.setImageBitmap(readBitMap(this,resid));

		txtPoints = (TextView)findViewById(R.id.pointsText);

		// The sheet's own points are the base entry, keyed by title. pointsvalue is set directly
		// because setPoints only updates it when its animation ends.
		String tmpstr = mCheatSheet.getPoints();
		if (tmpstr.indexOf(".")!=-1)
		{
			tmpstr=tmpstr.substring(0, tmpstr.indexOf("."));
		}

		selectedHashMap.put(mCheatSheet.getTitle(), Integer.parseInt(tmpstr));
		setPoints();
		pointsvalue = Integer.parseInt(tmpstr);


		// Each background image is placed once per XYTheta. A view can have only one parent, so
		// every position after the first gets a new ImageView; addView would otherwise throw.
		for (int j=0;j<mCheatSheet.getBackgrounds().size();j++)
		{
			ImageView tmpImg = new ImageView(this);
			int rid=0;
          if(LocaleUtils.isNetherlands(this)) {
			   rid = getResources().getIdentifier(getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().toLowerCase().replace(" ","") + mCheatSheet.getBackgrounds().get(j).getImage(), "", "");
		   }else {
			   rid = getResources().getIdentifier(getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().toLowerCase() + mCheatSheet.getBackgrounds().get(j).getImage().replace(" ",""), "", "");
		   }
        	if (rid!=0)
        	{
        		tmpImg.setScaleType(ImageView.ScaleType.FIT_END);
        		tmpImg.setImageBitmap(readBitMap(this,rid));
        	}
        	for (int i = 0 ;i<mCheatSheet.getBackgrounds().get(j).getXYThetas().size();i++)
        	{
        		String left = mCheatSheet.getBackgrounds().get(j).getXYThetas().get(i).getX();
        		if (left.indexOf(".")!=-1)
        		{
        			left=left.substring(0, left.indexOf(".") );
        		}
        		String top = mCheatSheet.getBackgrounds().get(j).getXYThetas().get(i).getY();
        		if (top.indexOf(".")!=-1)
        		{
        			top=top.substring(0, top.indexOf(".") );
        		}


        		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(
        			    RelativeLayout.LayoutParams.FILL_PARENT,
        			    RelativeLayout.LayoutParams.FILL_PARENT
        			);
				// Raw margins get fixed offsets except on HVGA: +10/+160 on tablets and +10/+110
				// on other screens. X "12.7" and Y "40" on a phone, for example, give left 22 and
				// top 150.
				param1.leftMargin=Integer.parseInt(left);
				param1.topMargin=Integer.parseInt(top);
				if(!HVGA)
				{
					if(TABLET)
					{
						param1.leftMargin=param1.leftMargin+10;
						param1.topMargin=param1.topMargin+160;
					}
					else
					{
						param1.leftMargin=param1.leftMargin+10;
						param1.topMargin=param1.topMargin+110;
					}
				}
				param1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				param1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				if (tmpImg.getParent() != null)
				{
					tmpImg = new ImageView(this);
					if (rid!=0)
					{
						tmpImg.setScaleType(ImageView.ScaleType.FIT_END);
						tmpImg.setImageBitmap(readBitMap(this,rid));
					}
				}
				viewlayout.addView(tmpImg,param1);
        	}
        }


        // In the Spain, Sweden and Netherlands locales, the last typed-cheat group gets no button
        // when there are more than two groups; 3 groups give 2 buttons, for example. Elsewhere
        // every group gets one.
        int size=mCheatSheet.getTypedCheats().size();
        if (LocaleUtils.isSpain(this) || LocaleUtils.isSweden(this) || LocaleUtils.isNetherlands(this)) {
        	if (size>2)
        	{
        		size=mCheatSheet.getTypedCheats().size()-1;
        	}
        	else
        	{
        		size=mCheatSheet.getTypedCheats().size();
        	}
        }

        // One dialog and one callback serve every typed button; the button tapped last decides,
        // through activeTypedText and the data it loaded, what the callback affects.
        cheatSheetSelectDialog = new CheatSheetSelectDialog(this, new CheatSheetSelectDialog.OnDialogListViewItemClick() {
			@Override
			public void onItemClick(WWCheat cheat, int position) {


				LogUtils.v("image:" + cheat.getImage());
				LogUtils.v("points" + cheat.getPoints());
				LogUtils.v("type" + cheat.getType());

				// For the pasta sheet, the main background image is swapped for the chosen cheat's
				// image; no spaces are stripped from that name.
				if (mCheatSheet.getInfotitle().equals(PASTA))
				{
					int rid = getResources().getIdentifier(getPackageName() + ":drawable/" + mCheatSheet.getImageTitle().toLowerCase() + cheat.getImage(), "", "");
					wrkImg.setImageBitmap(readBitMap(mContext,rid));
				}

				String tmpstr = cheat.getPoints();
				if (tmpstr.indexOf(".")!=-1)
				{
					tmpstr=tmpstr.substring(0, tmpstr.indexOf("."));
				}
                // Only the label of the button that opened the dialog gets the chosen name.
                if (activeTypedText != null) {
                    activeTypedText.setText(cheat.getName());
                }
				// Keying by cheat type replaces any earlier choice from the same group, so the
				// total counts one choice per type.
				selectedHashMap.put(cheat.getType(), Integer.parseInt(tmpstr));
				setPoints();
				// On type 3 sheets, the first option keeps the -80 dp top padding and any other
				// option removes it.
				if (mCheatSheet.getType() == 3) {
					if (position == 0) {
						viewlayout.setPadding(0,-dip2px(getApplicationContext(), 80),0,0);
					} else {
						viewlayout.setPadding(0,0,0,0);
					}
				}
			}
		});

        // Each label starts with the name of its group's first cheat, so every group needs at
        // least one cheat or get(0) throws.
        for (int j=0;j<size;j++)
        {

        	  RelativeLayout layoutview = new RelativeLayout(this);

        	  vi.inflate(R.layout.typedcheat, layoutview, true);
        	  final TextView txtButton = (TextView)layoutview.findViewById(R.id.typedcheattxt);
        	  txtButton.setText(mCheatSheet.getTypedCheats().get(j).getCheats().get(0).getName());
        	  TypedTexts.add(txtButton);
          	  ImageView imgButton = (ImageView) layoutview.findViewById(R.id.typedcheatbtn);
          	  TypedButtons.add(imgButton);

          	  LinearLayout lnrlayoutview = null;
          	  // Salad (type 4) buttons go into the ly_salad_azeite row as plain black left-aligned
          	  // text with their own image. Other types go into chtshttypedlayout with the image
          	  // hidden.
          	  if (mCheatSheet.getType() == 4) {
				  lnrlayoutview = (LinearLayout) findViewById(R.id.ly_salad_azeite);
          	  	txtButton.setBackgroundDrawable(null);
          	  	txtButton.setGravity(Gravity.LEFT);
          	  	txtButton.setTextColor(Color.BLACK);
				  txtButton.setTypeface(Typeface.DEFAULT);
				  txtButton.setText(String.format(getResources().getString(R.string.cheatsheetview_choose), getResources().getString(R.string.sc_salada_oil)));
          	  	imgButton.setImageResource(R.drawable.ct_sal_azeite);
          	  } else {
          	  	lnrlayoutview = (LinearLayout) findViewById(R.id.chtshttypedlayout);
				  imgButton.setVisibility(View.GONE);
          	  }
          	  // tag format: "{typed cheat index}{image count}0"
          	  layoutview.setTag("{"+j+"}{"+TypedImages.size()+"}"+0);
          	  // Reads the group index from the first braces of the tag, so "{2}{0}0" selects typed
          	  // group 2.
          	  layoutview.setOnClickListener(new View.OnClickListener() {
          		  @Override
          		  public void onClick(View v) {
          			  String tmpstr;
          			  int typedcheatpos;
          			  String tagger =(String)v.getTag();
          		      tmpstr=tagger.substring(1,tagger.indexOf("}"));
          		      typedcheatpos=Integer.parseInt(tmpstr);
          		      tagger=tagger.substring(tagger.indexOf("}")+1);
          		      tmpstr=tagger.substring(1, tagger.indexOf("}"));
          		      tagger=tagger.substring(tagger.indexOf("}")+1);
          		      WWCheatType TypedCheat = mCheatSheet.getTypedCheats().get(typedcheatpos);
          		      // Set before the dialog opens so that the selection callback renames only
          		      // this label.
          		      activeTypedText = txtButton;
					  List<WWCheat> wrkList = TypedCheat.getCheats();

					  // The shared dialog gets this group's cheats each time, and its title is set
					  // after show.
					  cheatSheetSelectDialog.adapter.setData(wrkList);
					  cheatSheetSelectDialog.show();

					  if (mCheatSheet.getType() == 4) {
						  cheatSheetSelectDialog.setTitle(String.format(getResources().getString(R.string.cheatsheetview_choose), getResources().getString(R.string.sc_salada_oil)));
					  } else {
						  cheatSheetSelectDialog.setTitle(String.format(getString(R.string.cheatsheetview_choose), TypedCheat.getType()));
					  }
          		  }
          	  });

          	  LinearLayout.LayoutParams param1 ;

          	  // Salad buttons keep their natural size; every other button gets layout weight 1.0.
          	  if (mCheatSheet.getType() == 4) {
          		  param1 = new LinearLayout.LayoutParams(
          				  LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
          		  );
          	  } else {
				  param1 = new LinearLayout.LayoutParams(
						  LinearLayout.LayoutParams.MATCH_PARENT,
						  LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			  }
          	  lnrlayoutview.addView(layoutview,param1);
              lnrlayoutview.setVisibility(View.VISIBLE);
        }

          	 // Image-typed groups always go into chtshttypedlayout, and here the tag and listener
          	 // sit on the image button, not on the whole row.
          	 for (int j=0;j<mCheatSheet.getImageTypedCheats().size();j++)
             {
                   LinearLayout lnrlayoutview = (LinearLayout) findViewById(R.id.chtshttypedlayout);
                   RelativeLayout layoutview = new RelativeLayout(this);
             	  vi.inflate(R.layout.typedimageselect, layoutview, true);
             	  final TextView txtButton = (TextView)layoutview.findViewById(R.id.typedcheattxt);
             	  txtButton.setText(mCheatSheet.getImageTypedCheats().get(j).getCheats().get(0).getName());
             	  TypedTexts.add(txtButton);
               	  ImageView imgButton = (ImageView) layoutview.findViewById(R.id.typedcheatbtn);
               	  TypedButtons.add(imgButton);
               	  imgButton.setTag("{"+j+"}{"+TypedImages.size()+"}"+0);
               	  imgButton.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                         	  String tmpstr;
                         	  int typedcheatpos;
                         	  String tagger =(String)v.getTag();
               			      tmpstr=tagger.substring(1,tagger.indexOf("}"));
               			      typedcheatpos=Integer.parseInt(tmpstr);
               			      tagger=tagger.substring(tagger.indexOf("}")+1);
               			      tmpstr=tagger.substring(1, tagger.indexOf("}"));
               			      tagger=tagger.substring(tagger.indexOf("}")+1);
               			      WWCheatType TypedCheat = mCheatSheet.getImageTypedCheats().get(typedcheatpos);
               			      activeTypedText = txtButton;
							  List<WWCheat> wrkList = TypedCheat.getCheats();
					  cheatSheetSelectDialog.adapter.setData(wrkList);
					  cheatSheetSelectDialog.show();
					  cheatSheetSelectDialog.setTitle(String.format(getString(R.string.cheatsheetview_choose), TypedCheat.getType()));
                       }
                   });

               	  LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                 			   LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                 			   );
                 			   	lnrlayoutview.addView(layoutview,param1);
                                lnrlayoutview.setVisibility(View.VISIBLE);
             }

        // Raises the coin and points text above their earlier-added siblings.
        ImageView coinImg = (ImageView)findViewById(R.id.pointsCoin);
        coinImg.bringToFront();
        txtPoints.bringToFront();

        // The adapter is attached only now, after gallerycells and the points map exist, because
        // getView and the click listener both read them.
        gallery = (AlignLeftGallery) findViewById(R.id.chtshtgallery);

		gallery.setAdapter(new CheatsAdp(this));
        gallery.setSelection(1);
        gallery.setOnItemClickListener(onGalleryItemClick);
        gallery.setOnItemSelectedListener(onGalleryItemSelected);

        forceJingleTopGallery();
	}

	/**
	 * Nudges the gallery right twice and back left twice with delayed key events.
	 */
	private void forceJingleTopGallery() {
		// Runs on the main thread: right at 1.0 s after the call, right again at 1.5 s, then left
		// at 2.0 s and left at 2.5 s. The message codes only start each delay; the handlers ignore
		// them.
		new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
				gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
						gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
						new Handler() {
							@Override
							public void handleMessage(Message msg) {
								gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
								gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
								new Handler()
								{
									@Override
									public void handleMessage(Message msg) {
										gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
										gallery.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
									}
								}.sendEmptyMessageDelayed(KeyEvent.KEYCODE_DPAD_RIGHT, 500);
							}
						}.sendEmptyMessageDelayed(KeyEvent.KEYCODE_DPAD_LEFT, 500);
					}
				}.sendEmptyMessageDelayed(11, 500);
			}
		}.sendEmptyMessageDelayed(10, 1000);
	}

	/**
	 * Plays the coin's squaretoline animation, and when it ends plays linetosquare and recomputes
	 * the total. txtPoints and pointsvalue therefore update only after the first half finishes. An
	 * empty map gives 0.
	 */
	private void setPoints()
	{
		RelativeLayout pointcoinlayout = (RelativeLayout)findViewById(R.id.pointcoinlayout);
		Animation coinflip = AnimationUtils.loadAnimation(this, R.anim.squaretoline);
		coinflip.setAnimationListener(new Animation.AnimationListener() {


    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation _animation)
					{
						RelativeLayout pointcoinlayout = (RelativeLayout)findViewById(R.id.pointcoinlayout);
						Animation coinflip = AnimationUtils.loadAnimation(WWCheatSheetView.this, R.anim.linetosquare);
						pointcoinlayout.startAnimation(coinflip);

		// Sums every entry: base, gallery and typed points. Two gallery cheats of 2 each on a base
		// of 5, for example, give 9.
		int value =0;
		for (String strKey : selectedHashMap.keySet() )
		{
								value =value + selectedHashMap.get(strKey);
						}
		pointsvalue=value;
		txtPoints.setText(""+value);
					}
				});

		pointcoinlayout.startAnimation(coinflip);
	}


	/**
	 * Resolves a full "package:drawable/name" string, and the view stays empty when the id is 0.
	 * The bounds-only decode is used only by the HVGA branch. Every other branch shows a copy
	 * scaled by 1.2, so 100x80 becomes 120x96.
	 */
	private void setTypedImage(ImageView inView, String resourceIdent)
	{
		int rid = getResources().getIdentifier(resourceIdent, "", "");
		if (rid!=0)
		{
			BitmapFactory.Options bmpOpt = new BitmapFactory.Options();
			bmpOpt.inJustDecodeBounds=true;
			  BitmapFactory.decodeResource(getResources(), rid, bmpOpt);
			  if (XXHDPI) {
				  Bitmap sampleImg = BitmapFactory.decodeResource(getResources(), rid);
				  Matrix matrix = new Matrix();
				  matrix.postScale(1.2f, 1.2f);
				  Bitmap resizedBitmap = Bitmap.createBitmap(sampleImg, 0, 0, sampleImg.getWidth(), sampleImg.getHeight(), matrix, true);
				  inView.setImageBitmap(resizedBitmap);
			  } else if (XHDPI) {
				  Bitmap sampleImg = BitmapFactory.decodeResource(getResources(), rid);
				  Matrix matrix = new Matrix();
				  matrix.postScale(1.2f, 1.2f);
				  Bitmap resizedBitmap = Bitmap.createBitmap(sampleImg, 0, 0, sampleImg.getWidth(), sampleImg.getHeight(), matrix, true);
				  inView.setImageBitmap(resizedBitmap);
			  }
			  else if(HVGA) {
					Matrix matrix= new Matrix();
					matrix.setScale(1f, 1f);
					// The two translations cancel out around a scale of 1, so HVGA shows the
					// bitmap at its own size in MATRIX mode.
					matrix.preTranslate(-bmpOpt.outWidth/2f , -bmpOpt.outHeight/2f );
					matrix.postTranslate( bmpOpt.outWidth/2f , bmpOpt.outHeight/2f );
					inView.setImageMatrix(matrix);
					inView.setImageBitmap(readBitMap(this,rid));
					inView.setScaleType(ImageView.ScaleType.MATRIX);
			  }
			  else if (TABLET) {
				  Bitmap sampleImg = BitmapFactory.decodeResource(getResources(), rid);
				  Matrix matrix = new Matrix();
				  matrix.postScale(1.2f, 1.2f);
				  Bitmap resizedBitmap = Bitmap.createBitmap(sampleImg, 0, 0, sampleImg.getWidth(), sampleImg.getHeight(), matrix, true);
				  inView.setImageBitmap(resizedBitmap);
			  } else {

				  Bitmap sampleImg = BitmapFactory.decodeResource(getResources(), rid);
				  Matrix matrix = new Matrix();
				  matrix.postScale(1.2f, 1.2f);
				  Bitmap resizedBitmap = Bitmap.createBitmap(sampleImg, 0, 0, sampleImg.getWidth(), sampleImg.getHeight(), matrix, true);
				  inView.setImageBitmap(resizedBitmap);
			  }
		}
	}

	/**
	 * Cuts the coordinates at the dot, then scales by screen class, checked in this order: HVGA
	 * top*1.1; XXHDPI left*2.2+170 and top*4.6+200; XHDPI left*1.8+70 and top*2.5+160; TABLET
	 * left*1.5+40 and top*2.2+120; otherwise left*1.5+10 and top*2.2+30. On XHDPI, X "20.9" and Y
	 * "15" give left 106 and top 197.
	 */
	private void setTypedImagePosition(RelativeLayout.LayoutParams inLay, WWCheatXYTheta XYTheta, boolean adjust){
		String left = XYTheta.getX();
		if (left.indexOf(".")!=-1)
		{
			left=left.substring(0, left.indexOf(".") );
		}
		String top = XYTheta.getY();
		if (top.indexOf(".")!=-1)
		{
			top=top.substring(0, top.indexOf(".") );
		}
		inLay.leftMargin=Integer.parseInt(left);
		inLay.topMargin=Integer.parseInt(top);
		  if(HVGA)
		  {
			  Double tmpDbl = (inLay.topMargin * 1.1);
			  inLay.topMargin=tmpDbl.intValue();
		  }
		  else
			  if (XXHDPI)
			  {
				  Double tmpDbl = inLay.leftMargin*2.2;
				 inLay.leftMargin= tmpDbl.intValue()+170;
				 tmpDbl = inLay.topMargin*4.6;
				 inLay.topMargin= tmpDbl.intValue()+200;
			  }
			  else
				  if (XHDPI)
				  {
					  Double tmpDbl = inLay.leftMargin*1.8;
					  inLay.leftMargin= tmpDbl.intValue()+70;
					  tmpDbl = inLay.topMargin*2.5;
					  inLay.topMargin= tmpDbl.intValue()+160;
				  }
				  else
		  if(TABLET)
		  {
			  Double tmpDbl = inLay.leftMargin*1.5;
			 inLay.leftMargin= tmpDbl.intValue()+40;
			 tmpDbl = inLay.topMargin*2.2;
			 inLay.topMargin= tmpDbl.intValue()+120;
		  }
		  else
		  {
			  Double tmpDbl = inLay.leftMargin*1.5;
			 inLay.leftMargin= tmpDbl.intValue()+10;
			 tmpDbl = inLay.topMargin*2.2;
			 inLay.topMargin= tmpDbl.intValue()+30;
		  }
		// Only adjust=false adds the parent-align rules, and the call in this file passes true.
		if (!adjust) {
			inLay.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			inLay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}

	}

	/**
	 * INVISIBLE rather than GONE keeps the arrow's space, so hiding it does not shift the layout.
	 */
	protected void setVisible(int viewId, boolean visible) {
		findViewById(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Sends one right-key press to the gallery on every resume, including the first one after
	 * onCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();

		gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}
	@OnClick(R.id.smpl_bck)
	public void btRecBackClick(View view){
		super.onBackPressed();
	}
}
