/*
 * Measures an ImageView so it keeps its drawable's proportions along the axes chosen by the
 * aspectFit attribute. The constructor reads the fit mode, an optional ancestor id and two ratios
 * once. onMeasure first takes the room offered by the measure specs minus padding, may shrink it
 * to a fraction of that ancestor's size, and then sizes the view from the drawable's intrinsic
 * dimensions. Cases it does not handle, such as no drawable, a non-positive intrinsic size or no
 * fit bit set, fall back to ImageView's own measuring.
 */
package com.mivorio.dev714841.app788881;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean matchWidth;
    private final boolean matchHeight;
    private final int parentId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // aspectFit is a bit set: bit 1 fits width, bit 2 fits height, and both together fit the
        // whole image inside the bounds.
        matchWidth = (typedArray.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 1) == 1;
        matchHeight = (typedArray.getInt(R.styleable.AspectRatioImageView_aspectFit, 0) & 2) == 2;
        // -1 means no ancestor was given, and onMeasure compares against it to skip the ancestor
        // search.
        parentId = typedArray.getResourceId(R.styleable.AspectRatioImageView_aspectParentId, -1);
        // Both ratios default to 1, and onMeasure treats 1 for both as no ancestor limit at all.
        widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1);
        heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthPadding = getPaddingLeft() + getPaddingRight();
        int heightPadding = getPaddingTop() + getPaddingBottom();
        // These are the content bounds that fitting works with; padding is added back to each
        // exact spec built below.
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - widthPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - heightPadding;
        // The ancestor search runs only when an id is set and at least one ratio differs from 1,
        // so with both ratios at 1 the id is ignored.
        if (parentId != -1 && (widthRatio != 1 || heightRatio != 1)) {
            View parentView = (View) getParent();
            // Walks up from the direct parent until a view with the matching id is found or the
            // tree runs out; no match leaves both limits unchanged.
            while (parentView != null) {
                if (parentView.getId() == parentId) {
                    ViewGroup.LayoutParams parentLp = parentView.getLayoutParams();
                    if (parentLp != null) {
                        int pW;
                        // A positive layout width is a fixed size, while MATCH_PARENT and
                        // WRAP_CONTENT are negative and fall back to the ancestor's measured width
                        // from its last measure.
                        if (parentLp.width > 0) {
                            pW = parentLp.width;
                        } else {
                            pW = parentView.getMeasuredWidth();
                        }
                        // For example, an ancestor 1000 px wide with ratio 0.5 and 20 px of
                        // horizontal padding gives a limit of 480.
                        double parentWidth = pW * widthRatio - widthPadding;
                        int pH;
                        if (parentLp.height > 0) {
                            pH = parentLp.height;
                        } else {
                            pH = parentView.getMeasuredHeight();
                        }
                        double parentHeight = pH * heightRatio - heightPadding;
                        // Limits only ever shrink the available room, and a non-positive result is
                        // ignored rather than applied.
                        if (parentHeight > 0 && maxHeight > parentHeight) {
                            maxHeight = parentHeight;
                        }
                        if (parentWidth > 0 && maxWidth > parentWidth) {
                            maxWidth = parentWidth;
                        }
                    }
                    // Stops at the first matching ancestor, even if that ancestor had no layout
                    // params.
                    break;
                }
                parentView = (View) parentView.getParent();
            }
        }
        Drawable imageDrawable = getDrawable();
        if (imageDrawable != null) {
            if (matchWidth && matchHeight) {
                double intrinsicWidth = imageDrawable.getIntrinsicWidth();
                double intrinsicHeight = imageDrawable.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // Scales by the smaller factor so the whole image fits: room of 300x400 with a
                    // 600x400 image gives factors 0.5 and 1.0, so 0.5 wins and the content size is
                    // 300x200.
                    double ratioX = Math.abs(maxWidth / intrinsicWidth);
                    double ratioY = Math.abs(maxHeight / intrinsicHeight);
                    double ratio = Math.min(ratioX, ratioY);
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (intrinsicWidth * ratio + .5) + widthPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (intrinsicHeight * ratio + .5) + heightPadding, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (matchWidth) {
                double intrinsicWidth = imageDrawable.getIntrinsicWidth();
                double intrinsicHeight = imageDrawable.getIntrinsicHeight();
                if (intrinsicWidth > 0) {
                    // The width spec passes through and the height follows from the available
                    // width: 300 wide for a 600x400 image gives 200 plus padding, rounded by
                    // adding .5 before truncating.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (maxWidth * intrinsicHeight / intrinsicWidth + .5) + heightPadding,
                            MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (matchHeight) {
                double intrinsicWidth = imageDrawable.getIntrinsicWidth();
                double intrinsicHeight = imageDrawable.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    // Mirror of the width case: the width is derived from the available height and
                    // the height spec is kept.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (intrinsicWidth * maxHeight / intrinsicHeight + .5) + widthPadding, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
