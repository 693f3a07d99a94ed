/*
 * Static helpers for the app's network and data layer. Most of the code pulls elements out of XML
 * by plain string search rather than a parser: getXMLElement finds an element's span, getXMLValue
 * takes its inner text, and the parse* methods chain the two to fill unit and weight objects. The
 * rest formats numbers, dates and durations, builds HTTP headers and the user-agent string, reads
 * storage sizes, and holds XML request templates that callers fill with String.format. The only
 * shared mutable state is SHORTROUND, the cached authorization header and the public template
 * fields.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;

import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.extutils.Base64;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/*
  General utilities used throughout the app.
 */

public class Utils {

    public static final int APP_ID = 91;
    /**
     * The element text is fixed when the class loads, from the constant APP_ID.
     */
    public static final String APP_ID_XML = "<AppID>" + APP_ID + "</AppID>";
    private static final String DESC_XML = "<Description>Android Application</Description>";
    private static final String APP_DESC = "Android Application";
    private static final String VERSIONS_DESC_XML = "<VersionDescription>Android Application</VersionDescription>";
    private static final String VERSION_DESC = "Android Basics App";
	
    private static final int ROUND_PRECISION = 1;
    /**
     * The locale is read once when the class loads, so MizarApp.getInstance() must already work at
     * that point. This single DecimalFormat is shared by every caller, and DecimalFormat is not
     * synchronized.
     */
    public static final DecimalFormat SHORTROUND = (DecimalFormat) NumberFormat.getNumberInstance(LocaleUtils.getLocale(MizarApp.getInstance()));
    
    private Utils() {}
    
    static {
    	// Static initializers run in textual order, so the pattern is applied before any call to
    	// shortRound. With "#.#", 3.14f formats as "3.1" and 3.0f as "3", because the optional
    	// digit drops a trailing zero; the decimal separator follows the locale.
    	SHORTROUND.applyPattern("#.#");
    }
    
    public static String shortRound(float d) {
    	return SHORTROUND.format(d);
    }

    public static String shortRound(double d) {
        // Narrows to float first, so the value is rounded at float precision before it is
        // formatted.
        return shortRound(new Double(d).floatValue());
    }
    
    public static float roundDecimal(float d) {
        return (float)roundDecimal((double)d);
    }

