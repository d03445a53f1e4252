/*
 * Flow-layout container that renders a list of LabelItem entries as inflated label views, placing
 * them left to right and wrapping to a new row when the running width would exceed the available
 * width. Each label is positioned with RelativeLayout rules that refer to sibling ids assigned
 * from 1 upward, so every layout pass rebuilds all children from scratch. Nothing is placed until
 * the first global layout callback sets the initialized flag; after that, only remove() triggers a
 * new pass. Click and delete callbacks report the item and its index in the tag list.
 */
package com.yy.mobile.ui.widget.labelView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.framework.R;
import com.yy.mobile.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

//边距等通过 LabelView 的样式属性设置
public class LabelView extends RelativeLayout {
    /**
     * Backing list of labels, returned directly by getTags(); editing it does not re-run layout by
     * itself.
     */
    private List<LabelItem> tags = new ArrayList<LabelItem>();

    /**
     * Vertical gap in pixels applied as every label's bottom margin, so it separates rows.
     */
    int lineMargin;
    /**
     * Horizontal gap in pixels put left of every label after the first in a row, and also counted
     * in the wrap test.
     */
    int labelMargin;
    int textPaddingLeft;
    int textPaddingTop;
    int textPaddingRight;
    int textPaddingBottom;

    private LayoutInflater inflater;
    private ViewTreeObserver treeObserver;
    /**
     * Width that rows must fit in; starts as screen width minus a reserved amount and is replaced
     * by the view's width in onSizeChanged.
     */
    private int mWidth;

    //标签可以显示的行数
    private int limitRows = 0;
    private OnLabelClickListener clickListener;
    private OnLabelDeleteListener deleteListener;
    //首次全局布局完成后才开始布局标签
    private boolean mInitialized = false;

