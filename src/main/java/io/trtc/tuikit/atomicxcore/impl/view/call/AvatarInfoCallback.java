/*
 * Receives the profile result that AtomicAvatarView.loadAvatar requests when no avatar URL was
 * supplied, and loads the first user's face URL into that view. It carries the sequence number and
 * user ID captured when the request was made. On success it acts only if both still match the
 * view's current requestSeq and boundUserId. On error it only logs.
 */
package io.trtc.tuikit.atomicxcore.impl.view.call;

import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import io.trtc.tuikit.atomicxcore.impl.extension.ImageLoader;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 头像加载的用户信息回调。
 */
public final class AvatarInfoCallback implements V2TIMValueCallback<List<? extends V2TIMUserFullInfo>> {

    /**
     * Value of the view's requestSeq at request time, used to detect superseded requests.
     */
    public final int seq;
    public final AtomicAvatarView view;
    public final String userId;

    public AvatarInfoCallback(int seq, AtomicAvatarView view, String userId) {
        this.seq = seq;
        this.view = view;
        this.userId = userId;
    }

    /**
     * Example: a request made with seq 4 for user A is dropped if the view was cleared, detached
     * or reloaded in the meantime, since requestSeq is then 5 or more, even when A is bound again.
     */
    @Override
    public void onSuccess(@Nullable List<? extends V2TIMUserFullInfo> list) {
        // 只处理仍与当前视图绑定的最新请求
        if (seq != AtomicAvatarView.access$getRequestSeq$p(view)
                || !Intrinsics.areEqual(AtomicAvatarView.access$getBoundUserId$p(view), userId)) {
            return;
        }
        // Only the first entry is used. A null or empty list, or a null face URL, becomes an empty
        // string and leaves in place the default avatar that loadAvatar showed.
        V2TIMUserFullInfo userInfo =
                (list == null) ? null : CollectionsKt.firstOrNull(list);
        String faceUrl = (userInfo == null) ? null : userInfo.getFaceUrl();
        if (faceUrl == null) {
            faceUrl = "";
        }
        if (faceUrl.length() == 0) {
            return;
        }
        ImageLoader.load$default(
                ImageLoader.Companion.getShared(),
                faceUrl,
                view,
                AtomicAvatarView.access$getDefaultAvatar(view),
                null,
                8,
                null);
    }

    @Override
    public void onError(int code, @Nullable String desc) {
        // The view is not touched on failure, so the default avatar stays.
        AtomicAvatarView.access$getLog(view).error(
                "[AtomicAvatarView] getUsersInfo failed: code=" + code + " desc=" + desc);
    }
}
