/*
 * Abstract activity base that sets up an edge-to-edge window and tracks live instances in the
 * shared ActivityStackHolder stack. onCreate adds the instance, inflates getLayoutId, then calls
 * initViews and then initData, so subclasses find their views in initViews and can use them in
 * initData. Both finish and onDestroy remove the instance, so an activity closed by either path
 * leaves the stack.
 */
package com.ss.android.melrevan.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.base.ActivityStackHolder;


import app.melrevan.entrance.ActivityUtils;

public abstract class MelreVanBaseActivity extends Activity {
    /**
     * Root of the inflated layout, set in initViews from the first child of the window's content
     * frame; it stays null if that child is not a ViewGroup.
     */
    @Nullable
    public ViewGroup contentView;
    /**
     * True when the display is wider than it is tall at initViews time; it decides the cutout
     * handling and the last padding argument.
     */
    public boolean landscape;

    @Override
    public void finish() {
        super.finish();
        ActivityStackHolder.INSTANCE.getActivityStack().remove(this);
    }

    public void initViews() {
        int sdkInt = Build.VERSION.SDK_INT;
        Resources resource = this.getResources();
        DisplayMetrics displayMatrices = resource.getDisplayMetrics();
        this.landscape = displayMatrices.widthPixels > displayMatrices.heightPixels;
        Window window = this.getWindow();
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        View decorView = window.getDecorView();
        // fullscreen layout with dark status bar icons
        decorView.setSystemUiVisibility(9216);
        // The cutout mode is changed only in landscape on API 28 and later, where that window
        // attribute exists.
        if (this.landscape && sdkInt >= 28) {
            WindowManager.LayoutParams oldParams = window.getAttributes();
            oldParams.layoutInDisplayCutoutMode = 1;
            window.setAttributes(oldParams);
        }

        Window contentWindow = this.getWindow();
        ViewGroup curContentView = (ViewGroup) contentWindow.getDecorView().findViewById(android.R.id.content);
        if (curContentView != null && curContentView.getChildCount() > 0) {
            View firstChild = curContentView.getChildAt(0);
            this.contentView = firstChild instanceof ViewGroup ? (ViewGroup) firstChild : null;
        }
        // contentView may still be null here; the last argument is true in portrait and false in
        // landscape.
        ActivityUtils.adjustContentPadding(this, this.contentView, true, !this.landscape);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The instance is registered before the layout and the subclass hooks run.
        ActivityStackHolder.INSTANCE.getActivityStack().add(this);
        setContentView(this.getLayoutId());
        initViews();
        initData(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityStackHolder.INSTANCE.getActivityStack().remove(this);
    }

    public abstract void initData(@Nullable Bundle bundle);

    public abstract int getLayoutId();
}
