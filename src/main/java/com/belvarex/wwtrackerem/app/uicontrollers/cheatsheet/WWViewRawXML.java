/*
 * Shows a raw resource, named by an intent extra, as HTML in a WebView added to the layout, and
 * sets the screen title from a second extra. The raw text is read whole, flattened to one line and
 * run through ordered character-to-entity replacements before loading.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.extutils.IOUtil;

import java.io.IOException;

public class WWViewRawXML extends CheatsheetBaseActivity {

	private boolean initialResume = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewrawxml);

		RelativeLayout scrlView = (RelativeLayout) this.findViewById(R.id.webscroll);

		Intent intent = getIntent();
		int rid = -1;
		// The extra key is the application package name plus ".viewrawxml"; the value is
		// lowercased before the raw lookup.
		String passedraw = intent.getStringExtra(getApplicationContext().getPackageName() + ".viewrawxml");

		if (passedraw != null) {
			// If the extra is missing, rid stays -1; openRawResource then throws
			// NotFoundException, which is caught, and the page loads empty.
			rid = getResources().getIdentifier(passedraw.toLowerCase(), "raw",
					getPackageName());
		}
		WebView html = new WebView(this);

		String rawText = "";
		try {
			rawText = IOUtil.readAsString(this.getResources().openRawResource(rid));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Newlines become spaces, so the whole text is rendered as one line of HTML source.
		rawText = rawText.replace("\n", " ");
		// Apostrophes become a numeric character entity; the following replacements swap specific
		// characters for named HTML entities, applied in this order.
		rawText = rawText.replaceAll("'", "&#39;");
		rawText = rawText.replaceAll("é", "&eacute;");
		rawText = rawText.replaceAll("&amp;#233;", "&eacute;");
		rawText = rawText.replaceAll("º", "&deg;");
		rawText = rawText.replaceAll("°", "&deg;");
		rawText = rawText.replaceAll("“", "&ldquo;");
		rawText = rawText.replaceAll("”", "&rdquo;");
		rawText = rawText.replaceAll("‘", "&lsquo;");
		rawText = rawText.replaceAll("’", "&rsquo;");
		rawText = rawText.replaceAll("ó", "&minus;");
		rawText = rawText.replaceAll("í", "&prime;");
		rawText = rawText.replaceAll("é", "&#233;");


		html.getSettings().setDefaultTextEncodingName("UTF-8");
		html.getSettings().setJavaScriptEnabled(true);
		// The base URL and history URL are null, so the page has no origin to resolve relative
		// links against.
		html.loadDataWithBaseURL(null, rawText, "text/html", "UTF-8", null);

	    scrlView.addView(html);
	    // The title comes from an extra keyed by the package name plus ".viewrawxmltitle", and is
	    // applied only after the WebView has been added.
	    initActivity(intent.getStringExtra(getApplicationContext().getPackageName() + ".viewrawxmltitle"));
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
