/*
 * Robolectric tests of how AspectRatioImageView measures. The aspectScaling attribute makes it
 * follow a drawable's aspect ratio by width, by height or both. It can also cap its size by a
 * named ancestor's size times widthRatio, less its padding. Without a flag or an intrinsic
 * drawable size, it measures like a plain ImageView. Each test builds the view from attributes,
 * gives it a bitmap of known size and measures it with AT_MOST specs.
 */
package com.mivorio.dev759040.app899799;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    private Activity activity;

    @Before
    public void activity() {
        // A bare activity is enough, because the views only need a context with the app's
        // resources.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private BitmapDrawable drawable(int width, int height) {
        return new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    private AspectRatioImageView view(String scaling) {
        Robolectric.AttributeSetBuilder attrs = Robolectric.buildAttributeSet();
        if (scaling != null) {
            attrs.addAttribute(R.attr.aspectScaling, scaling);
        }
        // A null scaling leaves aspectScaling unset, which is the no-flag case.
        return new AspectRatioImageView(activity, attrs.build());
    }

    private static void measure(View view, int width, int height) {
        // AT_MOST lets the view choose any size up to the bound, so the tests see its own aspect
        // computation rather than a forced size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
    }

    @Test
    public void photoPageFitsDrawableInBothDimensions() {
        View page = LayoutInflater.from(activity).inflate(R.layout.photo_viewer_fragment, new FrameLayout(activity), false);
        // The photo view of the real page layout, with the attributes that layout gives it.
        AspectRatioImageView photo = (AspectRatioImageView) page.findViewById(R.id.photo);
        photo.setImageDrawable(drawable(100, 50));
        // A 100x50 drawable in a 300x400 bound: fitting the width gives 300x150, and the height of
        // 150 also fits under 400.
        measure(photo, 300, 400);
        assertEquals(300, photo.getMeasuredWidth());
        assertEquals(150, photo.getMeasuredHeight());
    }

    @Test
    public void scalesByWidthOrByHeight() {
        AspectRatioImageView byWidth = view("width");
        byWidth.setImageDrawable(drawable(200, 100));
        measure(byWidth, 300, 400);
        // A 200x100 drawable at width 300 gives a height of 300 * 100 / 200 = 150.
        assertEquals(150, byWidth.getMeasuredHeight());

        AspectRatioImageView byHeight = view("height");
        byHeight.setImageDrawable(drawable(100, 200));
        measure(byHeight, 300, 300);
        // A 100x200 drawable at height 300 gives a width of 300 * 100 / 200 = 150.
        assertEquals(150, byHeight.getMeasuredWidth());
    }

    @Test
    public void namedAncestorCapsTheSizeLessPadding() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectScaling, "width")
                .addAttribute(R.attr.parentView, "@id/pager")
                .addAttribute(R.attr.widthRatio, "0.5")
                .build();
        AspectRatioImageView view = new AspectRatioImageView(activity, attrs);
        view.setPadding(10, 10, 10, 10);
        view.setImageDrawable(drawable(200, 100));
        FrameLayout ancestor = new FrameLayout(activity);
        // The view finds its capping ancestor by this id, two levels up, through the parentView
        // reference.
        ancestor.setId(R.id.pager);
        // The ancestor is never measured, so its 600 comes only from these layout params.
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(600, 600));
        FrameLayout parent = new FrameLayout(activity);
        ancestor.addView(parent);
        parent.addView(view);
        measure(view, 500, 500);
        // 600 * 0.5 - 20 = 280 wide, so 140 high plus the padding.
        assertEquals(160, view.getMeasuredHeight());
    }

    @Test
    public void noIntrinsicSizeOrNoFlagMeasuresAsPlainImageView() {
        AspectRatioImageView colour = view("width|height");
        // A ColorDrawable has no intrinsic size, so even with both flags the view falls back to
        // ImageView's measuring, which uses at least 1 pixel.
        colour.setImageDrawable(new ColorDrawable(0xFF00FF00));
        measure(colour, 300, 400);
        assertEquals(1, colour.getMeasuredWidth());

        AspectRatioImageView plain = view(null);
        plain.setImageDrawable(drawable(100, 50));
        measure(plain, 300, 400);
        // Without a flag, the drawable's own 100x50 is used and is not scaled up to the 300 bound.
        assertEquals(100, plain.getMeasuredWidth());
        assertEquals(50, plain.getMeasuredHeight());
    }
}
