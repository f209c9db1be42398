/*
 * Stand-in for AndroidTagView (not served by a registry): a container that lays its tags (TagView
 * children) out in rows, wrapping when a row is full, and reports clicks on them.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {

    private int borderColor;
    private int tagBackgroundColor;
    private int tagBorderColor;
    private int tagTextColor = 0xff000000;
    private int tagBackgroundResource;
    private TagView.OnTagClickListener listener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int spacing;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        spacing = Math.round(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * The library's colour themes are not kept here: tags always take the colours set on the
     * container, which is what theme -1 (none), the one the app uses, means.
     */
    public void setTheme(int theme) {
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
    }

    public void setTagBackgroundResource(int resource) {
        tagBackgroundResource = resource;
    }

    /**
     * The library also calls onTagCrossClick when a tag's cross icon is enabled and tapped; this
     * stub draws no cross and calls only onTagClick and onTagLongClick.
     */
    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void addTag(String text) {
        final TagView tag = new TagView(getContext(), text);
        tag.setTextColor(tagTextColor);
        if (tagBackgroundResource != 0) {
            tag.setBackgroundResource(tagBackgroundResource);
        } else {
            GradientDrawable background = new GradientDrawable();
            background.setColor(tagBackgroundColor);
            background.setStroke(1, tagBorderColor);
            tag.setBackground(background);
        }
        tag.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTagClick(indexOfChild(tag), text);
            }
        });
        tag.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onTagLongClick(indexOfChild(tag), text);
            }
            return listener != null;
        });
        addView(tag);
    }

    public void removeTag(int position) {
        removeViewAt(position);
    }

    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            tags.add(((TagView) getChildAt(i)).getText().toString());
        }
        return tags;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            width = Math.max(width, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxX = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxX) {
                y += rowHeight + spacing;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        borderPaint.setColor(borderColor);
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, borderPaint);
    }
}
