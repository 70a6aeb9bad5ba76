/*
 * Turns download state into Android notifications through one shared builder. The completed and
 * failed builders go through buildNotificationWithText, which zeroes the progress values and marks
 * the notification not ongoing. buildNotificationForDownloads scans a list of Download objects and
 * picks a title and progress values from their states and the notMetRequirements bits. Every path
 * ends in buildDownloadNotification, which writes its values onto the shared builder and returns
 * builder.build(), so successive calls reuse and overwrite the same builder.
 */
package download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.media3.exoplayer.R;

import java.util.List;

import k.DrawableRes;
import k.ImageSizeTarget;
import k.Nullable;
import k.RequiresApi;

import nb.SampleData;

import u8.NotificationCompat;

/** Builds notifications for downloads. */
@SampleData
public final class DownloadNotifier {

  /** Special resource value representing the absence of a valid app resource. */
  @ImageSizeTarget public static final int NO_RESOURCE = 0;


  /**
   * Created once and reused by every build call; each call overwrites the properties
   * buildDownloadNotification sets, and anything it does not set keeps whatever an earlier call
   * left.
   */
  public final NotificationCompat.NotificationBuilder builder;

  /**
   * @param context A context. Its application context is used to create the notification builder.
   * @param notificationChannelId Id of the notification channel that download notifications should
   *     be posted to.
   */
  public DownloadNotifier(Context context, String notificationChannelId) {
    // The application context is used so the long-lived builder does not keep the caller's
    // context.
    builder = new NotificationCompat.NotificationBuilder(context.getApplicationContext(), notificationChannelId);
  }

  /** Returns the notification for a download in the completed state. */
  public Notification buildCompletedNotification(
      Context context,
      @DrawableRes int smallIcon,
      @Nullable PendingIntent contentIntent,
      @Nullable String message) {
    return buildNotificationWithText(
        context,
        smallIcon,
        contentIntent,
        message,
        R.string.exo_download_completed);
  }

  /** Returns the notification for a download in the failed state. */
  public Notification buildFailedNotification(
      Context context,
      @DrawableRes int smallIcon,
      @Nullable PendingIntent contentIntent,
      @Nullable String message) {
    return buildNotificationWithText(
        context,
        smallIcon,
        contentIntent,
        message,
        R.string.exo_download_failed);
  }

  /**
   * Builds a finished-state notification with the given string resource as its title, progress
   * values of zero, a determinate bar and not ongoing; a resource of NO_RESOURCE (0) leaves the
   * title empty.
   */
  public final Notification buildNotificationWithText(
      Context context,
      @DrawableRes int icon,
      @Nullable PendingIntent contentIntent,
      @Nullable String message,
      @ImageSizeTarget int resource) {
    return buildDownloadNotification(
        context,
        icon,
        contentIntent,
        message,
        resource,
        /* maxProgress= */ 0,
        /* progress= */ 0,
        /* progressIndeterminate= */ false,
        /* ongoing= */ false,
        /* showProgress= */ true);
  }

  /**
   * Final step for every notification here. A contentTitle of 0 sets a null title without a
   * resource lookup, and a null message clears the big-text style so none carries over from an
   * earlier call on the reused builder. The showProgress argument goes to setShowWhen.
   */
  public final Notification buildDownloadNotification(
      Context context,
      @DrawableRes int smallIcon,
      @Nullable PendingIntent contentIntent,
      @Nullable String message,
      @ImageSizeTarget int contentTitle,
      int maxProgress,
      int progress,
      boolean progressIndeterminate,
      boolean ongoing,
      boolean showProgress) {
    builder.setSmallIcon(smallIcon);
    builder.setContentTitle(contentTitle == 0 ? null : context.getResources().getString(contentTitle));
    builder.setContentIntent(contentIntent);
    builder.setStyle(message == null ? null : new NotificationCompat.TextStyle().bigText(message));
    builder.setProgress(maxProgress, progress, progressIndeterminate);
    builder.setOngoing(ongoing);
    builder.setShowWhen(showProgress);
    if (Build.VERSION.SDK_INT >= 31) {
      Api31.applyForegroundBehavior(builder);
    }

    return builder.build();
  }