    /**
     * Rounds to one decimal place. new BigDecimal(d) keeps the exact binary value, so 2.25, which
     * is exact, rounds half-even to 2.2, while 2.35, which is stored as slightly more than 2.35,
     * rounds to 2.4.
     */
    public static double roundDecimal(double d) {
        // BigDecimal cannot represent infinities or NaN and throws on them, so these cases return
        // 0. Double.equals treats NaN as equal to NaN, unlike ==.
        if (d == Double.POSITIVE_INFINITY || d == Double.NEGATIVE_INFINITY
                || new Double(d).equals(Double.NaN)) {
            return 0;
        } else {
            BigDecimal bd;
            bd = new BigDecimal(d).setScale(ROUND_PRECISION, RoundingMode.HALF_EVEN);
            return bd.doubleValue();
        }
    }
    /**
     * Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
     */
    public static int WWMathRound(double value)
    {
        //Math.round returns nearest long - need an int, so another cast is necessary
        return (int) Math.round(value);
    }
    /**
     * A null Float throws on unboxing. The float widens to double and goes to the overload above,
     * since there is no float overload.
     */
    public static int WWMathRound(Float value)
    {
        //Math.round returns nearest long - need an int, so another cast is necessary
        return WWMathRound(value.floatValue());
    }
    /**
     * Encode all of the standard characters found in the text
     * The html page being used should have a header that tells the browser which language to use
     */
    public static String encodeUnicode(String inStr) {
        String tmpstr = inStr;


        // The HTML is decoded first, so entities already in the input, and any tags, are resolved
        // before re-encoding. Because of this order, the entities added below are not decoded
        // again.
        tmpstr = Html.fromHtml(tmpstr).toString();

        //quotation marks and apostrophes
        tmpstr = tmpstr.replaceAll("\"", "&quot;");
        // replaceAll takes a regex, but none of the patterns in this method use special
        // characters, so each one matches literally.
        tmpstr = tmpstr.replaceAll("'", "&#39;");

        //accent aigu
        tmpstr = tmpstr.replaceAll("é", "&eacute;");
        // This only matches if the literal sequence is still present after the fromHtml decoding
        // above.
        tmpstr = tmpstr.replaceAll("&amp;#233;", "&eacute;");

        //degree symbols
        tmpstr = tmpstr.replaceAll("º", "&deg;");
        // Like the line above, this only catches the numeric form if fromHtml left it in the text.
        tmpstr = tmpstr.replaceAll("&#186;", "&deg;");
        tmpstr = tmpstr.replaceAll("°", "&deg;");

        //dash symbols
        tmpstr = tmpstr.replaceAll("—", "&mdash;");
        // Every hyphen becomes &minus;, including hyphens inside words or numbers.
        tmpstr = tmpstr.replaceAll("-", "&minus;");

        // Typographic quotes
        tmpstr = tmpstr.replaceAll("“", "&ldquo;");
        tmpstr = tmpstr.replaceAll("”", "&rdquo;");
        tmpstr = tmpstr.replaceAll("‘", "&lsquo;");
        tmpstr = tmpstr.replaceAll("’", "&rsquo;");

        // prime symbols for footheight detection
        tmpstr = tmpstr.replaceAll("′", "&prime;");

        return tmpstr;

    }
    /**
     * Strip all CDATA tags leaving only the text
     */
    public static String stripCDATA(String inStr) {
        // Walks the string from one CDATA opening to the next. Text before each opening is copied,
        // then the section's content up to "]]>", and the search goes on from after the
        // terminator.
        String result = "";
        String bufstr = inStr;
        String remainder = null;
        int inPos = 0;

        inPos = bufstr.indexOf("<![CDATA[");
        while (inPos >= 0) {
            String wrkstr = bufstr.substring(0, inPos);
            // 9 is the length of the opening marker "<![CDATA[".
            remainder = bufstr.substring(inPos + 9);
            //Now remove the end tag
            if (remainder.indexOf("]]>") > 0) {
                //Copy to the CDATA end
                wrkstr = wrkstr + remainder.substring(0, remainder.indexOf("]]>"));
                //Save the remainder
                remainder = remainder.substring(remainder.indexOf("]]>") + 3);
            } else {
                // There is no terminator after the opening here, so three characters are dropped
                // and scanning continues.
                remainder = remainder.substring(3);
            }
            if (wrkstr != null) {
                result = result + wrkstr;
            }
            bufstr = remainder;

            inPos = bufstr.indexOf("<![CDATA[");
        }
        // remainder stays null only when no CDATA opening was found, and then the input is
        // returned unchanged.
        if (remainder == null) {
            result = inStr;
        } else {
            result = result + remainder;
        }

        return result;
    }

    /**
     * Get a complete XML element string from the input string
     */
    public static String getXMLElement(String inStr, String xmlField) {
        // Only the first occurrence is found. The opening must be "<Field>" or "<Field type=", so
        // a longer name such as "<FieldX>" does not match. For example, with
        // "<a><Name>Kg</Name></a>" and "Name", inPos is 3, the closing tag is at 11, outPos is
        // 11+4+3=18, and the result is "<Name>Kg</Name>".
        String result = "";
        int inPos = inStr.indexOf("<" + xmlField + ">");
        if (inPos == -1) {
            inPos = inStr.indexOf("<" + xmlField + " type=");
        }
        int outPos = inStr.indexOf("</" + xmlField + ">") + xmlField.length() + 3;
        // If the closing tag is missing, indexOf gives -1 and outPos becomes xmlField.length()+2.
        // This check rejects that whenever the opening comes later in the string, and the result
        // is then "".
        if (inPos >= 0 && outPos > inPos) {
            result = inStr.substring(inPos, outPos);
        }
        return result;
    }

    /**
     * Given a XML element name (xmlfield), remove the data and tags and return the input string
     */
    public static String cutXMLElement(String inStr, String xmlField) {
        //XML string and element name to search for
        if (inStr == null || inStr.length() == 0) {
        	return inStr;
        }
        // Uses the same bounds as getXMLElement, but removes the span from the string instead of
        // returning it.
        int inPos = inStr.indexOf("<" + xmlField + ">");
        if (inPos == -1) {
            inPos = inStr.indexOf("<" + xmlField + " type=");
        }
        int outPos = inStr.indexOf("</" + xmlField + ">") + xmlField.length() + 3;
        if (inPos >= 0 && outPos > inPos) {
        	inStr = inStr.substring(0, inPos) + inStr.substring(outPos);
        }
        return inStr;
    }