    public LabelView(Context context) {
        super(context, null);
        this.init(context, null, 0);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context, attrs, defStyle);
    }

    public void setOnLabelClickListener(OnLabelClickListener li) {
        this.clickListener = li;

    }
    public void setOnLabelDeleteListener(OnLabelDeleteListener lis){
        this.deleteListener = lis;
    }

    /**
     * Reads margins and vertical paddings from the LabelView style attributes, with defaults
     * computed by DimensionUtils.dip2px from 5, and derives the starting width. The layout
     * listener is registered first so that the first global layout performs the first real
     * placement.
     */
    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.treeObserver = this.getViewTreeObserver();
        // Fires on every global layout, but the flag limits it to a single layoutLabels call;
        // later passes must come from remove().
        this.treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (!mInitialized) {
                    mInitialized = true;
                    layoutLabels();
                }
            }
        });
        // defStyle is passed as both the default style attribute and the default style resource.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelView, defStyle, defStyle);
        this.lineMargin = (int) ta.getDimension(R.styleable.LabelView_labelLineMargin, DimensionUtils.dip2px(this.getContext(), 5F));
        this.labelMargin = (int) ta.getDimension(R.styleable.LabelView_labelMargin, DimensionUtils.dip2px(this.getContext(), 5F));
        // Left and right text paddings ignore XML attributes and come from fixed dimension
        // resources.
        this.textPaddingLeft = (int) getContext().getResources().getDimension(R.dimen.hot_words_label_offset);
        this.textPaddingRight = (int) getContext().getResources().getDimension(R.dimen.hot_words_text_padding);
        this.textPaddingTop = (int) ta.getDimension(R.styleable.LabelView_labelTextPaddingTop, DimensionUtils.dip2px(this.getContext(), 5F));
        this.textPaddingBottom = (int) ta.getDimension(R.styleable.LabelView_labelTextPaddingBottom, DimensionUtils.dip2px(this.getContext(), 5F));
        // Example: a 1080 px screen with a 60 px reserved dimension gives an initial mWidth of
        // 1020 until onSizeChanged reports the real width.
        this.mWidth = ScreenUtils.getScreenWidth(context) - (int) ta.getDimension(R.styleable.LabelView_labelInitWidthReserved, DimensionUtils.dip2px(context, 20F));
        ta.recycle();

        // Returns at once here, because mInitialized stays false until the global layout listener
        // runs.
        this.layoutLabels();
    }

    /**
     * Records the new width for the next layoutLabels pass only; labels already placed are not
     * re-laid out here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
    }

    // 依次摆放标签，宽度不够时换行，超过 limitRows 行后停止
    @SuppressLint("InflateParams")
    private void layoutLabels() {
        // Guards against the call from init, which happens before the view has been laid out.
        if (!mInitialized) {
            return;
        }
        // Every pass rebuilds all children, so view ids and rules are always recomputed from the
        // current tags.
        this.removeAllViews();

        // Running width of the current row, starting from the horizontal padding.
        float tmpWidth = this.getPaddingLeft() + this.getPaddingRight();
        LabelItem lastmodel = null;
        int rowCount = 1;
        // firstId is the id of the current row's first label, used for ALIGN_TOP; aboveId is the
        // id the next row is placed BELOW.
        int firstId = 1;
        int aboveId = 1;

        // View ids start at 1, so the tag at index p gets id p+1 and the previous label's id
        // equals position.
        int lineIndex = 1;
        for (final LabelItem item : tags) {
            final int position = lineIndex - 1;
            @SuppressLint("InflateParams")
            final View labelItem = this.inflater.inflate(R.layout.item_label_view, null);
            labelItem.setId(lineIndex);

            TextView tv_contain = (TextView) labelItem.findViewById(R.id.tv_label_item_contain);
            tv_contain.setText(item.text);
            tv_contain.setPadding(this.textPaddingLeft, this.textPaddingTop, this.textPaddingRight, this.textPaddingBottom);
            tv_contain.setTextColor(item.textColor);

            // Size is set before measureText so the measured width matches; zero or negative keeps
            // the layout's default size.
            if (item.textSize > 0) {
                tv_contain.setTextSize(item.textSize);
            }
            //设置点击事件
            labelItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != clickListener) {
                        clickListener.onLabelClick(item, position);
                    }
                }
            });
            // Label width is text width plus left and right padding; null or empty text counts as
            // zero width.
            float tmpLabWidth = 0;
            if (item.text != null && !item.text.isEmpty()) {
                tmpLabWidth = tv_contain.getPaint().measureText(item.text);
            }
            tmpLabWidth = tmpLabWidth + this.textPaddingLeft + this.textPaddingRight;

            TextView tv_delete = (TextView) labelItem.findViewById(R.id.tv_label_item_delete);
            if (item.deletable) {
                tv_delete.setVisibility(View.VISIBLE);
                tv_delete.setText(item.deleteText);
                tv_delete.setPadding(0, this.textPaddingTop, this.textPaddingRight, this.textPaddingBottom);
                tv_delete.setTextColor(item.deleteTextColor);
                tv_delete.setTextSize(DimensionUtils.toTextSize(getContext(), item.deleteTextSize));

                tv_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is removed and everything re-laid out before the listener hears
                        // about it, so position refers to the list as it was before removal.
                        remove(position);
                        if (null != deleteListener) {
                            deleteListener.onLabelDelete(item, position);
                        }
                    }
                });
                float tmpDellWidth = tv_delete.getPaint().measureText(item.deleteText);
                // The delete text width plus another left and right padding pair is added to the
                // label's width.
                tmpLabWidth = tmpLabWidth + tmpDellWidth + this.textPaddingLeft + this.textPaddingRight;
            } else {
                tv_delete.setVisibility(View.GONE);
            }


            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = this.lineMargin;
            // The wrap test includes labelMargin even for a row's first label. Example: mWidth
            // 300, no padding, row already 250 wide, next label 60 and margin 5 gives 315 > 300,
            // so it starts a new row.
            if (mWidth < tmpWidth + tmpLabWidth + this.labelMargin) {// 需要换行
                tmpWidth = this.getPaddingLeft() + this.getPaddingRight();
                rowCount += 1;
                // With limitRows 2, the label that would open row 3 triggers the break, and it and
                // every later tag stay off screen.
                if (limitRows > 0 && rowCount > limitRows) {
                    break;
                }
                // New row sits below aboveId and this label becomes the row's first, so the labels
                // after it align their tops to it.
                lp.addRule(RelativeLayout.BELOW, aboveId);
                firstId = lineIndex;
                aboveId = firstId;
            } else {// 不用换行
                // 竖直方向直接使用 firstId,表示本行第一个标签所在的id
                lp.addRule(RelativeLayout.ALIGN_TOP, firstId);
                if (lineIndex != firstId) {
                    // Placed right of the previous label, whose id equals position; if this
                    // label's textSize exceeds the previous label's, it becomes aboveId, so the
                    // next row goes below it.
                    lp.addRule(RelativeLayout.RIGHT_OF, position);
                    lp.leftMargin = this.labelMargin;
                    tmpWidth += this.labelMargin;
                    //以当前行字体号的最大值来确定行id
                    if (lastmodel != null && lastmodel.textSize < item.textSize)
                        aboveId = lineIndex;
                }
            }
            // Added after any wrap reset, so a new row starts at padding plus this label's width.
            tmpWidth += tmpLabWidth;
            this.addView(labelItem, lp);
            lineIndex += 1;
            lastmodel = item;
        }
    }

    public List<LabelItem> getTags() {
        return tags;
    }

    /**
     * Removes by index and immediately rebuilds; an index outside the list throws from
     * List.remove.
     */
    public void remove(int position) {
        tags.remove(position);
        layoutLabels();
    }

    /**
     * 行间的纵向间距
     */
    public int getLineMargin() {
        return lineMargin;
    }

    /**
     * Stores the value converted by DimensionUtils.dip2px, which the getter returns; no layout
     * pass is triggered, so it affects only later passes.
     */
    public void setLineMargin(float lineMargin) {
        this.lineMargin = DimensionUtils.dip2px(getContext(), lineMargin);
    }

    /**
     * 标签间的横向间距
     */
    public int getLabelMargin() {
        return labelMargin;
    }

    public void setLabelMargin(float labelMargin) {
        this.labelMargin = DimensionUtils.dip2px(getContext(), labelMargin);
    }

    public int getTextPaddingLeft() {
        return textPaddingLeft;
    }

    /**
     * Replaces the resource-based left padding from init; like the other setters it does not
     * re-run layout.
     */
    public void setTextPaddingLeft(float textPaddingLeft) {
        this.textPaddingLeft = DimensionUtils.dip2px(getContext(), textPaddingLeft);
    }

    public int getTextPaddingRight() {
        return textPaddingRight;
    }

    public void setTextPaddingRight(float textPaddingRight) {
        this.textPaddingRight = DimensionUtils.dip2px(getContext(), textPaddingRight);
    }

    public int getTextPaddingTop() {
        return textPaddingTop;
    }

    public void setTextPaddingTop(float textPaddingTop) {
        this.textPaddingTop = DimensionUtils.dip2px(getContext(), textPaddingTop);
    }

    public int getTexPaddingBottom() {
        return textPaddingBottom;
    }

    public void setTexPaddingBottom(float textPaddingBottom) {
        this.textPaddingBottom = DimensionUtils.dip2px(getContext(), textPaddingBottom);
    }

    //设置显示最大行数
    public void setLimitRows(int limitRows){
        // Takes effect on the next layoutLabels pass; 0 or below means unlimited.
        this.limitRows = limitRows;
    }
    public int getLimitRows(){
        return this.limitRows;
    }

    /**
     * Receives the clicked item and its index in the tag list as it was when the labels were
     * built.
     */
    public interface OnLabelClickListener {
        public void onLabelClick(LabelItem label, int position);
    }
    /**
     * Called after the item has already been removed from the tag list and the labels rebuilt.
     */
    public interface OnLabelDeleteListener{
        public void onLabelDelete(LabelItem label,int position);
    }
}
