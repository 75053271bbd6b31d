/*
 * Gathers device, package, locale and network facts, and performs a few system actions such as
 * hiding the keyboard, installing an APK or opening the install-sources screen. Most lookups use
 * the application context from BaseApp or the caller's Context. Failures become a fallback value
 * (null, empty string, zero or "1.0.0") instead of an exception, so callers must check for those
 * values.
 */
package app.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import com.hy.platform.base.BaseApp;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

public final class DeviceUtils {

	/**
	 * Tag that the version lookups pass to Logger.debug.
	 */
	static String TAG = "ActivityUtils";


	/**
	 * When the secure setting is empty, a fresh random UUID is returned and not stored, so each
	 * such call yields a different value.
	 */
	public static String getAndroidId() {
		String androidId = Settings.Secure.getString(getAppContext().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(androidId))
			return UUID.randomUUID().toString();

		return androidId;
	}

	public static String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			// labelRes is the label's resource id; when it is 0, as for a literal label, getString
			// throws and the method returns null.
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns null when the telephony lookup throws, for example without the phone-state
	 * permission; the failure is only logged verbosely.
	 */
	public static String getDeviceId(Context context) {
		String deviceId=null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId= tm.getDeviceId();
		}catch (Exception e){
			Logger.verbose(e.getMessage());
		}

		return deviceId;
	}

	public static Context getAppContext(){
		return BaseApp.getAppContext();
	}


	public static String getCountry() {
		Locale locale = Locale.getDefault();
		return locale.getCountry();
	}

	/**
	 * Tries a chain of sources, each only while imsi is still null or empty: the subscriber id,
	 * the SIM operator code, then three reflective lookups for slot index 1. A failing reflective
	 * step resets imsi to null so the next step still runs, and the outer catch swallows
	 * everything else, so the result is never null, only empty at worst.
	 */
	public static String getImsi(Context context) {

		String imsi = "";
		try {

			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			// 取出IMSI
			imsi = telephonyManager.getSubscriberId();

			if (imsi == null || "".equals(imsi)) {
				// getSimOperator yields the operator's MCC and MNC digits rather than a subscriber
				// id.
				imsi = telephonyManager.getSimOperator();
			}

			// fall back to reflection-based lookups
			if (imsi == null || "".equals(imsi)) {
				try {
					Class<?>[] parameterTypes = new Class[1];
					parameterTypes[0] = int.class;

					Method getSubscriberId = telephonyManager.getClass()
							.getDeclaredMethod("getSubscriberIdGemini",
									parameterTypes);
					getSubscriberId.setAccessible(true);
					Object[] parameters = new Object[1];
					parameters[0] = 1;
					imsi = (String) getSubscriberId.invoke(telephonyManager,
							parameters);
				} catch (Exception e) {
					imsi = null;
				}
			}
			if (imsi == null || "".equals(imsi)) {
				try {
					Class<?> phoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");   //通过反射获取Sim卡对象
					Method getServiceName = phoneFactory.getMethod("getServiceName", String.class, int.class);
					// Builds the telephony service name for phone index 1 and asks the context for
					// that service, whose subscriber id is read next.
					String spreadTm = (String) getServiceName.invoke(phoneFactory, Context.TELEPHONY_SERVICE, 1);
					TelephonyManager temper = (TelephonyManager) context.getSystemService(spreadTm);
					imsi = temper.getSubscriberId();
				} catch (Exception e) {
					imsi = null;
				}
			}


			if (imsi == null || "".equals(imsi)) {
				try {
					Class<?>[] parameterTypes = new Class[1];
					parameterTypes[0] = int.class;

					Method getSubscriberId = telephonyManager.getClass()
							.getDeclaredMethod("getSimSerialNumber",
									parameterTypes);
					getSubscriberId.setAccessible(true);
					Object[] parameters = new Object[1];
					parameters[0] = 1;
					imsi = (String) getSubscriberId.invoke(telephonyManager,
							parameters);
				} catch (Exception e) {
					imsi = null;
				}
			}


		} catch (Exception e) {

		}

		return imsi == null ? "" : imsi;
	}

	/**
	 * Integer values become their decimal text (100 becomes "100"); any other type, or a missing
	 * key, leaves the empty string.
	 */
	public static String getMetaData(String key) {
		String value = "";
		try {
			ApplicationInfo appInfo = getAppContext().getPackageManager().getApplicationInfo(
					getAppContext().getPackageName(), PackageManager.GET_META_DATA);
			Object obj = appInfo.metaData.get(key);
			if (obj != null) {
				if (obj instanceof Integer) {
					value = String.valueOf(obj);
				} else if (obj instanceof String) {
					value = (String) obj;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	public static String getPackageName() {
		return getAppContext().getPackageName();
	}


	public static int getStatusBarHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// frame.top is 0 before layout or when no status bar is shown; only then is the system
		// dimension read by reflection, and if that fails 0 is returned.
		int statusBarHeight = frame.top;
		if (0 == statusBarHeight) {
			Class<?> c = null;
			Object obj = null;
			Field field = null;
			int x = 0;
			try {
				c = Class.forName("com.android.internal.R$dimen");
				obj = c.newInstance();
				field = c.getField("status_bar_height");
				// The field holds a resource id, not a size; getDimensionPixelSize converts it to
				// pixels for the current density.
				x = Integer.parseInt(field.get(obj).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(x);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return statusBarHeight;
	}


	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}


	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	public static int getVersionCode(Context context) {
		PackageManager mPackageManager = context.getPackageManager();
		int mVersionCode = 0;
		try {
			mVersionCode = mPackageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(TAG, "getVersionCode error" + e.getMessage());
		}

		return mVersionCode;
	}

	public static String getVersionName(Context context) {
		PackageManager mPackageManager = context.getPackageManager();
		String mVersionName = "1.0.0";
		try {
			mVersionName = mPackageManager.getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.debug(TAG, "getVersionName error" + e.getMessage());
		}

		return mVersionName;
	}

	/**
	 * Does nothing when no view has focus, because the window token comes from the focused view.
	 */
	public static void hideKeyboard(Activity context) {

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = context.getCurrentFocus();
		if (null != focusView) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(),
					0);
		}
	}

	/**
	 * Returns silently when the file is missing. From Android N the file is exposed through
	 * FileProvider under the given authority, which must match a provider the app declares, and
	 * read permission is granted. NEW_TASK lets a non-activity context start the installer.
	 */
	private static void installApk(Context context, String apkPath,String authority) {

		if (!FileUtils.exists(apkPath)) {

			return;
		}

		File apkFile = new File(apkPath);

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			Uri contentUri = FileProvider.getUriForFile(context, authority, apkFile);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		}else {
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		}
		context.startActivity(intent);
	}

	public static void installApkPublic(Context context, String apkPath,String authority) {

		installApk(context, apkPath,authority);
	}

	/**
	 * True only when an active network exists, reports itself connected and is in state CONNECTED;
	 * a missing ConnectivityManager counts as offline.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * Opens this package's install-unknown-apps settings screen, an action that exists only from
	 * API 26, so callers must check the SDK level.
	 */
	@TargetApi(Build.VERSION_CODES.O)
	public static void openUnknownSourcesSettings(Context context) {
		Uri packageURI = Uri.parse("package:" + getPackageName());
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
