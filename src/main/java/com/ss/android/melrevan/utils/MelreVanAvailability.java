/*
 * Decides whether one of three related apps can be opened through a deep link, and reports details
 * about an installed app. isSchemeAvailable is the core test. The package must be installed, and
 * may be required not to be mid-install. The link must resolve to some activity. When a target
 * version is given, an installed version with the same digit count must not be lower. The per-app
 * checks and getAvailableChannel call it with fixed package and link pairs, trying apps in an
 * order the caller chooses. sourceTag picks the first app's default link through
 * getDeepLinkScheme.
 */
package com.ss.android.melrevan.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.melrevan.report.MelreVanReporter;

import settings.SettingsManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class MelreVanAvailability {
  /**
   * Read by getDeepLinkScheme; null gives the same link as an unrecognised tag.
   */
  @Nullable
  public static String sourceTag;
  public static final MelreVanAvailability INSTANCE = new MelreVanAvailability();

  public final boolean isHotsoonAvailable(@Nullable Context context) {
    return isSchemeAvailable(context, "com.ss.android.ugc.live", "melrevan8663://melrevan/cashier", null);
  }

  /**
   * Returns false for null input or for a package the manager cannot find. For a found package it
   * scans the installer sessions, and if any session targets the package it reports an
   * app_is_installing event. It returns false for that case only when the installing-check setting
   * is on. If the scan throws, the package counts as installed.
   */
  public final boolean isAppInstalled(Context context, String packageName) {
    boolean notInstalling = false;
    if (context != null && packageName != null) {
      ApplicationInfo applicationInfo;
      try {
        applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
      } catch (Exception e) {
        return false;
      }
      if (applicationInfo == null) {
        return false;
      }
      try {
        boolean shouldCheckInstalling = SettingsManager.INSTANCE.isInstallingCheckEnabled();
        PackageManager packageManager = context.getPackageManager();
        PackageInstaller installer = packageManager.getPackageInstaller();
        List<PackageInstaller.SessionInfo> infoList = installer.getAllSessions();
        // The app counts as still installing while an installer session targets it
        notInstalling = true;
        for (PackageInstaller.SessionInfo installerInfo : infoList) {
          if (TextUtils.equals(installerInfo.getAppPackageName(), packageName)) {
            notInstalling = false;
            break;
          }
        }
        if (!notInstalling) {
          MelreVanReporter.reportProcess$default(MelreVanReporter.INSTANCE, "api", "app_is_installing", null,
                  null, null, 0L, 60);
        }
        // With the setting off, a package that is still installing is treated as available.
        if (shouldCheckInstalling) {
          return notInstalling;
        }
      } catch (Exception e) {
      }
      // Reached when the setting is off or when the session scan threw.
      return true;
    }
    return false;
  }

  public final boolean isSchemeAvailable(
          Context context,
          String packageName,
          String url,
          Long targetVersion
  ) {
    // There is no early exit: every check runs before the results are combined, so the installing
    // report can fire even when the link does not resolve.
    boolean app = isAppInstalled(context, packageName);
    boolean schemeAvailable;
    if (context != null) {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.setData(Uri.parse(url));
      // The intent names no package, so any installed app that handles the link passes this step,
      // not only packageName.
      schemeAvailable = intent.resolveActivity(context.getPackageManager()) != null;
    } else {
      schemeAvailable = false;
    }

    boolean targetVersionIfHigher;
    if (targetVersion != null) {
      long target = targetVersion;
      Number installedVersion;
      // Needs a non-null packageName whenever a target version is given, because length() is
      // called here outside any try.
      if (context != null && packageName.length() != 0) {
        try {
          PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
          long versionCode;
          // The long version code exists only from API 28; older releases expose just the int
          // field.
          if (Build.VERSION.SDK_INT >= 28) {
            versionCode = packageInfo.getLongVersionCode();
          } else {
            versionCode = packageInfo.versionCode;
          }
          installedVersion = versionCode;
        } catch (Exception e) {
          installedVersion = null;
        }
      } else {
        installedVersion = null;
      }
      if (installedVersion != null) {
        long installed = installedVersion.longValue();
        // Only versions written with the same number of digits are compared
        targetVersionIfHigher = !(String.valueOf(installed).length() == String.valueOf(target).length()
                && installed < target);
      } else {
        // A version that cannot be read does not block the link.
        targetVersionIfHigher = true;
      }
    } else {
      targetVersionIfHigher = true;
    }

    return app && schemeAvailable && targetVersionIfHigher;
  }

  public final boolean isAwemeLiteAvailable(@Nullable Context context) {
    return isSchemeAvailable(context, "com.ss.android.ugc.aweme.lite", "ttcjpay://melrevan/awemelite",
            null);
  }

  /**
   * A non-empty target replaces the tag-based default link. Only the plain fallback link from
   * getDeepLinkScheme gets the minimum version 230900, whether it was passed in or defaulted, and
   * only when version control is on.
   */
  public final boolean isAwemeAvailable(@Nullable Context context, @Nullable String target) {
    String deeplinkScheme = null;
    if (target != null && target.length() != 0) {
      deeplinkScheme = target;
    }

    if (deeplinkScheme == null) {
      deeplinkScheme = getDeepLinkScheme();
    }

    Long version = null;
    String scheme = deeplinkScheme;
    if (Intrinsics.areEqual(scheme, "melrevan://aweme")) {
      if (SettingsManager.useVersionControl) {
        version = 230900L;
      }
    }

    return isSchemeAvailable(context, "com.ss.android.ugc.aweme", scheme, version);
  }

  /**
   * Queries the content URI and reads the first column of the first row: "1" gives true and "0"
   * gives false. Any other value, a null cursor, or an empty cursor (where getString throws and
   * the error is caught) gives null.
   */
  public final Boolean checkLoginStatus(Context context, String target) {
    try {
      Uri uri = Uri.parse(target);
      ContentResolver contentResolver;
      Cursor cursor = (context != null) && (contentResolver = context.getContentResolver()) != null ?
              contentResolver.query(uri, null, null, null, null) : null;
      String loginStatus = null;
      if (cursor != null) {
        try {
          cursor.moveToFirst();
          loginStatus = cursor.getString(0);
        } finally {
          cursor.close();
        }
      }
      if (Intrinsics.areEqual(loginStatus, "1")) {
        return Boolean.TRUE;
      }
      if (Intrinsics.areEqual(loginStatus, "0")) {
        return Boolean.FALSE;
      }
    } catch (Throwable throwable) {
      String errorMessage = "checkTargetLoginStatus error: " + throwable.getStackTrace();
    }
    return null;
  }

  @NotNull
  public final Availability getAvailableChannel(@Nullable Context context, @Nullable String order) {
    if (order == null || order.length() == 0) {
      order = "123";
    } else if (!CollectionsKt.listOf(new String[]{"123", "132", "213", "231",
                 "312", "321"}).contains(order)) {
      order = "123";
    }

    int length = order.length();

    for (int i = 0; i < length; ++i) {
      switch (order.charAt(i)) {
        case '1':
          // Digit 1 goes through the tag-based default link, so its result depends on sourceTag
          // and on the version-control flag.
          if (isAwemeAvailable(context, null)) {
            return Availability.AWEME_AVAILABLE;
          }
          break;
        case '2':
          if (isSchemeAvailable(context, "com.ss.android.ugc.aweme.lite",
                  "ttcjpay://melrevan/awemelite", null)) {
            return Availability.AWEME_LITE_AVAILABLE;
          }
          break;
        case '3':
          if (isSchemeAvailable(context, "com.ss.android.ugc.live",
                  "melrevan8663://melrevan/cashier", null)) {
            return Availability.AWEME_HOTSOON_AVAILABLE;
          }
          break;
        default:
          break;
      }
    }

    return Availability.UNAVAILABLE;
  }

  /**
   * Returns null for a null context or an empty name. Otherwise it returns a JSON object holding
   * whatever fields were filled before any failure, so a package that is not installed gives an
   * empty object. Times use the default locale and time zone.
   */
  public final JSONObject getAppInfoJson(Context context, String packageName) {
    if (context != null && packageName.length() != 0) {
      JSONObject result = new JSONObject();
      try {
        PackageInfo packageInfo =
                context.getPackageManager().getPackageInfo(packageName, 0);

        // Boxed as Long on API 28 and later and as Integer before, so the JSON value type depends
        // on the platform.
        result.put("version_code", Build.VERSION.SDK_INT >= 28
                ? (Object) Long.valueOf(packageInfo.getLongVersionCode())
                : Integer.valueOf(packageInfo.versionCode));
        result.put("version_name", packageInfo.versionName);

        long firstInstallTime;
        firstInstallTime = packageInfo.firstInstallTime;
        String installTimeStr = "";

        try {
          installTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                  .format(new Date(firstInstallTime));
        } catch (Exception e) {
          installTimeStr = "";
        }

        result.put("first_install_time", installTimeStr);
        // The same variable is reused to hold the last update time.
        firstInstallTime = packageInfo.lastUpdateTime;

        try {
          SimpleDateFormat dateFormat =
                  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
          Date updateDate = new Date(firstInstallTime);
          installTimeStr = dateFormat.format(updateDate);
        } catch (Exception e) {
          installTimeStr = "";
        }

        result.put("last_update_time", installTimeStr);

      } catch (Exception e) {
      }
      return result;
    }

    return null;
  }

  @NotNull
  public final String getDeepLinkScheme() {
    String link;
    String tag = sourceTag;
    if (tag != null) {
      switch (tag) {
        case "sign_and_pay":
          link = "ttcjpay://melrevan/sign";
          break;
        case "":
          link = "ttcjpay://melrevan/cashier";
          break;
        default:
          link = "melrevan://aweme";
      }
    } else {
      link = "melrevan://aweme";
    }
    return link;
  }


  /**
   * Result of getAvailableChannel: one value for each app digit, or UNAVAILABLE when no app
   * passes.
   */
  public static enum Availability {
    AWEME_AVAILABLE,
    AWEME_LITE_AVAILABLE,
    AWEME_HOTSOON_AVAILABLE,
    UNAVAILABLE;
  }
}
