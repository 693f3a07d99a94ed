/*
 * Reads and writes app settings kept in two Android SharedPreferences files, one for each nested
 * class. MainSet uses "main_setting" for session values such as the user name, an encrypted server
 * token, message-center fields, version and guide-page flags, and free-form keyed strings.
 * PersonalInfo uses "personal_info_setting" for profile, tracking and reminder values. Nearly
 * every method opens its file by name, then either reads one key with a fixed default or writes
 * one key and commits it. Most methods hold a static lock owned by their nested class, so each
 * file is guarded on its own, and only among threads of one process.
 */
package com.belvarex.wwtrackerem.app.shareddataset;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.util.LogUtils;
import com.belvarex.wwtrackerem.app.extutils.SimpleCrypto;
import com.belvarex.wwtrackerem.app.shareddataset.Constants.Switcher;

import java.util.Date;

/**
 * Holds no state of its own apart from TAG. Callers reach every value through the nested
 * CommonSettingProvider.MainSet or CommonSettingProvider.PersonalInfo classes, which never touch
 * each other's file.
 */
public class CommonSettingProvider {
	public static final String TAG = "CommonSettingProvider------->";

	/**
	 * Accessors for the "main_setting" file. Each setter makes a fresh Editor, puts a single key
	 * and commits it, so writing two settings means two separate disk commits with nothing
	 * grouping them.
	 */
	public static final class MainSet {
		/**
		 * The file name behind every MainSet method. Changing it makes all of these accessors read
		 * a different file, and values already saved under the old name would no longer be found.
		 */
		private static final String MAIN_SETTING = "main_setting";
		/**
		 * The monitor for MainSet's synchronized blocks. It orders reads and writes among threads
		 * of this process only. It is separate from the PersonalInfo lock, so work on one file
		 * never waits for the other.
		 */
		private static final Object mLock_Main_Setting = new Object();

		private static final int DEFAULT_USED_DAYS = 0;

		private static final int NoAccessedCode = 0;
		private static final int AccessedCode = 2;

		/**
		 * Empties the whole "main_setting" file in one commit: user name, encrypted token, message
		 * fields, last checked version, guide-page flags and every software_user_ entry.
		 * Afterwards each getter here falls back to its default, for example false from
		 * getExibeMensagem and the epoch instant from getLastCheckedMessage. The profile file is
		 * left alone; PersonalInfo.clearAll handles that one.
		 */
		public static void clearAll(Context context) {
			SharedPreferences appLockListSettings = context
					.getSharedPreferences(MAIN_SETTING,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = appLockListSettings.edit();
			// Editor.clear() removes every key in the file, including any key this class does not
			// define, once the edit is committed.
			edit.clear();
			// commit writes synchronously on the calling thread and returns a success flag. That
			// flag is not used, so the caller never learns whether the write reached disk.
			edit.commit();

		}

		// for user
		public static void setUsername(Context context,
				String user) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("software_user",
						user);
				edit.commit();
			}
		}

