/*
 * Compound card view that inflates an image, a description, a type tag, a corner subscript and a
 * divider, then fills them from any CellData source. Adapters call setData on every bind, and each
 * branch sets visibility explicitly, so a recycled cell never keeps the previous item's state. The
 * remaining setters adjust size, corners, placeholder and text styling independently of setData.
 */
package com.dalvitix.muslim.biz.material.list.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvitix.muslim.R;
import com.yy.commonutil.util.DisplayUtil;
import com.yy.imageloader.FrescoLoader;

/**
 * Cell layout contains an image and a description
 */
public class MaterialCardCellLayout extends RelativeLayout {
    //IMAGE
    private SimpleDraweeView imageView;
    //TEXT
    protected TextView shortDescText;
    //TYPE TAG
    private ImageView typeTagView;
    //DIVIDER line between cells
    private View divider;
    /**
     * Corner badge chosen by CellData.subscript().
     */
    private ImageView subscriptView;

    public MaterialCardCellLayout(Context context) {
        this(context, null);
    }

    public MaterialCardCellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, so the children are inflated whether the cell is built
     * in code or from XML.
     */
    public MaterialCardCellLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        // Inflates into this RelativeLayout itself, so the child ids are found directly on it.
        inflate(context, R.layout.material_list_card_cell_layout, this);
        imageView = (SimpleDraweeView) findViewById(R.id.img);
        shortDescText = (TextView) findViewById(R.id.short_desc_tv);
        divider = findViewById(R.id.divider);
        typeTagView = (ImageView) findViewById(R.id.material_type_tag_iv);
        subscriptView = (ImageView) findViewById(R.id.material_subscript);
        // The divider starts hidden; callers opt in with setDividerVisible.
        setDividerVisible(false);
    }

    public void setTextSize(int size) {
        // Uses the TextView default unit, scaled pixels.
        shortDescText.setTextSize(size);
    }

    public void setTextBg(int drawable) {
        shortDescText.setBackgroundResource(drawable);
    }

    //设置标题栏高度
    public void setTextHeight(int height) {
        // height is in dp and converted to pixels; the text bar spans the full width and sits at
        // the bottom of the cell.
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPx(height));
        textLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // A 2dp left inset keeps the text off the edge, and the text is centered vertically in the
        // bar.
        shortDescText.setPadding(DisplayUtil.dipToPx(2.0F), 0, 0, 0);
        shortDescText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        shortDescText.setLayoutParams(textLayoutParams);

        // The image is reset to fill the cell but end above the divider, replacing any size set
        // earlier by setImageViewSide.
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLayoutParams.addRule(RelativeLayout.ABOVE, R.id.divider);
        imageView.setLayoutParams(imageLayoutParams);

    }

    public void setTextColor(int color) {
        shortDescText.setTextColor(color);

    }

    public void setPlaceholderImage(int resId) {
        if (this.imageView.getHierarchy() != null) {
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();

            // The placeholder is center-cropped and shown until Fresco delivers the real image.
            hierarchy.setPlaceholderImage(getResources().getDrawable(resId), ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    public void setImageCorners(float cornerRadius) {
        if (imageView.getHierarchy() != null) {
            // The same radius goes on all four corners and is applied through Fresco's hierarchy
            // rather than by clipping the view.
            RoundingParams roundingParams = RoundingParams.fromCornersRadius(cornerRadius);

            imageView.getHierarchy().setRoundingParams(roundingParams);
        }
    }

    public void setImageViewSide(int sideLength) {
        // Reuses the current params so the layout rules from XML stay in place; sideLength is in
        // pixels and makes the image square.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = sideLength;
        layoutParams.width = sideLength;

        imageView.setLayoutParams(layoutParams);
    }

    public void setDividerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden divider takes no space.
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setData(CellData cellData, boolean isMixedType) {
        if (cellData == null) {
            // INVISIBLE keeps the cell's slot in the layout, so a missing item does not collapse
            // the grid.
            setVisibility(View.INVISIBLE);

        } else {
            String imageUrl = cellData.imgUrl();
            boolean emptyImg = TextUtils.isEmpty(imageUrl);
            // An item with no image URL hides the whole cell, though the text, tag and subscript
            // below are still updated.
            setVisibility(emptyImg ? INVISIBLE : VISIBLE);

            if (!emptyImg) {
                FrescoLoader.loadSimpleImage(imageView, imageUrl);
            }

            //IMAGE DESC
            String desc = cellData.imgDesc();
            if (TextUtils.isEmpty(desc)) {
                shortDescText.setVisibility(View.INVISIBLE);
            } else {
                shortDescText.setText(desc);
                shortDescText.setVisibility(View.VISIBLE);
            }

            //TYPE TAG

            String type = cellData.cateType();
            // The tag appears only when the caller reports a mixed list and the type is one of
            // four kinds; "local_sdk_video" must match exactly, while the other three ignore case.
            if (isMixedType) {
                boolean displayTypeTag = "video".equalsIgnoreCase(type)
                        || "local_sdk_video".equals(type)
                        || "gif".equalsIgnoreCase(type)
                        || "emoji".equalsIgnoreCase(type);
                typeTagView.setVisibility(displayTypeTag ? View.VISIBLE : View.GONE);
            } else {
                typeTagView.setVisibility(View.GONE);
            }

            // 1 selects the material_subscript_new drawable and 2 the material_subscript_hot
            // drawable; any other value, for example 3, hides the badge.
            if (1 == cellData.subscript()) {
                subscriptView.setImageResource(R.drawable.material_subscript_new);
                subscriptView.setVisibility(VISIBLE);
            } else if (2 == cellData.subscript()) {
                subscriptView.setImageResource(R.drawable.material_subscript_hot);
                subscriptView.setVisibility(VISIBLE);
            } else {
                subscriptView.setVisibility(GONE);
            }
        }
    }

    /**
     * Item fields that setData reads; an empty imgUrl hides the whole cell, and an empty imgDesc
     * hides only the text.
     */
    public interface CellData {
        String imgUrl();

        String imgDesc();

        String cateType();

        int subscript();
    }
}
