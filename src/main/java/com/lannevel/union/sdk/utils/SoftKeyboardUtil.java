/*
 * One shared instance keeps at most one global-layout listener, attached to the decor view of the
 * activity the activity tracker reports. Start removes any earlier listener before adding a new
 * one, and stop detaches it from the view it was added to. If there is no current activity, start
 * leaves nothing attached.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * While an ad shows, watches the current activity's layout and hides the soft keyboard whenever
 * it opens over the ad (the visible frame shrinks below 3/4 of the window).
 */
public final class SoftKeyboardUtil {
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();
    private View root;
    private ViewTreeObserver.OnGlobalLayoutListener listener;

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    public void startCheckKeyboardStatus() {
        // Detaches the listener from an earlier start, so repeated starts never stack listeners on
        // old views.
        stopCheckKeyboardStatus();
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                decor.getWindowVisibleDisplayFrame(visible);
                // Multiplying before dividing keeps the fraction, since 3 / 4 alone is integer
                // zero. For example, a 2000 px decor gives a 1500 px threshold, and a 1200 px
                // visible frame counts as keyboard-covered. The height check skips layouts that
                // run before the view is measured.
                if (decor.getHeight() > 0 && visible.height() < decor.getHeight() * 3 / 4) {
                    InputMethodManager imm = (InputMethodManager) decor.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(decor.getWindowToken(), 0);
                }
            }
        };
        // The decor is stored so that stop can remove the listener from the same observer it was
        // added to.
        root = decor;
        decor.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void stopCheckKeyboardStatus() {
        if (root != null && listener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
        // Both fields are cleared even when nothing was attached, which leaves the instance ready
        // for the next start.
        root = null;
        listener = null;
    }
}