    /**
     * Get the value from the field specified as a long. If nothing can be
     * found then return 0
     */
    public static long getXMLElementLongValue(String inStr, String xmlField) {
		// A missing or empty element gives 0. Non-numeric text makes Long.parseLong throw
		// NumberFormatException.
		String value = getXMLElementValue(inStr, xmlField);
		if (!StringUtils.isEmpty(value)) {
			return Long.parseLong(value);
		}
		return 0;
    }
    
    /**
     * Get the value of an element from the input stream
     */
    public static String getXMLElementValue(final String inStr, String xmlField) {
        //XML string and element name to search for
        String result = "";
        if (inStr == null || inStr.length() == 0) {
        	return result;
        }
        int inPos = inStr.indexOf("<" + xmlField + ">");
        if (inPos == -1) {
            inPos = inStr.indexOf("<" + xmlField + " type=");
        }
        int outPos = inStr.indexOf("</" + xmlField + ">") + xmlField.length() + 3;
        if (inPos >= 0) {
            // The span runs from the opening tag to the end of the first closing tag. Its inner
            // text is then taken from the first '>' to the last "</", so an attribute form such as
            // <Value type="x">5</Value> yields "5".
            String wrkstr = inStr.substring(inPos, outPos);
            inPos = wrkstr.indexOf(">") + 1;
            outPos = wrkstr.lastIndexOf("</");
            if (inPos >= 0) {
                result = wrkstr.substring(inPos, outPos);
            }
        }

        return result;
    }

    /**
     * Get the values of an element from the input string which occur more than once, returned as a String array.
     */
    public static String[] getXMLElementValues(final String inStr, String xmlField, String xmlSubField) {
        //XML string and element name to search for
        List<String> Strings = new ArrayList<String>();

        int inPos = inStr.indexOf("<" + xmlField + ">");
        if (inPos == -1) {
            inPos = inStr.indexOf("<" + xmlField + " type=");
        }
        int outPos = inStr.indexOf("</" + xmlField + ">") + xmlField.length() + 3;
        if (inPos >= 0) {
            // The outer element's inner body is isolated first, so sub-elements are only searched
            // inside it.
            String body = inStr.substring(inPos, outPos);
            inPos = body.indexOf(">") + 1;
            outPos = body.lastIndexOf("</");
            if (inPos >= 0) {
                body = body.substring(inPos, outPos);
                String wrkstr;
                do {
                    wrkstr = getXMLElement(body, xmlSubField);
                    if (!wrkstr.equals("")) {
                        // String.replace removes every identical copy of the found sub-element.
                        // Duplicate sub-elements with the same text therefore produce a single
                        // entry, and the loop moves on because each round shrinks the body.
                        body = body.replace(wrkstr, "");
                        Strings.add(getXMLValue(wrkstr));
                    }
                } while (!wrkstr.equals(""));
            }
        }
        // Returns null, not an empty array, when no sub-element was found.
        if (Strings.size() > 0) {
            String[] result = new String[Strings.size()];
            for (int i = 0; i < Strings.size(); i++) {
                result[i] = Strings.get(i);
            }
            Strings.clear();
            return result;
        } else {
            return null;
        }
    }

    /**
     * Used to extract the Unit element
     */
    public static String getXMLElementUnit(String inStr, String xmlField) {
        String result = "";
        // Matches only the exact attribute form type="Unit". The end position is the first closing
        // tag of that name anywhere in the string.
        int inPos = inStr.indexOf("<" + xmlField + " type=\"Unit\">");
        int outPos = inStr.indexOf("</" + xmlField + ">") + xmlField.length() + 3;
        if (inPos >= 0) {
            result = inStr.substring(inPos, outPos);
        }

        return result;
    }

    /**
     * Used to extract the MassMeasure element
     */
    public static String getXMLElementMassMeasure(String inStr, String xmlField) {
        String result = "";
        // Matches only the exact attribute form type="MassMeasure", using the same end rule as
        // getXMLElementUnit.
        int inPos = inStr.indexOf("<" + xmlField + " type=\"MassMeasure\">");
        int outPos = inStr.indexOf("</" + xmlField + ">") + xmlField.length() + 3;
        if (inPos >= 0) {
            result = inStr.substring(inPos, outPos);
        }

        return result;
    }

