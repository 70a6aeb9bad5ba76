/*
 * A frame layer for one seat that shows itself as a full-size background while the seat has no
 * user or the user's camera is off, and hosts co-guest or co-host video views as children. The
 * constructor stores the seat and sets visibility at once; the add methods swap in the new seat
 * and add the child but leave visibility unchanged until updateVisibility runs again. Every
 * visibility change passes through the overridden setVisibility, which logs it with this
 * instance's id.
 */
package io.trtc.tuikit.atomicxcore.impl.view.live.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.trtc.tuikit.atomicxcore.api.device.DeviceStatus;
import io.trtc.tuikit.atomicxcore.api.live.SeatInfo;
import io.trtc.tuikit.atomicxcore.impl.common.Log;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public final class BackgroundSeatView extends FrameLayout {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public static final SparseArray<String> visibilityNames;
    /**
     * Identity hash taken once at construction, used only to tell instances apart in the log.
     */
    public final int oid = hashCode();
    @NotNull
    public final Log log = Log.Companion.getLiveLog("BackgroundSeatView");
    @NotNull
    public String roomId = "";
    @NotNull
    public SeatInfo seatInfo;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        SparseArray<String> sparseArray = new SparseArray<>();
        sparseArray.put(0, "VISIBLE");
        sparseArray.put(4, "INVISIBLE");
        sparseArray.put(8, "GONE");
        visibilityNames = sparseArray;
    }

    public BackgroundSeatView(@NotNull Context context, @NotNull String roomId, @NotNull SeatInfo region) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(roomId, "roomId");
        Intrinsics.checkNotNullParameter(region, "region");
        this.log.info("BackgroundView new OID:" + this.oid + ",roomId:" + roomId + ",region:" + region);
        this.roomId = roomId;
        // Must be assigned before updateVisibility, which reads the seat's user info.
        this.seatInfo = region;
        updateVisibility();
    }

    public final void addCoGuestView(@NotNull View view, @NotNull SeatInfo user) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(user, "user");
        this.log.info("addCoGuestView OID:" + this.oid + " view:" + view + " userInfo:" + user);
        this.seatInfo = user;
        // -1 by -1 is MATCH_PARENT in both directions, so the video view covers the whole seat
        // area.
        addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    public final void addCoHostView(@NotNull View view, @NotNull SeatInfo user) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(user, "user");
        this.log.info("addCoHostView OID:" + this.oid + " view:" + view + " userInfo:" + user);
        this.seatInfo = user;
        addView(view, new FrameLayout.LayoutParams(-1, -1));
    }

    // The background is shown only while the seat is empty or its camera is off.
    public final void updateVisibility() {
        // Example: user ID "u1" with camera ON gives 8 (GONE); an empty user ID gives 0 (VISIBLE)
        // whatever the camera state.
        setVisibility((this.seatInfo.getUserInfo().getCameraStatus() == DeviceStatus.OFF || TextUtils.isEmpty(this.seatInfo.getUserInfo().getUserID())) ? 0 : 8);
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // Runs on every visibility change, including the one made from the constructor.
        this.log.info("setVisibility OID:" + this.oid + " visibility:" + visibilityNames.get(i));
    }
}
