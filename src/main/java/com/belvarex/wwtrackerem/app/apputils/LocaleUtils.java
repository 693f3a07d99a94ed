/*
 * Reads and changes the locale of a Context's resources and builds formats that depend on it. Each
 * country check compares the configuration locale for equality with a fixed Locale, so language
 * and country must both match: nl_BE is not NETHERLANDS. Date formats come from localized pattern
 * strings in resources, and getHttpAcceptLanguage builds a header value from the default locale
 * with en-US added as fallback. Every format getter returns a new object.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleUtils {
  /**
   * Fixed locales for countries that java.util.Locale has no constants for.
   */
  public static final Locale AUSTRALIA = new Locale("en", "AU");
  public static final Locale NETHERLANDS = new Locale("nl", "NL");
  public static final Locale SPAIN = new Locale("es", "ES");
  public static final Locale SWEDEN = new Locale("sv", "SE");
  public static final Locale FRENCHBELGIUM = new Locale("fr", "BE");
  public static final Locale FLEMISHBELGIUM = new Locale("nl", "BE");

  /**
   * contains on this list uses Locale.equals, so only the exact nl_NL, es_ES and sv_SE locales
   * match.
   */
  private static final List<Locale> SUPER_FLUX_LOCALES = Arrays.asList(
      NETHERLANDS,
      SPAIN,
      SWEDEN);

  public static Locale getLocale(Context context) {
    return context.getResources().getConfiguration().locale;
  }

  /**
   * setDefault changes the process-wide default read by getHttpAcceptLanguage and new formatters,
   * while updateConfiguration makes getLocale on this context return the new locale.
   */
  public static void setLocale(Context context, Locale locale) {
    Locale.setDefault(locale);
    final Resources resources = context.getResources();
    final Configuration config = resources.getConfiguration();
    config.locale = locale;
    resources.updateConfiguration(config, resources.getDisplayMetrics());
  }

  public static boolean isFrenchCanada(Context context) {
    return Locale.CANADA_FRENCH.equals(getLocale(context));
  }

  public static boolean isGermany(Context context) {
    return Locale.GERMANY.equals(getLocale(context));
  }

  public static boolean isFrance(Context context) {
    return Locale.FRANCE.equals(getLocale(context));
  }
  
  public static boolean isNetherlands(Context context) {
	    return NETHERLANDS.equals(getLocale(context));
  }
  
  public static boolean isSweden(Context context) {
	    return SWEDEN.equals(getLocale(context));
  }

  public static boolean isSpain(Context context) {
    return SPAIN.equals(getLocale(context));
  }
  
  public static boolean isFlemishBelgium(Context context) {
	  return FLEMISHBELGIUM.equals(getLocale(context));
  }
  
  public static boolean isFrenchBelgium(Context context) {
	  return FRENCHBELGIUM.equals(getLocale(context));
  }

  public static SimpleDateFormat getLongDateFormat(Context context) {
  	// e.g."MMMM d, yyyy" or "d MMMM, yyyy"
  	return new SimpleDateFormat(context.getString(R.string.i18n_longDateFormat));
  }
  
  /**
   * A new SimpleDateFormat on each call means callers never share one, which matters because
   * SimpleDateFormat is not thread-safe.
   */
  public static SimpleDateFormat getShortDateFormat(Context context) {
	  return new SimpleDateFormat(context.getString(R.string.i18n_shortDateFormat));
  }
  
  public static SimpleDateFormat getSuperLongDateFormat(Context context) {
	  return new SimpleDateFormat(context.getString(R.string.i18n_superLongDateFormat));
  }
  

  public static SimpleDateFormat getWeekOfDateFormat(Context context) {
  	// e.g. "MMM d" or "d MMM"
  	return new SimpleDateFormat(context.getString(R.string.i18n_weekof));
  }

  public static SimpleDateFormat getDateFormat(Context context) {
  	// e.g. "MM/dd/yyyy" or "dd-MM-yyyy"
  	return new SimpleDateFormat(context.getString(R.string.i18n_dateFormat));
  }

  public static SimpleDateFormat getDotDateFormat(Context context) {
  	// e.g. "dd-MM-yyyy"
  	return new SimpleDateFormat(context.getString(R.string.i18n_dotDateFormat));
  }

  /**
   * Example: default fr_CA gives "fr-CA, en-US", while default en_US gives just "en-US".
   */
  public static String getHttpAcceptLanguage() {
    Locale locale = Locale.getDefault();
    StringBuilder builder = new StringBuilder();
    addLocaleToHttpAcceptLanguage(builder, locale);
    if (!locale.equals(Locale.US)) {
      // The length check avoids a leading comma when the first locale added nothing.
      if (builder.length() > 0) {
        builder.append(", ");
      }
      addLocaleToHttpAcceptLanguage(builder, Locale.US);
    }
    return builder.toString();
  }
  
  /**
   * checks if locale used for "superflux" countries like Netherlands Spain or Sweden 
   * 
   * @param context
   * @return true if its one of the superflux countries.
   */
  public static boolean isSuperFluxLocale(Context context) {
	  return SUPER_FLUX_LOCALES.contains(getLocale(context));
  }

  private static void addLocaleToHttpAcceptLanguage(StringBuilder builder, Locale locale) {
    final String language = locale.getLanguage();
    if (language != null) {
      builder.append(language);
      final String country = locale.getCountry();
      // A locale with no country, such as Locale("de"), adds just "de".
      if (country != null && country.length() > 0) {
        builder.append("-").append(country);
      }
    }
  }

  /**
   * Uses the application instance, for callers that have no Context.
   */
  public static char getDecimalSeparator() {
		return getDecimalSeparator(MizarApp.getInstance());
  }

	  
  public static char getDecimalSeparator(final Context context) {
		// Example: a German or French locale gives ',' and en_US gives '.'.
		return new DecimalFormatSymbols(getLocale(context)).getDecimalSeparator();
  }
  
  public static char getMinusSign(final Context context) {
	  return new DecimalFormatSymbols(getLocale(context)).getMinusSign();
  }
	
  /**
   * One decimal place in the default locale, e.g. 12.345 gives "12.3" and 5 gives "5.0".
   */
  public static NumberFormat getShortNumberFormat() { return new DecimalFormat("##0.0"); }
}
