/*
 * Builds the cheat sheet menu screen. On each resume it reloads every sheet named in the
 * subscriber string array from its raw XML resource, then inflates one clickable row per sheet
 * into the list layout. LoadCheatSheets turns each document's first cheatsheet element into a
 * WWCheatSheet and files every ingredient element into backgrounds, plain cheats, type-grouped
 * cheats or typeimage-grouped cheats. Each row's tag packs a target class name and the sheet
 * index, and the click handler unpacks both to open that class through loadNextForResult. In
 * express mode onCreate swaps the header layouts and back images.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.Utils;
import com.belvarex.wwtrackerem.app.shareddataset.Constants;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WWCheatSheets extends CheatsheetBaseActivity {

	/**
	 * Container for the sheet rows; it is looked up again and emptied on every resume before rows
	 * are re-added.
	 */
	private LinearLayout lstlayout; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheatsheets);
		
		initActivity(getString(R.string.cheatsheets_title));
		
		// The right-hand bar image from the base activity is not used on this screen.
		super.getBarRightImg().setVisibility(View.GONE);


        LinearLayout layout_header_express = (LinearLayout) findViewById(R.id.layout_top_header_express);

        LinearLayout layout_header = (LinearLayout) findViewById(R.id.layout_top_header);
        ImageView trckr_bck=(ImageView) findViewById(R.id.trckr_bck);
        ImageView smpl_bck=(ImageView) findViewById(R.id.smpl_bck);
        // Express mode shows the express header instead of the standard one and swaps which back
        // image is visible; otherwise the layout's defaults stay.
        if (Constants.isExpress) {
            layout_header_express.setVisibility(View.VISIBLE);
            layout_header.setVisibility(View.GONE);
            trckr_bck.setVisibility(View.GONE);
            smpl_bck.setVisibility(View.VISIBLE);
        }



	}
	
	@Override
	public void onResume() {
		
		LayoutInflater vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);         
		
		
		// Clearing first keeps repeated resumes from appending the same sheets twice, because
		// LoadCheatSheets only adds.
		DataCheatSheets.clear();
		
		LoadCheatSheets();
		
		lstlayout = (LinearLayout) findViewById(R.id.listlayout);
		// Drops rows built by an earlier resume so the list matches the freshly loaded data.
		lstlayout.removeAllViews();
		
		for(int i = 0; i < DataCheatSheets.size(); i++){		
			//Populate the cheat sheet list
			RelativeLayout layoutview = new RelativeLayout(this);
			
		    vi.inflate(R.layout.wwcheatsheets_item, layoutview, true); 
		    
		    // Only the last row hides its divider line, so no separator trails the list.
		    if(i == DataCheatSheets.size() - 1)
		    	(layoutview.findViewById(R.id.line)).setVisibility(View.GONE);
		    
		    TextView wrkText = (TextView)layoutview.findViewById(R.id.listtext);
		    wrkText.setText(DataCheatSheets.getTitle(i));
		    
		    
		    ImageView wrkImg = (ImageView)layoutview.findViewById(R.id.listicon);
		    // The drawable is resolved by name at runtime; getIdentifier returns 0 when no such
		    // drawable exists.
		    int resid = getResources().getIdentifier(this.getPackageName() + ":drawable/"+DataCheatSheets.getIcon(i), "", "");
			wrkImg.setImageResource(resid);
		    
		    // Tag format: "{className}index"
		    layoutview.setTag("{" + DataCheatSheets.getClassName(i) + "}"+i);
		    // Reads everything it needs from the clicked view's tag rather than capturing the loop
		    // index.
		    layoutview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					try {
						
						String tmpstr;
						tmpstr=(String)view.getTag();
						Class<?> nextClass;
						// The class name is the text between the leading brace and the first
						// closing brace, e.g. tag "{com.example.Foo}3" gives "com.example.Foo".
						nextClass = Class.forName(tmpstr.substring(1, tmpstr.indexOf("}")));
						
						tmpstr=(String)view.getTag();
						
						// Everything after the first closing brace is the sheet index as a string,
						// "3" in the example above.
						tmpstr = tmpstr.substring(tmpstr.indexOf("}")+1);
						
						
						// Opens the row's class with request code 13, passing the index string as
						// an extra keyed by the package name plus ".checksheet".
						loadNextForResult(nextClass, 13, "serial", foodItemEdit, WWCheatSheets.this.getPackageName() + ".checksheet", tmpstr );
						
						
						
					} catch (ClassNotFoundException e) {
						// An unknown class name is only logged, so the click has no visible
						// effect.
						e.printStackTrace();
					}
					
					
				}
			});
		    
		    
			lstlayout.addView(layoutview);
						
		}
		
		
		TextView foodDate = (TextView) 	this.findViewById(R.id.bottext);
		foodDate.setVisibility(View.INVISIBLE); 
		
		
		// The base onResume runs only after the list has been rebuilt.
		super.onResume();
		
	}
	
	/**
	 * Loads one WWCheatSheet per raw resource named in R.array.CheatSheets_subscriber, in array
	 * order, appending each to DataCheatSheets.
	 */
	void LoadCheatSheets()
	{
		String[] AvailableCheatSheets = getResources().getStringArray(R.array.CheatSheets_subscriber);
		boolean isVisible=true;
		for(int i = 0; i < AvailableCheatSheets.length; i++)
		{
			if(!isVisible)	
				continue;			
				
			
			WWCheatSheet cheatsheet = null;
			
			InputStream in;
			// Each array entry is a raw resource name, resolved to an id by name.
			int resid = getResources().getIdentifier(this.getPackageName() + ":raw/"+AvailableCheatSheets[i], "", "");
			
			in= getResources().openRawResource(resid);
		
		try {
			Document doc = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			
			try {
	            DocumentBuilder db  = dbf.newDocumentBuilder();
	            doc = db.parse(in);
	        } catch (ParserConfigurationException pce) {
	            pce.printStackTrace();
	        } catch (SAXException se) {
	            se.printStackTrace();
	        }
			
			// Normalizing merges adjacent text nodes so element text reads as one string.
			doc.getDocumentElement ().normalize();
			
			NodeList cheatsheetNodes = doc.getElementsByTagName("cheatsheet");
			
			
			// Only the first cheatsheet element of a document is read.
			Node cheatsheetnode = cheatsheetNodes.item(0);			
			Element cheatsheetElement = (Element) cheatsheetnode;
			
			String title = Utils.getElementString(cheatsheetElement, "title").trim();
			// The title in the XML is a string resource name; it is replaced here by that
			// resource's localized text.
			int titleStringId = 	mContext.getResources().getIdentifier(title, "string",
							mContext.getPackageName());
			title=getResources().getString(titleStringId);
			String infotitle = Utils.getElementString(cheatsheetElement, "info-title").trim();
			String imageTitle =  infotitle;
			String image =  Utils.getElementString(cheatsheetElement, "image").trim();
			String points =  Utils.getElementString(cheatsheetElement, "points").trim();
			// The type text is not trimmed and must parse as an integer.
			int cheatsheetType = Integer.valueOf(Utils.getElementString(cheatsheetElement, "type"));
			
			
			String classname = "";
			// Optional fields keep their empty default when Utils.getElementString throws a
			// RuntimeException.
			try { classname = Utils.getElementString(cheatsheetElement, "classname").trim(); }
				catch (RuntimeException rte) {}
			
			String icon = "";
			try { 
				// Cutting at the first dot means "icon.v2.png" becomes "icon", not "icon.v2".
				icon = Utils.getElementString(cheatsheetElement, "icon").trim();
				
				//Strip any file extension from the icon name.
				if( icon.indexOf(".") != -1 ) 
					icon = icon.substring(0, icon.indexOf(".") );
				
			}
				catch (RuntimeException rte) {}
			
			cheatsheet = new WWCheatSheet(title, infotitle,  image, points ,classname,cheatsheetType, imageTitle);
			
			cheatsheet.setIcon(icon);
			
			//Parse the ingredients
			
			NodeList itemNodes = doc.getElementsByTagName("ingredient");
			// The search is over the whole document, so ingredient elements at any depth are
			// collected in document order.
			for (int i1 = 0; i1 < itemNodes.getLength() ; i1 ++ ) { 
				Node itemNode = itemNodes.item(i1);
	            if (itemNode.getNodeType() == Node.ELEMENT_NODE) {  
	            	Element itemElement = (Element) itemNode;
	            	
	            	// The name is lowercased with spaces removed and looked up as a string
	            	// resource, e.g. "Brown Rice" gives sc_name_brownrice; if lookup fails the
	            	// normalized name is kept.
	            	String name = Utils.getElementString(itemElement, "name").replace(" ","").toLowerCase();
	            	int nameStringId = 	mContext.getResources().getIdentifier("sc_name_"+name, "string",
							mContext.getPackageName());
	            	try{name=getResources().getString(nameStringId);}catch(Exception e){}
	            	
	            	// The image variable is shared with the sheet-level field, so it is reset here
	            	// for each ingredient.
	            	image = "";
	            	try{ 
	            		image = Utils.getElementString(itemElement, "image").trim();
	            		
	            		//Strip any file extension from the image name.
	    				if( image.indexOf(".") != -1 ) 
	    					image = image.substring(0, image.indexOf(".") );
	            		
	            	}
	            		catch (RuntimeException rte) {}
	            	
	            	String altimage="";
	            	try{
	            		altimage = Utils.getElementString(itemElement, "alt-image").trim();
	            		
	            		if( altimage.indexOf(".") != -1 ) 
	            			altimage = altimage.substring(0, altimage.indexOf(".") );
	            	}
	            		catch (RuntimeException rte) {}
	            	
	            	String type = "";
	            	try { type = Utils.getElementString(itemElement, "type").trim();}
	            		catch (RuntimeException rte) {}
	            	
	            	String typeimage = "";
	            	try { typeimage = Utils.getElementString(itemElement, "typeimage").trim();}
	        			catch (RuntimeException rte) {}
	            	
	            	String menuimage = "";
	            	try{ 
	            		menuimage = Utils.getElementString(itemElement, "menu-image").trim();
	        			//Strip any file extension from the menu image name.
	        			if( menuimage.indexOf(".") != -1 ) 
	        				menuimage = menuimage.substring(0, menuimage.indexOf(".") );
	        			
	        		}
	        			catch (RuntimeException rte) {}
	            	
	            	String measurement = "";
	            	// Unlike the other fields, the measurement text is not trimmed.
	            	try { measurement = Utils.getElementString(itemElement, "measurement"); }
	        			catch (RuntimeException rte) {}
	            	
	            	String endinfo = "";
	            	try { endinfo = Utils.getElementString(itemElement, "end-info").trim(); }
	        			catch (RuntimeException rte) {}
	            	
	            	// The sheet-level points variable is reused; the sheet was already built with
	            	// its own value.
	            	points = Utils.getElementString(itemElement, "points").trim();
	            	
	            	// Without an image element, the normalized name doubles as the image name,
	            	// e.g. "brownrice".
	            	if(image.equals("")){
	            		image = Utils.getElementString(itemElement, "name").replace(" ","").toLowerCase();
	            	}
	            	
	            	String unit = Utils.getElementString(itemElement, "unit").trim();
	            	
	            	WWCheat wrkCheat = new WWCheat(name, image,altimage, menuimage, points, type, typeimage, measurement, endinfo, unit);
	            	
	            	// Each transform child yields an x, y and theta entry; DOM getAttribute
	            	// returns an empty string for a missing attribute.
	            	NodeList xformNodes = itemElement.getElementsByTagName("transform");
	            	
	            	for (int k = 0; k < xformNodes.getLength() ; k ++ ) {
	            		Node xformNode = xformNodes.item(k);
	    	            if (xformNode.getNodeType() == Node.ELEMENT_NODE) {  
	    	            	Element xformElement = (Element) xformNode;
	    	            	WWCheatXYTheta wrkXYTheta = new WWCheatXYTheta();
	    	            	wrkXYTheta.setX( xformElement.getAttribute( "x"));
	    	            	wrkXYTheta.setY( xformElement.getAttribute( "y"));
	    	            	wrkXYTheta.setTheta( xformElement.getAttribute( "theta"));
	    	            	wrkCheat.getXYThetas().add(wrkXYTheta);
	    	            }
	            	}
	           
	            	
	            	// Background takes precedence; otherwise no type and no typeimage means a
	            	// plain cheat, a non-empty type groups by type, and a typeimage alone groups
	            	// by typeimage.
	            	if( type.equals("Background")){
	            		cheatsheet.getBackgrounds().add(wrkCheat);
	            	}
	            	else{
		            	if( type.equals("") &&  typeimage.equals("") ){
		            		cheatsheet.getCheats().add(wrkCheat);
		            	} else if(!type.equals("")){
		            		cheatsheet.getTypedCheats().addCheat(type, wrkCheat);
		            	} else if( !wrkCheat.getTypeimage().equals("") ){
		            		
		            		cheatsheet.getImageTypedCheats().addCheat(typeimage, wrkCheat);
		            	}
	            	}
	            }
			}
		
		} catch (IOException e) {
			// An IOException is only logged; the add below still runs with whatever the sheet
			// variable holds, null if the failure came before construction.
			e.printStackTrace();
			
			}
		DataCheatSheets.add(cheatsheet);
		
		}
	}

	/**
	 * Bound to the back button through the xUtils OnClick annotation.
	 */
	@OnClick(R.id.btBack)
	public void btRecBackClick(View v) { 
	  super.onBackPressed();
	} 
}
