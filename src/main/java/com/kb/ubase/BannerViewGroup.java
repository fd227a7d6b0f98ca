/*
 * Places banner views over the game screen. onMeasure measures every child. onLayout then pins the
 * first child to the bottom-left corner and the second to the bottom-right, inset by margins read
 * from this group's own layout params rather than the child's.
 */
package com.kb.ubase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerViewGroup extends FrameLayout {
    public BannerViewGroup(Context context) {
        super(context);
    }

    public BannerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();

        // Children after the second keep the position of the previous child
        int left = l, top = t;

        for (int i = 0; i < childCount; i++) {

            View childView = this.getChildAt(i);
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();
            // The cast throws ClassCastException unless this group's own layout params are
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) this.getLayoutParams();

            int right, bottom;

            // Example with a 1080x1920 group, a 320x50 child and zero margins: child 0 goes to
            // (0,1870)-(320,1920) and child 1 to (760,1870)-(1080,1920). Because i == 0 always
            // assigns, the initial l and t are never used.
            if (i == 0) {
                left = marginLayoutParams.leftMargin;
                top = getHeight() - height - marginLayoutParams.bottomMargin;
            } else if (i == 1) {
                left = getWidth() - width - marginLayoutParams.rightMargin;
                top = getHeight() - height - marginLayoutParams.bottomMargin;
            }
            right = left + width;
            bottom = top + height;
            childView.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {

            View childView = this.getChildAt(i);
            // Measures each child again with this group's specs; measureChild ignores child
            // margins, and the sizes it stores are what onLayout reads.
            this.measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }
    }
}
