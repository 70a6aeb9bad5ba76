/*
 * Shows a user's avatar, first drawing the default image and then loading a supplied URL through
 * the shared ImageLoader. When no URL is given, it asks V2TIMManager for the user's profile and
 * lets AvatarInfoCallback load the face URL. A request sequence counter is raised by loadAvatar,
 * clear and detach, so that late profile callbacks can tell they are stale. boundUserId and
 * avatarUrl keep what onAttachedToWindow reloads. updateAvatar skips any call whose user and URL
 * are both unchanged.
 */
package io.trtc.tuikit.atomicxcore.impl.view.call;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.tencent.imsdk.v2.V2TIMManager;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import io.trtc.tuikit.atomicxcore.api.view.CallCoreView;
import io.trtc.tuikit.atomicxcore.impl.common.Log;
import io.trtc.tuikit.atomicxcore.impl.extension.ImageLoader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 头像视图。
 */
@SourceDebugExtension({"SMAP\nAtomicAvatarView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AtomicAvatarView.kt\nio/trtc/tuikit/atomicxcore/impl/view/call/AtomicAvatarView\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,111:1\n1#2:112\n*E\n"})
public final class AtomicAvatarView extends ImageFilterView {

    @NotNull
    public final Log log = Log.Companion.getCallLog("AtomicAvatarView");
    // Raised on every new load, clear and detach; AvatarInfoCallback compares the value it
    // captured against this one and drops superseded results.
    public int requestSeq;
    // User currently bound to the view; set by loadAvatar and nulled by clear, and when null,
    // reattaching loads nothing.
    @Nullable
    public String boundUserId;
    // URL last given to updateAvatar (clear resets it to empty); an empty value makes loadAvatar
    // fall back to the profile lookup.
    @NotNull
    public String avatarUrl = "";

    public AtomicAvatarView(@NotNull Context context) {
        super(context);
        initView();
    }

    public AtomicAvatarView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AtomicAvatarView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public AtomicAvatarView(@NotNull Context context, @NotNull String userID) {
        super(context);
        initView();
        // Mask 2 replaces the URL with an empty string, so the avatar comes from the user's
        // profile.
        loadAvatar$default(this, userID, null, 2, null);
    }

    // When bit 2 of mask is set, url is replaced by an empty string, which lets callers omit it;
    // marker is not used.
    public static void loadAvatar$default(AtomicAvatarView view, String userId, String url, int mask, Object marker) {
        if ((mask & 2) != 0) {
            url = "";
        }
        view.loadAvatar(userId, url);
    }

    public static void updateAvatar$default(AtomicAvatarView view, String userId, String url, int mask, Object marker) {
        if ((mask & 2) != 0) {
            url = "";
        }
        view.updateAvatar(userId, url);
    }

    public final void initView() {
        setScaleType(ScaleType.CENTER_CROP);
        setImageDrawable(getDefaultAvatar());
    }

    // Raising the sequence makes any pending profile callback stale before the binding is dropped.
    public final void clear() {
        this.requestSeq++;
        ImageLoader.Companion.getShared().clearUrlTag(this);
        this.boundUserId = null;
        this.avatarUrl = "";
    }

    // An empty userId returns at once, leaving image, sequence and binding untouched. Otherwise,
    // for example, requestSeq goes from 3 to 4, 4 is captured for the callback, the previous image
    // request's tag is cleared, and the default image is shown until a load finishes.
    public final void loadAvatar(String userId, String url) {
        if (userId.length() == 0) {
            return;
        }
        this.requestSeq++;
        int seq = this.requestSeq;
        // Clearing the tag before binding the new user keeps an earlier image load from landing on
        // this view.
        ImageLoader.Companion.getShared().clearUrlTag(this);
        this.boundUserId = userId;
        setImageDrawable(getDefaultAvatar());
        if (url.length() > 0) {
            // A non-empty URL is loaded directly, with the default avatar passed along, and no
            // profile request is made.
            ImageLoader.load$default(ImageLoader.Companion.getShared(), url, this, getDefaultAvatar(), null, 8, null);
            return;
        }
        // 未提供头像地址时，通过用户资料获取
        V2TIMManager.getInstance().getUsersInfo(CollectionsKt.listOf(userId), new AvatarInfoCallback(seq, this, userId));
    }

    // Example: a repeat call with the same user and URL does nothing, while a new URL for the same
    // user stores it and reloads.
    public final void updateAvatar(@NotNull String userID, @NotNull String avatarURL) {
        if (Intrinsics.areEqual(this.boundUserId, userID) && Intrinsics.areEqual(this.avatarUrl, avatarURL)) {
            return;
        }
        this.avatarUrl = avatarURL;
        loadAvatar(userID, avatarURL);
    }

    @Override
    public void onDetachedFromWindow() {
        // Raising the sequence and clearing the tag on detach stops pending loads, but boundUserId
        // is kept so that reattaching can reload.
        this.requestSeq++;
        ImageLoader.Companion.getShared().clearUrlTag(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        String userId = this.boundUserId;
        if (userId != null) {
            // Reloading on reattach restores the image that the detach cancelled.
            loadAvatar(userId, this.avatarUrl);
        }
    }

    private final Drawable getDefaultAvatar() {
        return CallCoreView.Companion.getDefaultAvatarImage();
    }

    // These static accessors give AvatarInfoCallback the default avatar, logger, current sequence
    // and bound user.
    public static final Drawable access$getDefaultAvatar(AtomicAvatarView view) {
        return view.getDefaultAvatar();
    }

    public static final Log access$getLog(AtomicAvatarView view) {
        return view.log;
    }

    public static final int access$getRequestSeq$p(AtomicAvatarView view) {
        return view.requestSeq;
    }

    public static final String access$getBoundUserId$p(AtomicAvatarView view) {
        return view.boundUserId;
    }
}
