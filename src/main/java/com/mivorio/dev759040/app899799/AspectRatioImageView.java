/*
 * Sizes an ImageView from its drawable's intrinsic aspect ratio, and can first cap the room it has
 * to a fraction of a chosen ancestor's size. The constructor reads the scaling flags, the ancestor
 * id and the two ratios from XML attributes into final fields. onMeasure takes away padding,
 * shrinks the available size to the ancestor cap if one is set, then fits width, height or both to
 * the drawable and passes exact specs to ImageView.
 */
package com.mivorio.dev759040.app899799;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Resource id of the ancestor whose size caps the measurement, or -1 when the parentView
     * attribute is absent; with -1 no ancestor is searched.
     */
    private final int parentViewId;
    /**
     * Fractions of the ancestor's width and height used as the cap; both default to 1.0, and when
     * both are exactly 1.0 the ancestor search is skipped even if an id is set.
     */
    private final double widthRatio;
    private final double heightRatio;
    private final boolean useWidthRatio;
    private final boolean useHeightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The ratios and flags are read once here, so they stay fixed for the lifetime of the
        // view; the TypedArray must be recycled after reading.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        // aspectScaling is a flag set: bit 1 scales by width, bit 2 scales by height
        useWidthRatio = ((a.getInt(R.styleable.AspectRatioImageView_aspectScaling, 0) & 0x1) == 0x1);
        useHeightRatio = ((a.getInt(R.styleable.AspectRatioImageView_aspectScaling, 0) & 0x2) == 0x2);
        parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentView, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingX = getPaddingLeft() + getPaddingRight();
        int paddingY = getPaddingTop() + getPaddingBottom();

        // Available content size is the spec's size minus padding; the spec mode is not checked,
        // so EXACTLY and AT_MOST sizes are treated alike.
        double w = View.MeasureSpec.getSize(widthMeasureSpec) - paddingX;
        double h = View.MeasureSpec.getSize(heightMeasureSpec) - paddingY;

        // Limit the available size to a fraction of the given ancestor's size
        if (parentViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            ViewParent vp = getParent();
            while (vp != null) {
                if (vp instanceof View && ((View)vp).getId() == parentViewId) {
                    ViewGroup.LayoutParams lp = ((View)vp).getLayoutParams();
                    if (lp != null) {
                        double pw = -1.0;
                        double ph = -1.0;

                        // A positive layout width is a fixed pixel size, while MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the ancestor's last measured width is used
                        // instead. Example: lp.width 800, widthRatio 0.5 and paddingX 20 give pw
                        // 380, so a w of 600 is cut to 380.
                        if (lp.width > 0) {
                            pw = lp.width * widthRatio;
                        } else {
                            pw = ((View)vp).getMeasuredWidth() * widthRatio;
                        }
                        if (pw > 0) {
                            pw -= paddingX;
                        }

                        if (lp.height > 0) {
                            ph = lp.height * heightRatio;
                        } else {
                            ph = ((View)vp).getMeasuredHeight() * heightRatio;
                        }
                        if (ph > 0) {
                            ph -= paddingY;
                        }

                        // A cap that is zero or negative, as from an ancestor not yet measured,
                        // leaves the size unchanged; the cap can only shrink it.
                        if (pw > 0) {
                            if (w > pw) {
                                w = pw;
                            }
                        }

                        if (ph > 0) {
                            if (h > ph) {
                                h = ph;
                            }
                        }
                    }
                    // The search stops at the first ancestor with the id, even when that ancestor
                    // has no layout params.
                    break;
                } else {
                    vp = vp.getParent();
                }
            }
        }

        Drawable d = getDrawable();
        if (d != null) {
            if (useWidthRatio && useHeightRatio) {
                double iw = d.getIntrinsicWidth();
                double ih = d.getIntrinsicHeight();

                // Drawables with no intrinsic size report -1, so the ratio is unknown and
                // ImageView's default measuring is used.
                if (iw <= 0 || ih <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // Scale the drawable uniformly so that it fits in both dimensions
                double scale = Math.min(Math.abs(w / iw), Math.abs(h / ih));

                // Adding 0.5 before the int cast rounds to the nearest pixel. Example: a 300x300
                // content box and a 600x400 drawable give scale min(0.5, 0.75) = 0.5, so 300x200
                // plus padding, both exact.
                int nw = (int)((iw * scale) + 0.5) + paddingX;
                int nh = (int)((ih * scale) + 0.5) + paddingY;
                super.onMeasure(MeasureSpec.makeMeasureSpec(nw, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(nh, MeasureSpec.EXACTLY));
                return;
            } else if (useWidthRatio) {
                double iw = d.getIntrinsicWidth();
                if (iw <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // Width stays as given and height follows the drawable's ratio: content width 300
                // and a 600x400 drawable give 300*400/600 = 200, plus vertical padding, as an
                // exact height.
                int nh = (int)(((w * d.getIntrinsicHeight()) / iw) + 0.5) + paddingY;
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec(nh, MeasureSpec.EXACTLY));
                return;
            } else if (useHeightRatio) {
                double ih = d.getIntrinsicHeight();
                if (ih <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                // Mirror of the width case: height stays as given and width is content height
                // times intrinsic width over intrinsic height, plus horizontal padding.
                int nw = (int)(((h * d.getIntrinsicWidth()) / ih) + 0.5) + paddingX;
                super.onMeasure(MeasureSpec.makeMeasureSpec(nw, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
                return;
            }
        }
        // Reached when there is no drawable or neither scaling flag is set, leaving measurement to
        // ImageView.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