  /**
   * Holds the call that is only valid from API 31, and is reached only behind the SDK check above.
   */
  @RequiresApi(31)
  public static final class Api31 {
    @SuppressLint("WrongConstant")
    public static void applyForegroundBehavior(NotificationCompat.NotificationBuilder builder) {
      builder.setForegroundServiceBehavior(1);
    }
  }


  /** Returns a notification for the given downloads. */
  public Notification buildNotificationForDownloads(
      Context context,
      @DrawableRes int smallIcon,
      @Nullable PendingIntent contentIntent,
      @Nullable String message,
      List<Download> downloads,
      int notMetRequirements) {
    // One pass over the list: state 0 sets downloading, states 2 and 7 count toward the progress
    // average, state 5 sets remove, and any other state is ignored.
    boolean downloading = false;
    boolean hasDownloadingTasks = false;
    boolean allDownloadPercentagesUnknown = true;
    float totalDownloadPercentage = 0;
    boolean remove = false;
    int downloadTaskCount = 0;
    for (int i = 0; i < downloads.size(); i++) {
      Download download = downloads.get(i);
      int downloadState = download.state;
      if (downloadState == 0) {
        downloading = true;
      } else if (downloadState == 2 || downloadState == 7) {
        float downloadPercentage = download.getPercentDownloaded();
        // A value of -1.0F means the percentage is unknown; such a download still raises
        // downloadTaskCount but adds nothing to the total.
        if (downloadPercentage != -1.0F) {
          allDownloadPercentagesUnknown = false;
          totalDownloadPercentage += downloadPercentage;
        }
        downloadTaskCount++;
        hasDownloadingTasks = true;
      } else if (downloadState == 5) {
        remove = true;
      }
    }
    int titleStringId;
    boolean showProgress;
    int maxProgress;
    int progress;
    boolean progressIndeterminate;
    // Title priority: any counted task gives the downloading title; otherwise a state-0 download
    // with unmet requirements gives a paused title; otherwise a removal gives the removing title,
    // or 0 for no title.
    if (hasDownloadingTasks) {
      titleStringId = R.string.exo_download_downloading;
      showProgress = true;
    } else if (downloading && notMetRequirements != 0) {
      showProgress = false;
      // Bit 2 is tested before bit 1, so when both are set the wifi title is chosen.
      if ((notMetRequirements & 2) != 0) {
        titleStringId = R.string.exo_download_paused_for_wifi;
      } else if ((notMetRequirements & 1) != 0) {
        titleStringId = R.string.exo_download_paused_for_network;
      } else {
        titleStringId = R.string.exo_download_paused;
      }
    } else {
      if (remove) {
        titleStringId = R.string.exo_download_removing;
      } else {
        titleStringId = 0;
      }
      showProgress = true;
    }
    if (showProgress) {
      if (hasDownloadingTasks) {
        maxProgress = 100;
        // Averages over every counted task, unknown ones included: 40% plus one unknown gives 40 /
        // 2 = 20. This branch needs hasDownloadingTasks, so the divisor is at least 1.
        progress = (int) (totalDownloadPercentage / (float) downloadTaskCount);
        // The bar is indeterminate when no download reports a known percentage.
        progressIndeterminate = allDownloadPercentagesUnknown;
      } else {
        // No counted tasks but a bar is shown: indeterminate, with a maximum of 100.
        maxProgress = 100;
        progress = 0;
        progressIndeterminate = true;
      }
    } else {
      // Paused titles show no bar.
      maxProgress = 0;
      progress = 0;
      progressIndeterminate = false;
    }
    // This notification is always ongoing, and setShowWhen gets false.
    return buildDownloadNotification(
        context,
        smallIcon,
        contentIntent,
        message,
        titleStringId,
        maxProgress,
        progress,
        progressIndeterminate,
        /* ongoing= */ true,
        /* showProgress= */ false);
  }

}