    /**
     * Get the string value associated with this element
     */
    public static String getXMLValue(String inStr) {
        String result = "";
        // TextUtils.isEmpty covers null as well as "", and both give "". Otherwise the text
        // between the first '>' and the last "</" is returned, so "<Name>Kg</Name>" gives "Kg".
        if (!TextUtils.isEmpty(inStr)) {
            int inPos = inStr.indexOf(">") + 1;
            int outPos = inStr.lastIndexOf("</");
            result = inStr.substring(inPos, outPos);
        }

        return result;
    }

    /**
     * Parse the element's value in the format "yyyy-MM-dd'T'HH:mm:ss"; returns null if it cannot be parsed
     */
    public static Date getXMLDate(String inStr) {
        Date result = null;
        int inPos = inStr.indexOf(">") + 1;
        int outPos = inStr.lastIndexOf("</");
        String tmpstr = inStr.substring(inPos, outPos);
        // A new formatter is built on each call and uses the default time zone. If the text does
        // not parse, the stack trace is printed and null is returned.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            result = df1.parse(tmpstr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Get the text of the first named element below the given element
     */
    public static String getElementString(Element wrkElement, String nodestr) {
        String retStr = "";
        // getElementsByTagName searches all descendants in document order, so the first match may
        // be nested at any depth.
        Node titleNode = wrkElement.getElementsByTagName(nodestr).item(0);
        if (titleNode != null && titleNode.getFirstChild() != null) {
            NodeList textNodes = titleNode.getChildNodes();
            // Returns the value of the first child node. For a text node that is its text; by the
            // DOM rules, an element child gives null.
            retStr = textNodes.item(0).getNodeValue();
        }
        return retStr;
    }

    //Create and decode strings for URL compatibility
    public static String urlDecode(String inStr) {
        //Translate the URL compatible characters back to normal characters
        inStr = inStr.replace("%22", "\"");
        // Only these five escapes are recognised, and only in uppercase hex form.
        inStr = inStr.replace("%2B", "+");
        inStr = inStr.replace("%3C", "<");
        inStr = inStr.replace("%3E", ">");
        inStr = inStr.replace("%20", " ");

        return inStr;
    }

    public static String urlEncode(String inStr) {
        // The inverse of urlDecode for the same five characters. Other characters, including '%',
        // pass through unchanged.
        inStr = inStr.replace("\"", "%22");
        inStr = inStr.replace("+", "%2B");
        inStr = inStr.replace("<", "%3C");
        inStr = inStr.replace(">", "%3E");
        inStr = inStr.replace(" ", "%20");

        return inStr;
    }

    public static long convertWWTimestampToMillis(String date) {
        long time = 0;
        try {
            // Reads fixed positions of a "yyyy-MM-ddTHH:mm:ss" string in the local time zone. The
            // seconds run from index 17 to the end of the string. Calendar's millisecond field is
            // not reset, so it keeps the current time's milliseconds.
            final Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
            // Calendar months count from zero, hence the -1.
            cal.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7)) - 1);
            cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(8, 10)));
            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(date.substring(11, 13)));
            cal.set(Calendar.MINUTE, Integer.parseInt(date.substring(14, 16)));
            cal.set(Calendar.SECOND, Integer.parseInt(date.substring(17, date.length())));
            // A short string or a non-numeric field throws inside the try, and the result stays 0.
            time = cal.getTimeInMillis();
        } catch (Exception ex) {
            // leave time as 0
        }
        return time;
    }

    public static String convertTimestampToWWTime(long time) {
        String str = "";
        try {
            final Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(time));

            // Builds the same layout that convertWWTimestampToMillis reads, in local time, with
            // month, day, hour, minute and second padded to two digits.
            str = cal.get(Calendar.YEAR) + "-"
                    + padDate(String.valueOf(cal.get(Calendar.MONTH) + 1), 2) + "-"
                    + padDate(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), 2) + "T"
                    + padDate(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)), 2) + ":"
                    + padDate(String.valueOf(cal.get(Calendar.MINUTE)), 2) + ":"
                    + padDate(String.valueOf(cal.get(Calendar.SECOND)), 2);
        } catch (Exception e) {
            // don't write anything
        }

        return str;
    }

    /**
     * Left-pads with zeros, so ("7", 2) gives "07". Strings already at least len long come back
     * unchanged.
     */
    public static String padDate(String str, final int len) {
        while (str.length() < len) {
            str = "0" + str;
        }

        return str;
    }

    public static String convertDurationToTimeString(final String durationString)
    {
        int tmphour;
        int tmpint = 0;

        // A blank string counts as zero minutes. Non-numeric text makes parseInt throw.
        if (!durationString.trim().equals("")) {
            tmpint = Integer.parseInt(durationString);
        }
        tmphour = 0;
        // Splits minutes into hours and minutes: "135" gives 2 hours and 15 minutes, which is
        // "02:15:00". Hours above 99 simply print more digits.
        if (tmpint >= 60) {
            tmphour = tmpint / 60;
            tmpint = tmpint - (tmphour * 60);
        }
        return String.format("%02d:%02d:00",tmphour,tmpint);
    }
    public static String convertTimeToDurationString(String duration)
    {
        int tmp = 0;
        try {
            // Reads "HH:MM" by position, so "02:15" gives 120+15=135. If only the minutes part
            // fails to parse, the hours already added are kept.
            tmp = (Integer.parseInt(duration.substring(0, 2)) * 60);
            tmp += Integer.parseInt(duration.substring(3, 5));
        } catch (Exception ignored){}
        return String.valueOf(tmp);
    }

    public static boolean hasConnectivity(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connManager.getActiveNetworkInfo();

        // All three conditions are required. A network that exists but is not connected counts as
        // offline.
        return (network != null)
                && network.isAvailable()
                && network.isConnected();

    }

    public static boolean isResultXMLAndNotError(String result) {
        // A response is rejected if it is null or empty, contains an "<Error>" element, or
        // contains "DOCTYPE" anywhere.
        return result != null && result.length() != 0 && result.indexOf("<Error>") == -1
                && result.indexOf("DOCTYPE") == -1;
    }

    public static List<BasicNameValuePair> getRequestHeaders() {
        final List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();

        headers.add(new BasicNameValuePair("User-Agent", ""));

        // Built from the default locale, e.g. "fr-FR, en-US"; a US locale gives just "en-US".
        headers.add(new BasicNameValuePair("Accept-Language", getHttpAcceptLanguage()));
        headers.add(new BasicNameValuePair("Cookie", ""));
        headers.add(new BasicNameValuePair("Accept-Encoding", "gzip, deflate"));
        headers.add(new BasicNameValuePair("Referrer", "WW_Mobile_iPhone"));
        headers.add(new BasicNameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        headers.add(new BasicNameValuePair("Connection", "close"));

        return headers;
    }
    
    public static String getHttpAcceptLanguage() {
		final Locale locale = Locale.getDefault();
		final StringBuilder builder = new StringBuilder();

		addLocaleToHttpAcceptLanguage(builder, locale);
		// US English is appended as a second choice unless it is already the default.
		if (!locale.equals(Locale.US)) {
			if (builder.length() > 0) {
				builder.append(", ");
			}

			addLocaleToHttpAcceptLanguage(builder, Locale.US);
		}

		return builder.toString();
    }

    private static void addLocaleToHttpAcceptLanguage(final StringBuilder builder, final Locale locale) {
    	final String language = locale.getLanguage();
    	if (language != null) {
    		builder.append(language);
    		final String country = locale.getCountry();
    		if (country != null) {
    			builder.append("-");
    			builder.append(country);
    		}
    	}
    }

    public static List<BasicNameValuePair> getRequestHeaders(String cookies) {

        final List<BasicNameValuePair> headers = new ArrayList<BasicNameValuePair>();

        headers.add(new BasicNameValuePair("User-Agent", ""));

        // Locale.US.toString() gives "en_US", with an underscore, unlike the hyphenated form built
        // by getHttpAcceptLanguage.
        headers.add(new BasicNameValuePair("Accept-Language", Locale.US.toString()));
        headers.add(new BasicNameValuePair("Cookie", cookies));
        headers.add(new BasicNameValuePair("Accept-Encoding", "gzip, deflate"));
        headers.add(new BasicNameValuePair("Referrer", "WW_Mobile_iPhone"));
        headers.add(new BasicNameValuePair("Content-Type", "application/x-www-form-urlencoded"));
        headers.add(new BasicNameValuePair("Connection", "close"));

        return headers;
    }

    public static String wirelessAuthHeader = null;
    public static final String wirelessAuthUsername = "YOUR_USERNAME";
    public static final String wirelessAuthPassword = "YOUR_PASSWORD";
    private static final String wirelessAuthCredentials = wirelessAuthUsername + ":" + wirelessAuthPassword;

    public static void addAuthorizationHeader(List<BasicNameValuePair> headers) {
        // The Base64 value is computed on first use and cached in the static field for later
        // calls. getBytes uses the platform default charset.
        if (wirelessAuthHeader == null) {
            wirelessAuthHeader = Base64.encodeBytes(wirelessAuthCredentials.getBytes());
        }
        // Appends the header to the caller's list, so calling this twice on one list adds two
        // Authorization entries.
        headers.add(new BasicNameValuePair("Authorization", "Basic " + wirelessAuthHeader));
    }

    /**
     * Generate the user agent string that is needed for the custom user-agent header
     */
    public static String getUserAgent() {
        // Both sizes are formatted by formatSize. External storage counts as 0 when it is not
        // mounted.
        final String intMemorySize = formatSize(getTotalInternalMemorySize());
        final String extMemorySize = formatSize(getTotalExternalMemorySize());

        String userAgent = "Mozilla/5.0 (Android; (OS " + Build.VERSION.RELEASE
               + ") (IM " + intMemorySize + ") (EM " + extMemorySize
               + ") (Build " + Build.DISPLAY + ") (Model " + Build.MODEL
               +")" + "  (Brand " + Build.BRAND + "))"
                + " WW_Mobile_Android/1.0";

        return userAgent;
    }

    public static String formatSize(long size) {
        String suffix = null;

        // Divides by 1024 at most twice, with integer truncation. For example, 5368709120 bytes
        // becomes 5242880 KB, then 5120 MB, which is shown as "5,120MB". Values under 1024 keep no
        // suffix.
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        final StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        // Inserts a comma every three digits from the right, stepping leftward so earlier
        // insertions do not shift the later positions.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) {
            resultBuffer.append(suffix);
        }

        return resultBuffer.toString();
    }

    public static long getAvailableExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Block size and count are held in long variables before they are multiplied, so the
            // product is computed in 64 bits.
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return availableBlocks * blockSize;
        } else {
            return 0;
        }
    }

    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            return totalBlocks * blockSize;
        } else {
            return 0;
        }
    }

    public static boolean externalMemoryAvailable() {
        // Only the mounted state counts; read-only or other states are treated as unavailable.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    @SuppressWarnings("deprecation")
    public static long getAvailableInternalMemorySize() {
        // The same block arithmetic as the external variants, applied to the data partition, which
        // is always queried.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    @SuppressWarnings("deprecation")
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    public static void parseEnergyUnit(EnergyUnit inUnit, String inStr) {
        String tmpstr;
        // Each element is searched in the whole input and the first match wins. Missing numeric
        // elements give "", and parseFloat or parseInt then throws NumberFormatException.
        tmpstr = Utils.getXMLElement(inStr, "Name");
        inUnit.setName(Utils.getXMLValue(tmpstr));
        tmpstr = Utils.getXMLElement(inStr, "Abbreviation");
        inUnit.setAbbreviation(Utils.getXMLValue(tmpstr));
        tmpstr = Utils.getXMLElement(inStr, "Symbol");
        inUnit.setSymbol(Utils.getXMLValue(tmpstr));
        tmpstr = Utils.getXMLElement(inStr, "ConversionFactor");
        inUnit.setConversionFactor(Float.parseFloat(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "MeasureType");
        inUnit.setMeasureType(Integer.parseInt(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "UnitType");
        inUnit.setUnitType(Integer.parseInt(Utils.getXMLValue(tmpstr)));
    }

    public static void parseGoalWeight(GoalWeight inUnit, String inStr) {
        // The type is fixed, whatever the input says. "<Value>" needs an exact opening tag, so it
        // does not match WholeValue or FractionalValue.
        inUnit.setType("MassMeasure");
        String tmpstr;
        tmpstr = Utils.getXMLElement(inStr, "MeasureType");
        inUnit.setMeasureType(Integer.parseInt(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "WholeValue");
        inUnit.setWholeValue(Integer.parseInt(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "Value");
        inUnit.setValue(Float.parseFloat(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "FractionalValue");
        inUnit.setFractionalValue(Float.parseFloat(Utils.getXMLValue(tmpstr)));
    }

    public static void parseWeight(Weight inUnit, String inStr) {
        inUnit.setType("MassMeasure");
        String tmpstr;
        tmpstr = Utils.getXMLElement(inStr, "MeasureType");
        inUnit.setMeasureType(Integer.parseInt(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "WholeValue");
        inUnit.setWholeValue(Integer.parseInt(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "Value");
        inUnit.setValue(Float.parseFloat(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "FractionalValue");
        inUnit.setFractionalValue(Float.parseFloat(Utils.getXMLValue(tmpstr)));
    }

    public static void parseWeightUnit(WeightUnit inUnit, String inStr) {
        String tmpstr;
        // The SubUnit element is cut first so that its own Name, Symbol and similar children
        // cannot be taken for this unit's fields, since each lookup takes the first match.
        if (inStr.indexOf("SubUnit") > 0) { // remove subunit information (if present)
            inStr = Utils.cutXMLElement(inStr, "SubUnit");
        }
        tmpstr = Utils.getXMLElement(inStr, "Name");
        inUnit.setName(Utils.getXMLValue(tmpstr));
        tmpstr = Utils.getXMLElement(inStr, "Abbreviation");
        inUnit.setAbbreviation(Utils.getXMLValue(tmpstr));
        tmpstr = Utils.getXMLElement(inStr, "Symbol");
        inUnit.setSymbol(Utils.getXMLValue(tmpstr));
        tmpstr = Utils.getXMLElement(inStr, "ConversionFactor");
        inUnit.setConversionFactor(Float.parseFloat(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "MeasureType");
        inUnit.setMeasureType(Integer.parseInt(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "UnitType");
        inUnit.setUnitType(Integer.parseInt(Utils.getXMLValue(tmpstr)));
    }

    public static void parseHealthyBMIRange(HealthyBMIRange inUnit, String inStr) {
        String tmpstr;
        tmpstr = Utils.getXMLElement(inStr, "MaxWeight");
        // Fills the objects returned by the getters in place, so HealthyBMIRange must already hold
        // non-null weight objects.
        Utils.parseGoalWeight(inUnit.getMaxWeight(), tmpstr);
        tmpstr = Utils.getXMLElement(inStr, "MinWeight");
        Utils.parseGoalWeight(inUnit.getMinWeight(), tmpstr);
        tmpstr = Utils.getXMLElement(inStr, "MaxAge");
        inUnit.setMaxAge(Integer.parseInt(Utils.getXMLValue(tmpstr)));
        tmpstr = Utils.getXMLElement(inStr, "MinAge");
        inUnit.setMinAge(Integer.parseInt(Utils.getXMLValue(tmpstr)));
    }
    /**
     * A String.format template: the three %s placeholders take the major, minor and build values,
     * in that order.
     */
    public static String VERSIONS_XML = "<Versions><ApplicationVersion type=\"ApplicationVersion\">"
            + APP_ID_XML + "<VersionID>1</VersionID>" + VERSIONS_DESC_XML + "<Major>%s</Major><Minor>%s</Minor>"
            + "<Build>%s</Build>"
            + "<VersionDescription>" + VERSION_DESC + "</VersionDescription>"
            + "</ApplicationVersion></Versions>";

    public static String USERINFO_XML = "";
    public static String CHECKVERSIONS_XML = "";
    /**
     * Concatenated once when the class loads, using the value CHECKVERSIONS_XML holds at that
     * point, which is "". Assigning CHECKVERSIONS_XML later does not change this string.
     */
    public static String VERSION_SOFTWARE_APPLICATION_XML = "<SoftwareApplication>"
            + APP_ID_XML
            + DESC_XML
            + CHECKVERSIONS_XML
            + "</SoftwareApplication>";
    /***** the XML string to use when initially creating an Session *****/

    public static String CLIENT_INFO = "<ClientInfo type=\"SoftwareApplication\">"
            + APP_ID_XML
            + "<Versions><ApplicationVersion type=\"ApplicationVersion\">"
            + "<Major>%s</Major><Minor>%s</Minor><Build/>"
            + "</ApplicationVersion></Versions></ClientInfo>";

    /**
     * A String.format template with one %s for the specification value.
     */
    public static String SAVE_DEVICE_INFO="<Device><ID>30</ID><DESCRIPTION/>"
            +"<Specifications><DeviceSpecification type=\"DeviceSpecification\"><ID>1001</ID>"
            +"<Value>%s</Value></DeviceSpecification></Specifications></Device>";

}
