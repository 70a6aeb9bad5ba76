/*
 * Hosts the album picker. A one-time initialize call applies language and theme to the core
 * components and builds a store holding the selection limits. It then creates a style-specific
 * main view and preview view that share that store. The preview is constructed first and handed to
 * the main view along with the config and listener, then stacked above the main view, hidden and
 * filling the parent.
 */
package io.trtc.tuikit.atomicx.elnetia;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage;
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme;
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore;
import io.trtc.tuikit.albumpickercore.api.ElneTiaStoreConfig;
import io.trtc.tuikit.atomicx.elnetia.view.likewechat.WeChatElneTiaMainView;
import io.trtc.tuikit.atomicx.elnetia.view.likewechat.WeChatElneTiaPreviewView;
import io.trtc.tuikit.atomicx.elnetia.view.likewhatsapp.WhatsAppElneTiaMainView;
import io.trtc.tuikit.atomicx.elnetia.view.likewhatsapp.WhatsAppElneTiaPreviewView;

import kotlin.jvm.JvmOverloads;

import kotlin.NoWhenBranchMatchedException;

/**
 * 从外部相册选取媒体资源的用户界面
 * 支持本地化
 */
public final class ElneTiaView extends FrameLayout {
    /**
     * Set before any setup work, so a second initialize call returns at once, keeping the first
     * config, theme and listener, even if the first call failed partway.
     */
    private boolean isInitialized = false;

    /**
     * Each shorter constructor delegates to the three-argument one with null attrs and a zero
     * defStyleAttr.
     */
    @JvmOverloads
    public ElneTiaView(@NotNull Context context) {
        this(context, null, 0);
    }

    @JvmOverloads
    public ElneTiaView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @JvmOverloads
    public ElneTiaView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void initialize(
            @NotNull ElneTiaConfig config,
            @NotNull ElneTiaTheme theme,
            @Nullable ElneTiaListener listener
    ) {
        if (isInitialized) return;
        isInitialized = true;

        Log.i("ElneTia", "ElneTia version: 1.0.0.9");
        // Language falls back to SYSTEM when the config leaves it null.
        ElneTiaCoreLanguage.Companion.getShared().setCurrent(
                config.getLanguage() != null ? config.getLanguage() : ElneTiaCoreLanguage.Language.SYSTEM
        );
        
        // The theme is initialized before the style views are built, and before the background
        // colour is read back from this same instance below.
        ElneTiaCoreTheme.Companion.getInstance(getContext()).initialize(
                getContext(),
                theme.getCurrentPrimaryColor(),
                theme.getBackgroundColor(),
                theme.getBackgroundColorSecondary(),
                theme.getTextColor(),
                theme.getTextColorSecondary(),
                theme.getSmallRadius(),
                theme.getNormalRadius(),
                theme.getBigRadius(),
                theme.getBigFontSize(),
                theme.getNormalFontSize(),
                theme.getSmallFontSize(),
                theme.getConfirmButtonIcon()
        );

        // One store per initialize call, passed to both the preview and the main view so they work
        // on the same state.
        ElneTiaStore store = new ElneTiaStore(getContext());
        // The selection count defaults to 9 when null; the duration, size and quality limits are
        // passed through as given.
        store.setConfig(new ElneTiaStoreConfig(
                config.getMaxSelectionCount() != null ? config.getMaxSelectionCount() : 9,
                config.getMaxVideoDurationInSeconds(),
                config.getMaxOutputFileSizeInMB(),
                config.getCompressQuality()
        ));

        LinearLayout mainView;
        FrameLayout previewView;
        // A null style makes this switch throw NullPointerException; the default branch is only
        // reached by a constant not handled here.
        switch (config.getStyle()) {
            case LIKE_WHATSAPP: {
                // The preview is created first because the main view's constructor takes it.
                WhatsAppElneTiaPreviewView preview = new WhatsAppElneTiaPreviewView(getContext(), store);
                previewView = preview;
                WhatsAppElneTiaMainView main = new WhatsAppElneTiaMainView(getContext(), store, preview, config, listener);
                mainView = main;
                // setup runs only after the constructor has received the store, preview, config
                // and listener.
                main.setup();
                break;
            }
            case LIKE_WECHAT: {
                WeChatElneTiaPreviewView preview = new WeChatElneTiaPreviewView(getContext(), store);
                previewView = preview;
                WeChatElneTiaMainView main = new WeChatElneTiaMainView(getContext(), store, preview, config, listener);
                mainView = main;
                main.setup();
                break;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }

        setBackgroundColor(ElneTiaCoreTheme.Companion.getInstance(getContext()).getBackgroundColor());

        // Added before the preview, so in this FrameLayout the preview is drawn on top of the main
        // view.
        addView(mainView);

        previewView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        // GONE at start, so only the main view shows until something changes the preview's
        // visibility.
        previewView.setVisibility(View.GONE);
        addView(previewView);
    }
}