		/**
		 * Returns "" when no name was stored or after clearAll, so callers should test for an
		 * empty string rather than null. A null passed to setUsername also reads back as "",
		 * because Android treats putString with null as removing the key.
		 */
		public static String getUsername(Context context) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);			
				return appLockListSettings.getString("software_user",
						"");
			}
		}

		// for message center
		public static void setLastCheckedMessage(Context context,
				Date lastChecked) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putLong("last_checked_message",
						lastChecked.getTime());
				edit.commit();
			}
		}

		/**
		 * Rebuilds a new Date from the stored milliseconds on every call. If the key was never
		 * written, the default 0 gives the Unix epoch instant, which is earlier than any real time
		 * a caller might compare it with.
		 */
		public static Date getLastCheckedMessage(Context context) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				long temp = appLockListSettings.getLong("last_checked_message",
						0);
				// new Date() holds the current time only until setTime replaces it, so the result
				// depends only on the stored value. For example, a stored 1500 gives an instant
				// 1.5 seconds after the epoch.
				Date date = new Date();
				date.setTime(temp);
				return date;
			}
		}

		// for message center

		public static void setUrlMensagem(Context context,
				String urlMensagem) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("url_mensagem",
						urlMensagem);
				edit.commit();
			}
		}

		/**
		 * Returns "" when no URL was ever saved, so an empty result means unset rather than a
		 * failed read.
		 */
		public static String getUrlMensagem(Context context) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				String temp = appLockListSettings.getString("url_mensagem", "");
				return temp;
			}
		}

		/**
		 * Keeps the message text in plain form under "mensagem". Writing again replaces the
		 * earlier text; there is no history.
		 */
		public static void setMensagem(Context context,
				String mensagem) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("mensagem",
						mensagem);
				edit.commit();
			}
		}

		/**
		 * The default "" lets callers treat a missing message the same as a blank one.
		 */
		public static String getMensagem(Context context) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				String temp =appLockListSettings.getString("mensagem",
						"");
				return temp;
			}
		}

		/**
		 * The boxed Boolean is unboxed for putBoolean, so null throws NullPointerException instead
		 * of clearing the flag.
		 */
		public static void setExibeMensagem(Context context,
				Boolean exibeMensagem) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putBoolean("exibe_mensagem", exibeMensagem);
				edit.commit();
			}
		}

		/**
		 * Defaults to false, so a missing key means the message is not shown. The primitive from
		 * getBoolean is autoboxed, so this never returns null.
		 */
		public static Boolean getExibeMensagem(Context context) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				Boolean temp =appLockListSettings.getBoolean("exibe_mensagem",
						false);
				return temp;
			}
		}

		// for token
		public static void setToken(Context context, String token) {
			synchronized (mLock_Main_Setting) {
				String crypto = SimpleCrypto.encrypt(token);
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("server_token", crypto);
				edit.commit();
			}
		}

		/**
		 * Reads without taking the MainSet lock. If "server_token" is missing or empty it returns
		 * "" at once and never calls SimpleCrypto.decrypt. Otherwise it returns the result of
		 * decrypting the stored text.
		 */
		public static String getToken(Context context) {
			SharedPreferences appLockListSettings = context
					.getSharedPreferences(MAIN_SETTING,
							Context.MODE_PRIVATE);
			String result = "";
			// Checking for emptiness first means decrypt is never given the empty default that a
			// missing key produces.
			if (!appLockListSettings.getString("server_token", "").isEmpty()) {
				result = SimpleCrypto.decrypt(appLockListSettings.getString(
						"server_token", ""));
			}
			return result;
		}

		// for checked version
		public static void setLastCheckedVersion(Context context, String ver) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("last_checked_version", ver);
				edit.commit();
			}
		}

		/**
		 * Gives "" before any version has been recorded, which callers can treat as "never
		 * checked".
		 */
		public static String getLastCheckedVersion(Context context) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings
						.getString("last_checked_version", "");
			}
		}

		/**
		 * A general string store: the caller's key gets the prefix "software_user_", so
		 * setValue(ctx, "x", v) writes "software_user_x". Different keys never overwrite each
		 * other, and no fixed key in this class starts with that prefix.
		 */
		public static void setValue(Context context, String key, String value) {
			synchronized (mLock_Main_Setting) {

				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("software_user_" + key,
						value);
				edit.commit();

			}

		}

		/**
		 * Applies the same prefix as setValue to read the value back, and returns "" for a key
		 * never written. Pass the key without its prefix; "software_user_x" would be looked up as
		 * "software_user_software_user_x" and come back empty.
		 */
		public static String getValue(Context context, String key) {
			String result = "";
			System.currentTimeMillis();
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				result = appLockListSettings.getString("software_user_" + key,
						"");
			}
			return result;
		}

		/**
		 * Keeps one flag per page under "guide_page_viewed_" plus the page name; page "home"
		 * becomes "guide_page_viewed_home". Writing false stores an explicit false rather than
		 * removing the key, which reads the same as unset.
		 */
		public static void setGuidePageViewed(Context context, String page,
				boolean viewed) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putBoolean("guide_page_viewed_" + page, viewed);
				edit.commit();
			}
		}

		/**
		 * Any page never marked reads false, so a new page name counts as unseen with no extra
		 * setup.
		 */
		public static boolean isGuidePageViewed(Context context, String page) {
			synchronized (mLock_Main_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(MAIN_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getBoolean("guide_page_viewed_"
						+ page, false);
			}
		}
	}

	/**
	 * Accessors for "personal_info_setting", which holds profile fields, tracking state and
	 * reminder times. It follows the MainSet pattern: one key per method, a fixed default on each
	 * read, one commit per write. Name, email, password, birthday and activation code go through
	 * SimpleCrypto; the other fields are stored as given.
	 */
	public static final class PersonalInfo {
		/**
		 * The file name shared by every PersonalInfo method, including the lastScreen pair that
		 * opens it in multi-process mode. Renaming it would leave all earlier profile data unread.
		 */
		private static final String PERSONAL_INFO_SETTING = "personal_info_setting";
		/**
		 * The single monitor for every synchronized method in this class. It blocks only other
		 * PersonalInfo callers in the same process, never MainSet callers.
		 */
		private static final Object mLock_Personal_Info_Setting = new Object();

		private static final int DEFAULT_USED_DAYS = 0;

		private static final int NoAccessedCode = 0;
		/**
		 * The value 2 serves as getGender's default, so an unset gender reads back as 2.
		 */
		private static final int AccessedCode = 2;

		/**
		 * Removes every key from the profile file under the class lock. Afterwards each getter
		 * returns its default, for example 2 from getGender, 10 from getBreakfastHour, true from
		 * getIsFirstBuild and -1 from getLastTrackingDate.
		 */
		public static void clearAll(Context context) {
			synchronized (mLock_Personal_Info_Setting) {

				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.clear();
				edit.commit();
			}
		}

		/**
		 * Stores the account name as plain text under "last_account_name", unlike the email, which
		 * is encrypted.
		 */
		public static void setAccountName(Context context, String account) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("last_account_name", account);
				edit.commit();
			}
		}

		/**
		 * Reads the flag stored under "BirthdayChange", which defaults to false. Keys are
		 * case-sensitive, so any new accessor must use the same capitalised spelling.
		 */
		public static boolean getBirthdayChangeDPT(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getBoolean("BirthdayChange", false);
			}
		}

		/**
		 * Writes the same "BirthdayChange" flag that getBirthdayChangeDPT reads. It is separate
		 * from the "DPT" and "temp_DPT" integers.
		 */
		public static void setBirthdayChangeDPT(Context context,
				boolean birthdayChange) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putBoolean("BirthdayChange", birthdayChange);
				edit.commit();
			}
		}

		/**
		 * Returns "" when no account name was saved or after clearAll.
		 */
		public static String getAccountName(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getString("last_account_name", "");
			}
		}

		/**
		 * Stores only the output of SimpleCrypto.encrypt under "last_email". getEmail reverses
		 * this with the matching decrypt call.
		 */
		public static void setEmail(Context context, String email) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("last_email", SimpleCrypto.encrypt(email));
				edit.commit();
			}
		}

		/**
		 * Unlike getToken, this calls decrypt even when the key is absent, passing it the default
		 * "". What comes back in that case depends on SimpleCrypto.
		 */
		public static String getEmail(Context context) {
			synchronized (mLock_Personal_Info_Setting) {

				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				String res = SimpleCrypto.decrypt(appLockListSettings.getString(
						"last_email", ""));

				return res;
			}
		}

		/**
		 * The first name is passed through SimpleCrypto.encrypt before storage, in the same way as
		 * the last name, email and password.
		 */
		public static void setFirstName(Context context, String firstname) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("first_name", SimpleCrypto.encrypt(firstname));
				edit.commit();
			}
		}

		/**
		 * Returns the result of decrypting "first_name". The decrypt step runs even when the key
		 * is absent, on the default "".
		 */
		public static String getFirstName(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return SimpleCrypto.decrypt(appLockListSettings.getString(
						"first_name", ""));
			}
		}

		/**
		 * Encrypts the surname on its way into "last_name". That key has nothing to do with
		 * "last_account_name", despite the similar prefix.
		 */
		public static void setLastName(Context context, String lastname) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("last_name", SimpleCrypto.encrypt(lastname));
				edit.commit();
			}
		}

		/**
		 * Like getFirstName, this always calls decrypt, including on the empty default for a
		 * missing key.
		 */
		public static String getLastName(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return SimpleCrypto.decrypt(appLockListSettings.getString(
						"last_name", ""));
			}
		}

		/**
		 * Stores the password under "password" only in encrypted form. getPassword returns
		 * SimpleCrypto.decrypt of that stored text.
		 */
		public static void setPassword(Context context, String password) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("password", SimpleCrypto.encrypt(password));
				edit.commit();
			}
		}

		/**
		 * Reads and decrypts inside the class lock, so a setPassword running at the same time in
		 * this process cannot change the value halfway through the read.
		 */
		public static String getPassword(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return SimpleCrypto.decrypt(appLockListSettings.getString(
						"password", ""));
			}
		}

		/**
		 * The birthday is kept as an encrypted string, not a date type, so any parsing or
		 * formatting is up to the caller, both before storing and after reading.
		 */
		public static void setBirthday(Context context, String birthday) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("birthday", SimpleCrypto.encrypt(birthday));
				edit.commit();
			}
		}

		/**
		 * Gives back the decrypted birthday text. An absent key sends "" to decrypt, as the other
		 * encrypted getters do.
		 */
		public static String getBirthday(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return SimpleCrypto.decrypt(appLockListSettings.getString(
						"birthday", ""));
			}
		}

		/**
		 * Stores the activation code encrypted under "activation_code", so the plain code exists
		 * only in memory.
		 */
		public static void setActivationCode(Context context,
				String activation_code) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("activation_code",
						SimpleCrypto.encrypt(activation_code));
				edit.commit();
			}
		}

		/**
		 * Decrypts "activation_code" on every call; nothing is cached between calls.
		 */
		public static String getActivationCode(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return SimpleCrypto.decrypt(appLockListSettings.getString(
						"activation_code", ""));
			}
		}

		/**
		 * Height is stored as plain text. Its getter defaults to the string "0" rather than "", so
		 * a caller parsing it as a number gets 0 on a fresh install instead of a parse error.
		 */
		public static void setHeight(Context context, String height) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("height", height);
				edit.commit();
			}
		}

		/**
		 * Returns the default "0" when unset, so this getter never yields an empty string for a
		 * missing key.
		 */
		public static String getHeight(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getString("height", "0");
			}
		}

		/**
		 * Weight uses the same string storage as height, and also reads back as "0" when unset.
		 */
		public static void setWeight(Context context, String weight) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("weight", weight);
				edit.commit();
			}
		}

		/**
		 * Same rule as getHeight: a missing key gives "0", which still parses as a number.
		 */
		public static String getWeight(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getString("weight", "0");
			}
		}

		/**
		 * Stores whatever int code the caller passes, with no range check.
		 */
		public static void setGender(Context context, int gender) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("gender", gender);
				edit.commit();
			}
		}

		/**
		 * When no gender was saved this returns AccessedCode, which is 2, rather than 0.
		 */
		public static int getGender(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getInt("gender", AccessedCode);
			}
		}

		/**
		 * The goal weight has its own "goal_weight" key, separate from "weight", so changing one
		 * never changes the other.
		 */
		public static void setGoalWeight(Context context, String weight) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("goal_weight", weight);
				edit.commit();
			}
		}

		/**
		 * Defaults to "0", matching the weight and height getters.
		 */
		public static String getGoalWeight(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getString("goal_weight", "0");
			}
		}

		/**
		 * Writes the integer under "DPT". getBirthdayChangeDPT's flag lives under a separate
		 * boolean key.
		 */
		public static void setDPT(Context context, int dpt) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("DPT", dpt);
				edit.commit();
			}
		}

		/**
		 * Returns 0 for an unset "DPT", which cannot be told apart from an explicit 0.
		 */
		public static int getDPT(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getInt("DPT", 0);
			}
		}

		/**
		 * Uses its own key, "temp_DPT", so writing it never changes "DPT". Both read 0 when unset.
		 */
		public static void setTempDPT(Context context, int dpt) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("temp_DPT", dpt);
				edit.commit();
			}
		}

		/**
		 * An unset "temp_DPT" reads as 0, the same default as getDPT.
		 */
		public static int getTempDPT(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getInt("temp_DPT", 0);
			}
		}

		/**
		 * Age is an int with no bounds check; any value, negatives included, is stored as given.
		 */
		public static void setAge(Context context, int age) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("age", age);
				edit.commit();
			}
		}

		/**
		 * Returns 0 until setAge has committed a value.
		 */
		public static int getAge(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getInt("age", 0);
			}
		}

		/**
		 * Saves the enum by its getValue() code rather than its name, so getSwitchMode can decode
		 * it. A null mode throws NullPointerException at getValue.
		 */
		public static void setSwitchMode(Context context, Switcher mode) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("mode", mode.getValue());
				edit.commit();
			}
		}

		/**
		 * Writes a raw code to the same "mode" key as the Switcher overload, with no range check.
		 * A code other than 1 or 2 is stored as given and later read back as NONE.
		 */
		public static void setSwitchMode(Context context, int mode) {
			synchronized (mLock_Personal_Info_Setting) {

				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("mode", mode);
				edit.commit();
			}
		}

		/**
		 * Decodes the stored int: 1 gives SIMPLE, 2 gives TRACKER, and every other value gives
		 * NONE. For example, a stored 7 returns NONE, and after setSwitchMode(ctx, 2) it returns
		 * TRACKER.
		 */
		public static Switcher getSwitchMode(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				// When the key is missing, NONE's own code is used as the default, so the lookup
				// always has a value to decode.
				int mode = appLockListSettings.getInt("mode",
						Switcher.NONE.getValue());
				Switcher returnMode = Switcher.NONE;
				// The cases are fixed numbers. If Switcher's codes for SIMPLE or TRACKER differ
				// from 1 and 2, this switch must change with them, because setSwitchMode(Switcher)
				// stores getValue().
				switch (mode) {
				case 1:
					returnMode = Switcher.SIMPLE;
					break;
				case 2:
					returnMode = Switcher.TRACKER;
					break;
				default:
					break;
				}
				return returnMode;
			}
		}

		/**
		 * Keeps a previous-mode code under "lastmode", apart from "mode", so the current and last
		 * mode are stored independently. This key has no Switcher overload.
		 */
		public static void setLastSwitchMode(Context context, int mode) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("lastmode", mode);
				edit.commit();
			}
		}

		/**
		 * Decodes "lastmode" with the same 1-to-SIMPLE, 2-to-TRACKER mapping as getSwitchMode.
		 * Both switches must stay in step whenever codes change.
		 */
		public static Switcher getLastSwitchMode(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				int mode = appLockListSettings.getInt("lastmode",
						Switcher.NONE.getValue());
				Switcher returnMode = Switcher.NONE;
				switch (mode) {
				case 1:
					returnMode = Switcher.SIMPLE;
					break;
				case 2:
					returnMode = Switcher.TRACKER;
					break;
				default:
					break;
				}
				return returnMode;
			}
		}

		/**
		 * Stores the weekly point total as an int under "weekly_point". Writing replaces the old
		 * total; nothing is added to it.
		 */
		public static void setWeeklyPoint(Context context, int weeklypoint) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("weekly_point", weeklypoint);
				edit.commit();
			}
		}

		/**
		 * Returns 0 before any total is saved.
		 */
		public static int getWeeklyPoint(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getInt("weekly_point", 0);
			}
		}

		/**
		 * Stores the document under "CPF" as plain text, without the SimpleCrypto step used for
		 * the name and email.
		 */
		public static void setCPF(Context context, String document) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("CPF", document);
				edit.commit();
			}
		}

		/**
		 * Returns "" when no document number was saved.
		 */
		public static String getCPF(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getString("CPF", "");
			}
		}

		/**
		 * State, city, neighbourhood and zip code are each a plain string under their own key, and
		 * each reads back as "" when unset.
		 */
		public static void setStateId(Context context, String state_id) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("state_id", state_id);
				edit.commit();
			}
		}

		/**
		 * The default "" lets callers detect a missing state id without a null check.
		 */
		public static String getStateId(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getString("state_id", "");
			}
		}

		/**
		 * Stored unencrypted under "city_id", separate from the state id.
		 */
		public static void setCityId(Context context, String city_id) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("city_id", city_id);
				edit.commit();
			}
		}

		public static String getCityId(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getString("city_id", "");
			}
		}

		/**
		 * Overwrites the whole neighbourhood text on each call.
		 */
		public static void setNeighborhood(Context context, String neighborhood) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("neighborhood", neighborhood);
				edit.commit();
			}
		}

		public static String getNeighborhood(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getString("neighborhood", "");
			}
		}

		/**
		 * The zip code is kept as a string, so leading zeros and separators are stored exactly as
		 * given.
		 */
		public static void setZipCode(Context context, String zip_code) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("zip_code", zip_code);
				edit.commit();
			}
		}

		public static String getZipCode(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getString("zip_code", "");
			}
		}

		/**
		 * A null argument is ignored and the earlier expiration stays, so this method cannot clear
		 * the value; only clearAll does. A non-null Long is unboxed and stored as a long.
		 */
		public static void setExpirationDate(Context context, Long expirationDate) {
			synchronized (mLock_Personal_Info_Setting) {
				if (expirationDate != null) {
					SharedPreferences appLockListSettings = context
							.getSharedPreferences(PERSONAL_INFO_SETTING,
									Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = appLockListSettings.edit();
					edit.putLong("expiration_date", expirationDate);
					edit.commit();
				}
			}
		}

		/**
		 * Returns 0 when no expiration was saved. The primitive is autoboxed, so the Long is never
		 * null.
		 */
		public static Long getExpirationDate(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getLong("expiration_date", 0);
			}
		}

		/**
		 * Stores the int code under "isMaintance", using that spelling. Any getter must use the
		 * same key.
		 */
		public static void setMaintance(Context context, int isMaintance) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("isMaintance", isMaintance);
				edit.commit();
			}
		}

		/**
		 * The default -1 lets callers tell an unset key apart from a stored 0.
		 */
		public static int getMaintance(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getInt("isMaintance", -1);
			}
		}

		/**
		 * A boolean flag under "isNursing" that defaults to false. setIsLogout writes a different
		 * key even though its parameter has the same name.
		 */
		public static void setIsNursing(Context context, boolean isNursing) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putBoolean("isNursing", isNursing);
				edit.commit();
			}
		}

		/**
		 * Returns false until the flag has been committed as true.
		 */
		public static boolean getIsNursing(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getBoolean("isNursing", false);
			}
		}

		/**
		 * Keeps the full-time flag under its own key, independent of the nursing flag.
		 */
		public static void setIsFullTime(Context context, boolean isFullTime) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putBoolean("isFullTime", isFullTime);
				edit.commit();
			}
		}

		/**
		 * Defaults to false when the flag was never saved.
		 */
		public static boolean getIsFullTime(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getBoolean("isFullTime", false);
			}
		}		
		
		/**
		 * Returns 0 when no sync time was stored, which is earlier than any real time a caller
		 * might compare it with.
		 */
		public static long getLastSyncDate(Context context){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getLong("lastSyncDate", 0);
			}
		}			

		/**
		 * Stores the long as given; no clock conversion happens here.
		 */
		public static void setLastSyncDate(Context context, long time){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putLong("lastSyncDate", time);
				edit.commit();			
			}
		}	

		/**
		 * Clamps negatives: a stored -3 returns 0, a stored 5 returns 5, and a missing key gives
		 * 0. The key is read once for the test and again for the value, and the int is boxed, so
		 * the Integer is never null.
		 */
		public static Integer getTrackDay(Context context){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				int result = appLockListSettings.getInt("trackday", 0) >= 0 ? appLockListSettings.getInt("trackday", 0) : 0;
				return result ;
			}
		}

		/**
		 * The Integer is unboxed for putInt, so null throws NullPointerException. Negative values
		 * are stored as given; only getTrackDay hides them.
		 */
		public static void setTrackDay(Context context, Integer trackday){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("trackday", trackday);
				edit.commit();			
			}
		}
		
		/**
		 * A float read with default 0, so an unset value and a stored 0.0 look the same.
		 */
		public static float getFirstLostWeight(Context context){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getFloat("FirstLostWeight", 0);  
			}
		}

		/**
		 * The Float is unboxed when stored, so a null argument throws NullPointerException before
		 * commit.
		 */
		public static void setFirstLostWeight(Context context, Float firstLostWeight){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putFloat("FirstLostWeight", firstLostWeight);
				edit.commit();			
			}
		}
		
		/**
		 * Returns 0 for an unset "FirstLostWeightWeekDate", the same default as the other date
		 * getters here.
		 */
		public static long getFirstLostWeightWeekDate(Context context){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getLong("FirstLostWeightWeekDate", 0);  
			}
		}
		
		/**
		 * Takes a boxed Long and unboxes it when stored, so null is rejected with
		 * NullPointerException.
		 */
		public static void setFirstLostWeightWeekDate(Context context, Long firstLostWeightWeekDate){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putLong("FirstLostWeightWeekDate", firstLostWeightWeekDate);
				edit.commit();			
			}
		}
		
		/**
		 * Returns the long under "dateOfWeekDate", or 0 when it was never written.
		 */
		public static long getDateOfWeekDate(Context context){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getLong("dateOfWeekDate", 0);  
			}
		}
		
		/**
		 * Like the other Long setters in this class, it does not check for null, so a null
		 * argument throws on unboxing.
		 */
		public static void setDateOfWeekDate(Context context, Long dateOfWeekDate){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putLong("dateOfWeekDate", dateOfWeekDate);
				edit.commit();			
			}
		}
		
		/**
		 * The boxed Long is unboxed by putLong, so null throws NullPointerException rather than
		 * storing a marker.
		 */
		public static void setLastTrackingDate(Context context, Long LastTrackingDate){
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putLong("LastTrackingDate", LastTrackingDate);
				edit.commit();			
			}
		}	
		
		/*could return -1*/
		public static long getLastTrackingDate(Context context){
			// Unlike the other date getters in this class, which default to 0, this one uses -1,
			// so a value before the epoch cannot be told apart from unset.
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getLong("LastTrackingDate", -1);  
			}
		}
        
        /**
         * Stores an int under "pointPriority" with no range check.
         */
        public static void setPointPriority(Context context, int pointPriority){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("pointPriority", pointPriority);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when no priority was stored.
         */
        public static int getPointPriority(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("pointPriority", 0);  
			}
        }  
        
        /**
         * An int setting rather than a boolean, so any int value can be stored and read back.
         */
        public static void setShowOnlyPowerFood(Context context, int showOnlyPowerFood){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("showOnlyPowerFood", showOnlyPowerFood);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 0 until a value is saved.
         */
        public static int getShowOnlyPowerFood(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("showOnlyPowerFood", 0);  
			}
        }
        
        /**
         * Kept as an int under "rememberEmail", which is a separate key from the encrypted
         * "last_email".
         */
        public static void setRememberEmail(Context context, int rememberEmail){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("rememberEmail", rememberEmail);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 before the first write.
         */
        public static int getRememberEmail(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("rememberEmail", 0);  
			}
        }   
        
        /**
         * An int under "rememberLastScreen", separate from the "lastScreen" value written by
         * setLastScreen.
         */
        public static void setRememberLastScreen(Context context, int rememberLastScreen){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("rememberLastScreen", rememberLastScreen);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 0 when unset.
         */
        public static int getRememberLastScreen(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("rememberLastScreen", 0);  
			}
        }         

        /**
         * Stores the language string as given; nothing checks it against a known list.
         */
        public static void setLanguage(Context context, String language){
               synchronized (mLock_Personal_Info_Setting) {
                       SharedPreferences appLockListSettings = context
                                       .getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
                       SharedPreferences.Editor edit = appLockListSettings.edit();
                       edit.putString("language", language);
                       edit.commit();                  
               }
        }
       
        /**
         * Falls back to Constants.Language_Default, not "", so callers always get a usable
         * language string even on a fresh install.
         */
        public static String getLanguage(Context context){
               synchronized (mLock_Personal_Info_Setting) {
                       SharedPreferences appLockListSettings = context
                                       .getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
                       return appLockListSettings.getString("language", Constants.Language_Default);
               }
        }
        
        /**
         * Opens the file with Context.MODE_MULTI_PROCESS, which makes Android reload it if another
         * process has changed it. Every other method in this class opens the file MODE_PRIVATE.
         */
        public static void setLastScreen(Context context, int lastScreen){
        	synchronized (mLock_Personal_Info_Setting) {
				// Logs each value written through the xUtils LogUtils debug logger before the
				// commit.
				LogUtils.d("[@@@@@@@setLastScreen = ]"+lastScreen);
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("lastScreen", lastScreen);
				edit.commit();			
			}
        }

        /**
         * Also opens the file with MODE_MULTI_PROCESS, so a lastScreen committed by another
         * process can be seen. Returns 0 when unset.
         */
        public static int getLastScreen(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_MULTI_PROCESS);
				return appLockListSettings.getInt("lastScreen", 0);  
			}
        }   
        
        /**
         * Stores an int under "favoritePrompt" with no range check.
         */
        public static void setFavoritePrompt(Context context, int favoritePrompt){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("favoritePrompt", favoritePrompt);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 until a value is saved.
         */
        public static int getFavoritePrompt(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("favoritePrompt", 0);  
			}
        }   
        
        /**
         * Starts the weight reminder group. "weightInDay", "weightHour", "weightMinute",
         * "weightSound" and "weightEnabled" are separate int keys, each written on its own.
         */
        public static void setWeightInDay(Context context, int weightInDay){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("weightInDay", weightInDay);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when the key has never been written.
         */
        public static int getWeightInDay(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("weightInDay", 0);  
			}
        } 
        
        /**
         * The hour is stored without bounds checks, so the caller must keep it within a valid
         * clock range.
         */
        public static void setWeightHour(Context context, int weightHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("weightHour", weightHour);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 0, unlike the meal hour getters, whose defaults are 10, 14, 18 and 21.
         */
        public static int getWeightHour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("weightHour", 0);  
			}
        }
        
        /**
         * Stores the minute as an int; nothing here limits it to 0 through 59.
         */
        public static void setWeightMinute(Context context, int weightMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("weightMinute", weightMinute);
				edit.commit();			
			}
        }  
        
        /**
         * An unset minute reads as 0, so an unconfigured weight reminder reads as hour 0, minute
         * 0.
         */
        public static int getWeightMinute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("weightMinute", 0);  
			}
        }         
        
        /**
         * Saves an int sound setting for the weight reminder.
         */
        public static void setWeightSound(Context context, int weightSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("weightSound", weightSound);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when no sound was chosen.
         */
        public static int getWeightSound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("weightSound", 0);  
			}
        }         
        
        /**
         * An int rather than a boolean, so callers decide which codes count as enabled.
         */
        public static void setWeightEnabled(Context context, int weightEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("weightEnabled", weightEnabled);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 0 for an unset weight reminder.
         */
        public static int getWeightEnabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("weightEnabled", 0);  
			}
        }         
        
        /**
         * Starts the breakfast group, with hour, minute, sound and enabled stored as separate int
         * keys.
         */
        public static void setBreakfastHour(Context context, int breakfastHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("breakfastHour", breakfastHour);
				edit.commit();			
			}
        }  
        
        public static int getBreakfastHour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				// The default 10 combines with getBreakfastMinute's default of 0, so an
				// unconfigured breakfast reminder reads as 10:00.
				return appLockListSettings.getInt("breakfastHour", 10);  
			}
        }  
        
        /**
         * Stored without range checks, like every minute setter in this class.
         */
        public static void setBreakfastMinute(Context context, int breakfastMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("breakfastMinute", breakfastMinute);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when unset, the minute part of the 10:00 default.
         */
        public static int getBreakfastMinute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("breakfastMinute", 0);  
			}
        }          
        
        /**
         * Stores an int sound setting under "breakfastSound".
         */
        public static void setBreakfastSound(Context context, int breakfastSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("breakfastSound", breakfastSound);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 0 until a sound is saved.
         */
        public static int getBreakfastSound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("breakfastSound", 0);  
			}
        }        
        
        /**
         * Stores an int under "breakfastEnabled", separate from the time keys.
         */
        public static void setBreakfastEnabled(Context context, int breakfastEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("breakfastEnabled", breakfastEnabled);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 for a breakfast reminder that was never configured.
         */
        public static int getBreakfastEnabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("breakfastEnabled", 0);  
			}
        }           
        
        /**
         * Starts the lunch group, laid out the same way as breakfast.
         */
        public static void setLunchHour(Context context, int lunchHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("lunchHour", lunchHour);
				edit.commit();			
			}
        }  
        
        public static int getLunchHour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				// The default 14 with a default minute of 0 makes an unconfigured lunch reminder
				// read as 14:00.
				return appLockListSettings.getInt("lunchHour", 14);  
			}
        }  
        
        /**
         * Writes only the minute; the hour under "lunchHour" is not touched.
         */
        public static void setLunchMinute(Context context, int lunchMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("lunchMinute", lunchMinute);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when no minute was stored.
         */
        public static int getLunchMinute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("lunchMinute", 0);  
			}
        }          
        
        /**
         * Stores an int under "lunchSound".
         */
        public static void setLunchSound(Context context, int lunchSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("lunchSound", lunchSound);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 0 until set.
         */
        public static int getLunchSound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("lunchSound", 0);  
			}
        }         
        
        /**
         * An int stored under "lunchEnabled".
         */
        public static void setLunchEnabled(Context context, int lunchEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("lunchEnabled", lunchEnabled);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 for an unconfigured lunch reminder.
         */
        public static int getLunchEnabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("lunchEnabled", 0);  
			}
        }          
        
        /**
         * Starts the dinner group, whose getters fall back to 21 for the hour and 0 for the rest.
         */
        public static void setDinnerHour(Context context, int dinnerHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("dinnerHour", dinnerHour);
				edit.commit();			
			}
        }  
        
        public static int getDinnerHour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				// The default 21 plus a default minute of 0 gives 21:00 for an unconfigured dinner
				// reminder.
				return appLockListSettings.getInt("dinnerHour", 21);  
			}
        }  
        
        /**
         * Stores the dinner minute as given.
         */
        public static void setDinnerMinute(Context context, int dinnerMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("dinnerMinute", dinnerMinute);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when unset.
         */
        public static int getDinnerMinute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("dinnerMinute", 0);  
			}
        }          
        
        /**
         * Stores an int under "dinnerSound".
         */
        public static void setDinnerSound(Context context, int dinnerSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("dinnerSound", dinnerSound);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 0.
         */
        public static int getDinnerSound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("dinnerSound", 0);  
			}
        }         
        
        /**
         * An int under "dinnerEnabled", kept apart from the time keys.
         */
        public static void setDinnerEnabled(Context context, int dinnerEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("dinnerEnabled", dinnerEnabled);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when never set.
         */
        public static int getDinnerEnabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("dinnerEnabled", 0);  
			}
        }          
        
        /**
         * Starts the snacks group, whose hour getter falls back to 18.
         */
        public static void setSnacksHour(Context context, int snacksHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("snacksHour", snacksHour);
				edit.commit();			
			}
        }  
        
        public static int getSnacksHour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				// The default 18 with minute 0 makes an unconfigured snack reminder read as 18:00.
				return appLockListSettings.getInt("snacksHour", 18);  
			}
        }  
        
        /**
         * Writes only "snacksMinute".
         */
        public static void setSnacksMinute(Context context, int snacksMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("snacksMinute", snacksMinute);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when unset.
         */
        public static int getSnacksMinute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("snacksMinute", 0);  
			}
        }          
        
        /**
         * Stores an int under "snacksSound".
         */
        public static void setSnacksSound(Context context, int snacksSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("snacksSound", snacksSound);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 0.
         */
        public static int getSnacksSound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("snacksSound", 0);  
			}
        }         
        
        /**
         * An int under "snacksEnabled".
         */
        public static void setSnacksEnabled(Context context, int snacksEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("snacksEnabled", snacksEnabled);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 for an unconfigured snack reminder.
         */
        public static int getSnacksEnabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("snacksEnabled", 0);  
			}
        }        
        
        /**
         * Starts the meeting group, which has an extra "meetingDay" key beside hour, minute, sound
         * and enabled.
         */
        public static void setMeetingHour(Context context, int meetingHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("meetingHour", meetingHour);
				edit.commit();			
			}
        }  
        
        public static int getMeetingHour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				// Unlike the meal hours, this defaults to 0, so an unconfigured meeting reads as
				// hour 0, minute 0.
				return appLockListSettings.getInt("meetingHour", 0);  
			}
        }  
        
        /**
         * Stores the meeting minute as given.
         */
        public static void setMeetingMinute(Context context, int meetingMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("meetingMinute", meetingMinute);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when unset.
         */
        public static int getMeetingMinute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("meetingMinute", 0);  
			}
        }          
        
        /**
         * Stores an int under "meetingSound".
         */
        public static void setMeetingSound(Context context, int meetingSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("meetingSound", meetingSound);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 0.
         */
        public static int getMeetingSound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("meetingSound", 0);  
			}
        }         
        
        /**
         * An int under "meetingEnabled".
         */
        public static void setMeetingEnabled(Context context, int meetingEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("meetingEnabled", meetingEnabled);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when never set.
         */
        public static int getMeetingEnabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("meetingEnabled", 0);  
			}
        }  
        
        /**
         * Stores the day as an int with no range check; this class does not define how it maps to
         * weekdays.
         */
        public static void setMeetingDay(Context context, int meetingDay){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("meetingDay", meetingDay);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 before a day has been saved.
         */
        public static int getMeetingDay(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("meetingDay", 0);  
			}
        }           
        
        /**
         * Stores the text under "expressReason" as given; a later call replaces it.
         */
        public static void setExpressReason(Context context, String expressReason){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putString("expressReason", expressReason);
				edit.commit();			
			}
        }  
        
        /**
         * Returns "" when no reason was stored.
         */
        public static String getExpressReason(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getString("expressReason", "");  
			}
        }         
        
        /**
         * Stores a long under "gettingStartFinishDate", which defaults to 0 on read.
         */
        public static void setGettingStartFinishDate(Context context, long time){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putLong("gettingStartFinishDate", time);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 0 when the value was never written.
         */
        public static long getGettingStartFinishDate(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getLong("gettingStartFinishDate", 0);  
			}
        }      
        
        /**
         * Writes "firstSimpleStartDate", which is read by getFirstSimpleStartDate further down,
         * not by the Local getter that follows. The Local pair uses its own key, so the two values
         * are kept apart.
         */
        public static void setFirstSimpleStartDate(Context context, long time){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putLong("firstSimpleStartDate", time);
				edit.commit();			
			}
        }  
        
        /**
         * Reads "firstSimpleStartDateLocal", the key written by setFirstSimpleStartDateLocal, and
         * returns 0 when unset.
         */
        public static long getFirstSimpleStartDateLocal(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getLong("firstSimpleStartDateLocal", 0);  
			}
        } 
        
        /**
         * Writes the Local key only; "firstSimpleStartDate" is not changed.
         */
        public static void setFirstSimpleStartDateLocal(Context context, long time){
           	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putLong("firstSimpleStartDateLocal", time);
				edit.commit();			
			}
        }  
        
        /**
         * The reading half of setFirstSimpleStartDate, using the key without the Local suffix.
         * Returns 0 when unset.
         */
        public static long getFirstSimpleStartDate(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getLong("firstSimpleStartDate", 0);  
			}
        }
        
        /**
         * Writes the boolean argument, named isNursing, to "isLogout". The separate "isNursing"
         * key is not touched.
         */
        public static void setIsLogout(Context context, boolean isNursing) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putBoolean("isLogout", isNursing);
				edit.commit();
			}
		} 
        
        /**
         * Defaults to false, so a fresh profile reads as not logged out.
         */
        public static boolean getIsLogout(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getBoolean("isLogout", false);
			}
		}       
        
        /**
         * Starts six numbered slots (1 to 6), each with its own hour, minute, sound and enabled
         * keys. Hour and minute keys begin with lowercase "copo", while sound and enabled keys
         * begin with "Copo". Keys are case-sensitive, so new accessors must copy the exact
         * spelling.
         */
        public static void setCopo1Hour(Context context, int dinnerHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo1Hour", dinnerHour);
				edit.commit();			
			}
        }  
        
        /**
         * All six hour getters default to 21 and all six minute getters to 0, so every
         * unconfigured slot reads as 21:00.
         */
        public static int getCopo1Hour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo1Hour", 21);  
			}
        }  
        
        /**
         * Writes slot 2's hour only; other slots are not affected.
         */
        public static void setCopo2Hour(Context context, int dinnerHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo2Hour", dinnerHour);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 21 when slot 2's hour is unset.
         */
        public static int getCopo2Hour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo2Hour", 21);  
			}
        }  
        
        /**
         * Stores slot 3's hour under "copo3Hour".
         */
        public static void setCopo3Hour(Context context, int dinnerHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo3Hour", dinnerHour);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 21, like the other slot hours.
         */
        public static int getCopo3Hour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo3Hour", 21);  
			}
        }
        
        /**
         * Stores slot 4's hour under "copo4Hour".
         */
        public static void setCopo4Hour(Context context, int dinnerHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo4Hour", dinnerHour);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 21 until set.
         */
        public static int getCopo4Hour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo4Hour", 21);  
			}
        } 
        
        /**
         * Stores slot 5's hour under "copo5Hour".
         */
        public static void setCopo5Hour(Context context, int dinnerHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo5Hour", dinnerHour);
				edit.commit();			
			}
        }  
        
        /**
         * Defaults to 21.
         */
        public static int getCopo5Hour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo5Hour", 21);  
			}
        }        
        
        /**
         * Stores slot 6's hour under "copo6Hour", the last slot.
         */
        public static void setCopo6Hour(Context context, int dinnerHour){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo6Hour", dinnerHour);
				edit.commit();			
			}
        }  
        
        /**
         * Returns 21 when unset.
         */
        public static int getCopo6Hour(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo6Hour", 21);  
			}
        }   
        
        /**
         * Stores slot 1's minute under the lowercase key "copo1Minute", with no range check.
         */
        public static void setCopo1Minute(Context context, int weightMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo1Minute", weightMinute);
				edit.commit();	
			}
        }
        
        /**
         * Returns 0 when unset, the minute part of the 21:00 default.
         */
        public static int getCopo1Minute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo1Minute", 0);  
			}
        } 
        
        /**
         * Writes only slot 2's minute.
         */
        public static void setCopo2Minute(Context context, int weightMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo2Minute", weightMinute);
				edit.commit();	
			}
        }
        
        /**
         * Defaults to 0.
         */
        public static int getCopo2Minute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo2Minute", 0);  
			}
        } 
        
        /**
         * Stores slot 3's minute.
         */
        public static void setCopo3Minute(Context context, int weightMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo3Minute", weightMinute);
				edit.commit();	
			}
        }
        
        /**
         * Returns 0 when unset.
         */
        public static int getCopo3Minute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo3Minute", 0);  
			}
        } 
        
        /**
         * Stores slot 4's minute.
         */
        public static void setCopo4Minute(Context context, int weightMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo4Minute", weightMinute);
				edit.commit();	
			}
        }
        
        /**
         * Defaults to 0.
         */
        public static int getCopo4Minute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo4Minute", 0);  
			}
        }
        
        /**
         * Stores slot 5's minute.
         */
        public static void setCopo5Minute(Context context, int weightMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo5Minute", weightMinute);
				edit.commit();	
			}
        }
        
        /**
         * Returns 0 when unset.
         */
        public static int getCopo5Minute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo5Minute", 0);  
			}
        } 
        
        /**
         * Stores slot 6's minute.
         */
        public static void setCopo6Minute(Context context, int weightMinute){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("copo6Minute", weightMinute);
				edit.commit();	
			}
        }
        
        /**
         * Defaults to 0.
         */
        public static int getCopo6Minute(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("copo6Minute", 0);  
			}
        } 
        
        /**
         * Uses the capitalised key "Copo1Sound"; a lowercase "copo1Sound" would be a different,
         * empty entry.
         */
        public static void setCopo1Sound(Context context, int weightSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo1Sound", weightSound);
				edit.commit();	
			}
        }
        
        /**
         * Returns 0 when slot 1 has no sound saved.
         */
        public static int getCopo1Sound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo1Sound", 0);  
			}
        } 
 
        /**
         * Stores slot 2's sound under "Copo2Sound".
         */
        public static void setCopo2Sound(Context context, int weightSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo2Sound", weightSound);
				edit.commit();	
			}
        }
        
        /**
         * Defaults to 0.
         */
        public static int getCopo2Sound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo2Sound", 0);  
			}
        } 
 
        /**
         * Stores slot 3's sound.
         */
        public static void setCopo3Sound(Context context, int weightSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo3Sound", weightSound);
				edit.commit();	
			}
        }
        
        /**
         * Returns 0 when unset.
         */
        public static int getCopo3Sound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo3Sound", 0);  
			}
        } 
 
        /**
         * Stores slot 4's sound.
         */
        public static void setCopo4Sound(Context context, int weightSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo4Sound", weightSound);
				edit.commit();	
			}
        }
        
        /**
         * Defaults to 0.
         */
        public static int getCopo4Sound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo4Sound", 0);  
			}
        } 
 
        /**
         * Stores slot 5's sound.
         */
        public static void setCopo5Sound(Context context, int weightSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo5Sound", weightSound);
				edit.commit();	
			}
        }
        
        /**
         * Returns 0 when unset.
         */
        public static int getCopo5Sound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo5Sound", 0);  
			}
        } 
 
        /**
         * Stores slot 6's sound.
         */
        public static void setCopo6Sound(Context context, int weightSound){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo6Sound", weightSound);
				edit.commit();	
			}
        }
        
        /**
         * Defaults to 0.
         */
        public static int getCopo6Sound(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo6Sound", 0);  
			}
        }         

        /**
         * Stores slot 1's enabled code under the capitalised key "Copo1Enabled".
         */
        public static void setCopo1Enabled(Context context, int weightEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo1Enabled", weightEnabled);
				edit.commit();
			}
        }

        /**
         * Returns 0 when slot 1 was never configured.
         */
        public static int getCopo1Enabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo1Enabled", 0);  
			}
        }  
 
        /**
         * Stores slot 2's enabled code.
         */
        public static void setCopo2Enabled(Context context, int weightEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo2Enabled", weightEnabled);
				edit.commit();
			}
        }

        /**
         * Defaults to 0.
         */
        public static int getCopo2Enabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo2Enabled", 0);  
			}
        } 
 
        /**
         * Stores slot 3's enabled code.
         */
        public static void setCopo3Enabled(Context context, int weightEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo3Enabled", weightEnabled);
				edit.commit();
			}
        }

        /**
         * Returns 0 when unset.
         */
        public static int getCopo3Enabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo3Enabled", 0);  
			}
        } 
 
        /**
         * Stores slot 4's enabled code.
         */
        public static void setCopo4Enabled(Context context, int weightEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo4Enabled", weightEnabled);
				edit.commit();
			}
        }

        /**
         * Defaults to 0.
         */
        public static int getCopo4Enabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo4Enabled", 0);  
			}
        } 
 
        /**
         * Stores slot 5's enabled code.
         */
        public static void setCopo5Enabled(Context context, int weightEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo5Enabled", weightEnabled);
				edit.commit();
			}
        }

        /**
         * Returns 0 when unset.
         */
        public static int getCopo5Enabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo5Enabled", 0);  
			}
        } 
 
        /**
         * Stores slot 6's enabled code.
         */
        public static void setCopo6Enabled(Context context, int weightEnabled){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putInt("Copo6Enabled", weightEnabled);
				edit.commit();
			}
        }

        /**
         * Defaults to 0.
         */
        public static int getCopo6Enabled(Context context){
        	synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING, Context.MODE_PRIVATE);
				return appLockListSettings.getInt("Copo6Enabled", 0);  
			}
        } 

        /**
         * Writes the flag under the key "isFirstLogin". Any other accessor must use that key to
         * see the same value.
         */
        public static void setIsFirstBuild(Context context, boolean isFirstLogin) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = appLockListSettings.edit();
				edit.putBoolean("isFirstLogin", isFirstLogin);
				edit.commit();
			}
		}
        
        /**
         * Defaults to true, so a fresh install or a cleared profile reads as first build until
         * false has been committed.
         */
        public static boolean getIsFirstBuild(Context context) {
			synchronized (mLock_Personal_Info_Setting) {
				SharedPreferences appLockListSettings = context
						.getSharedPreferences(PERSONAL_INFO_SETTING,
								Context.MODE_PRIVATE);
				return appLockListSettings.getBoolean("isFirstLogin", true);
			}
		} 

        /**
         * Stores the zone id string under "timeZoneId" as given.
         */
        public static void setTimezone(Context context, String timeZoneId) {
           synchronized (mLock_Personal_Info_Setting) {
                  SharedPreferences appLockListSettings = context
                                .getSharedPreferences(PERSONAL_INFO_SETTING,
                                               Context.MODE_PRIVATE);
                  SharedPreferences.Editor edit = appLockListSettings.edit();
                  edit.putString("timeZoneId", timeZoneId);
                  edit.commit();
            }
     }
        /**
         * Reads the "timeZoneId" key that setTimezone writes, despite the different capitalisation
         * of the method names. Returns "" when unset.
         */
        public static String getTimeZone(Context context) {
            synchronized (mLock_Personal_Info_Setting) {
                   SharedPreferences appLockListSettings = context
                                 .getSharedPreferences(PERSONAL_INFO_SETTING,
                                                Context.MODE_PRIVATE);
                   return appLockListSettings.getString("timeZoneId", "");
            }
     }
        /**
         * Returns 0 when unset. The int is boxed, so the Integer is never null.
         */
        public static Integer getFitPointsGoal(Context context) {
            synchronized (mLock_Personal_Info_Setting) {
                   SharedPreferences appLockListSettings = context
                                 .getSharedPreferences(PERSONAL_INFO_SETTING,
                                                Context.MODE_PRIVATE);
                   return appLockListSettings.getInt("fitPointsGoal", 0);
            }
     }        
        
     /**
      * Maps null to 0 before storing, so unlike setTrackDay a null argument is accepted and reads
      * back as 0, the same as an unset key.
      */
     public static void setFitPointsGoal(Context context, Integer fitPointsGoal) {
        synchronized (mLock_Personal_Info_Setting) {
               SharedPreferences appLockListSettings = context
                             .getSharedPreferences(PERSONAL_INFO_SETTING,
                                            Context.MODE_PRIVATE);
               SharedPreferences.Editor edit = appLockListSettings.edit();
               edit.putInt("fitPointsGoal", fitPointsGoal == null ? 0 : fitPointsGoal);
               edit.commit();
        }
	}

     /**
      * Returns 0 for an unset "changeFitPoints". The result is never null.
      */
     public static Integer getChangeFitPoints(Context context) {
        synchronized (mLock_Personal_Info_Setting) {
               SharedPreferences appLockListSettings = context
                             .getSharedPreferences(PERSONAL_INFO_SETTING,
                                            Context.MODE_PRIVATE);
               return appLockListSettings.getInt("changeFitPoints", 0);
        }
	}        
        
    /**
     * Null is stored as 0, so a later read cannot tell null from an explicit 0.
     */
    public static void setChangeFitPoints(Context context, Integer changeFitPoints) {
       synchronized (mLock_Personal_Info_Setting) {
              SharedPreferences appLockListSettings = context
                            .getSharedPreferences(PERSONAL_INFO_SETTING,
                                           Context.MODE_PRIVATE);
              SharedPreferences.Editor edit = appLockListSettings.edit();
              edit.putInt("changeFitPoints", changeFitPoints == null ? 0 : changeFitPoints);
              edit.commit();
       }
	}

    /**
     * Defaults to 0 when "orderActive" was never written.
     */
    public static Integer getOrderActive(Context context) {
        synchronized (mLock_Personal_Info_Setting) {
           SharedPreferences appLockListSettings = context
                    .getSharedPreferences(PERSONAL_INFO_SETTING,
                    Context.MODE_PRIVATE);
           return appLockListSettings.getInt("orderActive", 0);
        }
    }        
        
    /**
     * Converts null to 0 before storing, as the fit-points setters do.
     */
    public static void setOrderActive(Context context, Integer orderActive) {
       synchronized (mLock_Personal_Info_Setting) {
          SharedPreferences appLockListSettings = context
                .getSharedPreferences(PERSONAL_INFO_SETTING,
                Context.MODE_PRIVATE);
              SharedPreferences.Editor edit = appLockListSettings.edit();
              edit.putInt("orderActive", orderActive == null ? 0 : orderActive);
              edit.commit();
       }
	}
	
	/**
	 * Takes no lock itself but calls getSwitchMode, which holds the class lock while reading. It
	 * compares getValue() codes rather than enum identity: a stored 1 decodes to SIMPLE and
	 * returns true, and any other result returns true only if its code equals SIMPLE's.
	 */
	public static Boolean isSimple(Context context){
		Switcher returnMode = Switcher.SIMPLE;
		return CommonSettingProvider.PersonalInfo.getSwitchMode(context).getValue() == returnMode.getValue();
	} 
}
}
