/*
 * Lays out a list of words at random, non-overlapping spots inside the square inscribed in a
 * circle as wide as the view, then reveals them one at a time, each fading in over 500 ms. A
 * show() overload fills the tag list and resets state. The next drawSet() computes the area and
 * runs textSet(), which shrinks each word to fit and searches for a free spot, then starts the
 * fade animator. drawCanvas() keeps invalidating: while the animator runs it redraws the admitted
 * tags with the newest one fading in, and each time the animator stops it admits one more tag
 * until all are visible. Tag objects hold both the words and the placement rectangle.
 */
package com.tencent.tmgp.omawc.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.nineoldandroids.animation.ValueAnimator;
import com.tencent.tmgp.omawc.common.basic.BasicView;
import com.tencent.tmgp.omawc.common.info.NullInfo;
import com.tencent.tmgp.omawc.common.manager.DisplayManager;

import java.util.ArrayList;
import java.util.Iterator;

public class TagCloudView extends BasicView {

    /**
     * Base sizes before DisplayManager scaling in initVariables: the first tag starts at 70, each
     * later position drops by 30, and no default size goes below 25.
     */
    private static final int MAX_TEXT_SIZE = 70;
    private static final int MIN_TEXT_SIZE = 25;
    private static final int DECREASE_TEXT_SIZE = 30;

    /**
     * Minimum gap kept between tag boxes on at least one axis; see isOverlap.
     */
    private static final int TEXT_MARGIN = 20;

    /**
     * Counts from 0 to 255 in 500 ms. Its value is the alpha of the tag being revealed, and
     * whether it is running decides which branch drawCanvas takes.
     */
    private ValueAnimator valueAnimator;
    private int textColor;

    /**
     * Null until the first show() and again after clear(), so every method that reads it checks
     * for null first.
     */
    private ArrayList<Tag> tags;
    private int maxTextSize, minTextSize, decreaseTextSize, textMargin;
    /**
     * Starts at 1 and grows only in drawCanvas, never past tags.size(); resetShow sets it back to
     * 1.
     */
    private int max;
    private boolean isShown;

    /**
     * Retry counters shared across recursive calls. allRepeatCount caps full relayouts in textSet
     * at 10, and textRepeatCount caps re-placements of one tag in textRandomLocation at 100. Each
     * is reset to 0 when its method finishes.
     */
    private int allRepeatCount, textRepeatCount;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
    }

    @Override
    public void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
    }

    @Override
    public void initVariables() {
        super.initVariables();

        max = 1; // 当前显示的Tag数量

        maxTextSize = DisplayManager.getInstance().getSameRatioResizeInt(MAX_TEXT_SIZE); // 第一个Tag的最大尺寸
        minTextSize = DisplayManager.getInstance().getSameRatioResizeInt(MIN_TEXT_SIZE); // Tag的最小尺寸
        decreaseTextSize = DisplayManager.getInstance().getSameRatioResizeInt(DECREASE_TEXT_SIZE); // 每个Tag递减的尺寸
        textMargin = DisplayManager.getInstance().getSameRatioResizeInt(TEXT_MARGIN); // 文字之间间隙

        valueAnimator =
                ValueAnimator.ofInt(0, 255).setDuration(500); // 透明度渐变动画

        textColor = Color.BLACK;
    }

    /**
     * 尺寸确定时调用
     *
     * @param canvasWidth  view画布宽度
     * @param canvasHeight view画布高度
     */
    @Override
    public void drawSet(int canvasWidth, int canvasHeight) {
        super.drawSet(canvasWidth, canvasHeight);

        // Layout runs only while isShown is false. textSet sets it, so later size passes keep the
        // same positions until clear() or show() resets it.
        if (!NullInfo.isNull(tags) && !NullInfo.isNull(valueAnimator) && !isShown) {
            // Only the width is used, for both axes. The area is the square inscribed in a circle
            // of radius halfWidth centered at (halfWidth, halfWidth): cos and sin of 225° and 45°
            // are ±0.7071, so a width of 400 gives an area from 58 to 341 on both x and y.
            float halfWidth = (int) (canvasWidth / 2f);
            textSet(new Tag(
                    (int) (halfWidth + Math.cos(5 * (Math.PI / 4)) * halfWidth),
                    (int) (halfWidth + Math.sin(5 * (Math.PI / 4)) * halfWidth),
                    (int) (halfWidth + Math.cos(Math.PI / 4) * halfWidth),
                    (int) (halfWidth + Math.sin(Math.PI / 4) * halfWidth))); // 可以绘制的区域

            // Starting the fade here makes the next drawCanvas take the running branch and fade in
            // the first tag, since max is 1.
            valueAnimator.start();
        }
    }

    /**
     * 在画布上绘制view
     *
     * @param canvas       画布
     * @param canvasWidth  view画布宽度
     * @param canvasHeight view画布高度
     */
    @Override
    public void drawCanvas(Canvas canvas, int canvasWidth, int canvasHeight) {
        super.drawCanvas(canvas, canvasWidth, canvasHeight);

        if (!NullInfo.isNull(tags) && !NullInfo.isNull(valueAnimator)) {
            // A fresh Paint is built each frame; size, alpha and typeface are set again for each
            // tag below.
            Paint textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            textPaint.setStyle(Paint.Style.FILL);

            // While fading, each frame asks for another with invalidate() until the animator ends;
            // the first frame after that enters the else branch.
            if (valueAnimator.isRunning()) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();

                // Bounding by tags.size() keeps an empty list from being indexed even though max
                // starts at 1.
                for (int i = 0; i < max && i < tags.size(); i++) {
                    // 逐个写字
                    Tag tag = tags.get(i);

                    textPaint.setTextSize(tag.getTextSize());
                    if (i == max - 1) {
                        // Only the newest tag (index max - 1) takes its alpha from
                        // valueAnimator.getAnimatedValue(). Earlier tags stay fully opaque.
                        textPaint.setAlpha(animatedValue);
                    } else {
                        textPaint.setAlpha(255);
                    }

                    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, tag.isBold() ? Typeface.BOLD : Typeface.NORMAL));
                    // The tag's left is the start of the text and its bottom is used as the
                    // baseline.
                    canvas
                            .drawText(tag.getTag(), tag.getLeft(), tag.getBottom(), textPaint);
                }

                System.gc();

                invalidate();
            } else {
                // Animator idle: every admitted tag is drawn at full opacity.
                for (int i = 0; i < max && i < tags.size(); i++) {
                    // 逐个写字
                    Tag tag = tags.get(i);

                    textPaint.setTextSize(tag.getTextSize());
                    textPaint.setAlpha(255);

                    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, tag.isBold() ? Typeface.BOLD : Typeface.NORMAL));
                    canvas
                            .drawText(tag.getTag(), tag.getLeft(), tag.getBottom(), textPaint);
                }

                // While tags remain, one more joins and start() is called again. Once all are in, cancel()
                // is called and this branch requests no further invalidate.
                if (max < tags.size()) {
                    // With three tags, max rises through 1, 2 and 3, so the words appear over
                    // three successive fades before the cancel branch is reached.
                    max++;

                    valueAnimator.start();

                    System.gc();

                    invalidate();
                } else {
                    valueAnimator.cancel();

                    System.gc();
                }
            }
        }
    }

    /**
     * 清空全部元素
     */
    @Override
    public void clear() {
        super.clear();

        // Drops the animator and the tag list. A later show() rebuilds both, through resetShow and
        // its own null check, and isShown being false lets drawSet lay out again.
        if (!NullInfo.isNull(valueAnimator)) {
            valueAnimator.cancel();

            valueAnimator = null;
        }
        if (!NullInfo.isNull(tags)) {
            tags.clear();

            tags = null;
        }

        isShown = false;
    }

    /**
     * Prepares a new reveal: recreates the animator if clear() removed it, restarts from one
     * visible tag, and marks the layout stale so the next drawSet runs textSet again.
     */
    private void resetShow() {
        if (NullInfo.isNull(valueAnimator)) {
            valueAnimator =
                    ValueAnimator.ofInt(0, 255).setDuration(500); // 透明度渐变动画
        }
        max = 1;
        isShown = false;
    }

    /**
     * Sizes tags by their position in the input as max(maxTextSize - decreaseTextSize * i,
     * minTextSize). With the base constants, indices 0, 1 and 2 give 70, 40 and 25 (10 raised to
     * the minimum). The index also counts skipped null entries, so a null shifts the sizes of
     * later tags down.
     */
    public void show(String[] tags) {
        resetShow();
        if (NullInfo.isNull(this.tags)) {
            this.tags = new ArrayList<>();
        }
        // The list is reused and emptied so tags from an earlier show() do not remain.
        this.tags.clear();

        for (int i = 0; i < tags.length; i++) {
            if (!NullInfo.isNull(tags[i])) {
                this.tags.add(new Tag(tags[i], Math.max(maxTextSize - decreaseTextSize * i, minTextSize), false));
            }
        }

        invalidate();
    }

    public void show(String[] tags, int[] textSizes) {
        show(tags, textSizes, false);
    }

    /**
     * Applies one bold flag to every tag by expanding it into an array as long as tags.
     */
    public void show(String[] tags, int[] textSizes, boolean isBold) {
        boolean[] isBolds = new boolean[tags.length];
        for (int i = 0; i < isBolds.length; i++) {
            isBolds[i] = isBold;
        }

        show(tags, textSizes, isBolds);
    }

    /**
     * textSizes and areBolds are read at the same index as tags, so both must be at least
     * tags.length long. A null tag entry skips its size and bold value too. Sizes are used as
     * given, with no DisplayManager scaling and no minimum.
     */
    public void show(String[] tags, int[] textSizes, boolean[] areBolds) {
        resetShow();
        if (NullInfo.isNull(this.tags)) {
            this.tags = new ArrayList<>();
        }
        this.tags.clear();

        for (int i = 0; i < tags.length; i++) {
            if (!NullInfo.isNull(tags[i])) {
                this.tags.add(new Tag(tags[i], textSizes[i], areBolds[i]));
            }
        }

        invalidate();
    }

    /**
     * Undoes a failed layout attempt: every tag returns to its requested size, zero bounds and not
     * drawn.
     */
    private void clearTags() {
        if (!NullInfo.isNull(tags)) {
            for (Tag tag : tags) {
                tag.clear();
            }
        }
    }

    /**
     * Places every tag inside area. Each tag is first shrunk until it fits the area's width and
     * then its height, which gives it a random x and y. textRandomLocation then moves it until it
     * clears the tags already placed. If a tag cannot be placed, all tags are reset and the whole
     * layout is retried, up to 10 times. On the last pass a failure no longer stops the loop, and
     * every tag keeps its final position.
     */
    private void textSet(Tag area) {
        if (!NullInfo.isNull(tags)) {
            boolean hasDrawFail = false;
            Iterator<Tag> iterator = tags.iterator();
            while (iterator.hasNext()) {
                Tag tag = iterator.next();
                resizeTextWidth(tag, area.getRight(), area.getLeft()); // 调整标签的宽度，以适应可用宽度
                resizeTextHeight(tag, area.getBottom(), area.getTop()); // 调整标签的高度，以适应可用高度

                textRandomLocation(tag, area); // 调整标签位置

                if (!tag.isDraw() && allRepeatCount < 10) {
                    hasDrawFail = true;
                    break;
                }
            }

            if (hasDrawFail && allRepeatCount < 10) {
                allRepeatCount++;
                clearTags();
                textSet(area);
            }

            // Every recursion level reaches this, so the counter is zero again before the next
            // layout.
            isShown = true;
            allRepeatCount = 0;
        }
    }

    /**
     * Marks tag drawn when its box, widened by textMargin, clears every other tag already marked
     * drawn. Tags not yet processed in this pass are still unmarked, so only earlier tags block
     * it. Otherwise the tag moves to a new random spot of its measured size and is checked again,
     * recursing up to 100 times. If every try fails, isDraw stays false and textSet sees the
     * failure.
     */
    private void textRandomLocation(Tag tag, Tag area) {
        if (!NullInfo.isNull(tags)) {
            boolean isOverlap = false;
            for (Tag other : tags) {
                if (other != tag && other.isDraw() && isOverlap(other, tag)) {
                    isOverlap = true;
                    break;
                }
            }

            if (!isOverlap) {
                tag.setIsDraw(true);
            } else {
                if (textRepeatCount < 100) {
                    textRepeatCount++;
                    int width = getTextWidth(tag);
                    int height = getTextHeight(tag);
                    int pivotX = getRandomX(width, area.getRight(), area.getLeft());
                    int pivotY = getRandomY(height, area.getBottom(), area.getTop());

                    tag.setLocation(pivotX, pivotY, pivotX + width, pivotY + height);

                    textRandomLocation(tag, area);
                }
            }

            // Every recursion level resets the shared counter, so the next tag starts with a full
            // 100 tries.
            textRepeatCount = 0;
        }
    }

    /**
     * 获取当前字体的宽度
     */
    private int getTextWidth(Tag tag) {

        // Measured with the same typeface and size that drawCanvas uses, so layout follows the
        // drawn text; the paint color has no effect on the bounds.
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, tag.isBold() ? Typeface.BOLD : Typeface.NORMAL));

        Rect bounds = new Rect();
        textPaint.setTextSize(tag.getTextSize());
        textPaint.getTextBounds(tag.getTag(), 0, tag.getTag().length(), bounds);

        return bounds.right + bounds.left;
    }

    /**
     * 获取当前字体的高度
     */
    private int getTextHeight(Tag tag) {
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, tag.isBold() ? Typeface.BOLD : Typeface.NORMAL));

        Rect bounds = new Rect();
        textPaint.setTextSize(tag.getTextSize());
        textPaint.getTextBounds(tag.getTag(), 0, tag.getTag().length(), bounds);

        // Height of the text's ink bounds at the tag's current size.
        return bounds.bottom - bounds.top;
    }

    /**
     * 调整字体的宽度，使其能显示在控件内
     */
    private void resizeTextWidth(Tag tag, int canvasRight, int canvasLeft) {
        // Shrinks the text by 1 px per recursive call until its measured width fits the span. For
        // example, a word 300 px wide at size 70 in a 283 px span is retried at 69, 68 and so on.
        // The fitted width then fixes left and right at a random x.
        int textWidth = getTextWidth(tag);
        if (textWidth > canvasRight - canvasLeft) {
            // 字体大小调整1px再调用自身
            tag.setTextSize(tag.getTextSize() - 1);
            resizeTextWidth(tag, canvasRight, canvasLeft);
        } else {
            int randomX = getRandomX(textWidth, canvasRight, canvasLeft);
            tag.setLeft(randomX);
            tag.setRight(randomX + textWidth);
        }
    }

    /**
     * 调整字体的高度，使其能显示在控件内
     */
    private void resizeTextHeight(Tag tag, int canvasBottom, int canvasTop) {
        // Same shrink loop for height. It runs after resizeTextWidth, so it starts from any size
        // already reduced there, and it sets top and bottom at a random y.
        int textHeight = getTextHeight(tag);
        if (textHeight > canvasBottom - canvasTop) {
            // 字体大小调整1px再调用自身
            tag.setTextSize(tag.getTextSize() - 1);
            resizeTextHeight(tag, canvasBottom, canvasTop);
        } else {
            int randomY = getRandomY(textHeight, canvasBottom, canvasTop);
            tag.setTop(randomY);
            tag.setBottom(randomY + textHeight);
        }
    }

    /**
     * 获取随机x坐标
     */
    private int getRandomX(int contentWidth, int canvasRight, int canvasLeft) {
        // Returns a left edge that keeps the content within the span. Math.random() stays below 1,
        // so after truncation x runs from canvasLeft to canvasRight - contentWidth - 1: left 58,
        // right 341 and width 100 give 58 to 240. Content wider than the span stays at canvasLeft.
        int randomX = canvasLeft;
        if (contentWidth <= canvasRight - canvasLeft) {
            randomX = (int) (Math.random() * (canvasRight - contentWidth - canvasLeft)) + canvasLeft;
            if (randomX + contentWidth > canvasRight) {
                randomX = canvasRight - contentWidth;
            }
        }

        return randomX;
    }

    /**
     * 获取随机y坐标
     */
    private int getRandomY(int contentHeight, int canvasBottom, int canvasTop) {
        // Vertical counterpart of getRandomX, with the same range and a fallback to canvasTop.
        int randomY = canvasTop;
        if (contentHeight <= canvasBottom - canvasTop) {
            // 防超出边界
            randomY = (int) (Math.random() * (canvasBottom - contentHeight - canvasTop)) + canvasTop;
            if (randomY + contentHeight > canvasBottom) {
                randomY = canvasBottom - contentHeight;
            }
        }

        return randomY;
    }

    /**
     * 判断两个标签方框是否有重合
     */
    private boolean isOverlap(Tag a, Tag b) {
        // True when a, grown by textMargin on every side, strictly intersects b on both axes. With
        // a margin of 20, a.right 100 and b.left 115, 120 > 115 counts as overlap on x; b.left 120
        // does not.
        return a.getLeft() - textMargin < b.getRight() && a.getRight() + textMargin > b.getLeft()
                && a.getTop() - textMargin < b.getBottom() && a.getBottom() + textMargin > b.getTop();
    }

    /**
     * Holds one word with its current and requested size, its box, and whether it has been placed.
     * The four-int constructor builds only a rectangle, which drawSet uses as the placement area.
     */
    public class Tag {
        private String tag;
        private int textSize;
        /**
         * The size given at creation; clear() restores textSize from it after the resize loops
         * have shrunk it.
         */
        private int tempTextSize;
        private int left, top, right, bottom;
        private boolean isBold;
        /**
         * Set by textRandomLocation once the box clears the other placed tags; only placed tags
         * block later ones.
         */
        private boolean isDraw;

        public Tag(String tag, int textSize, boolean isBold) {
            this.tag = tag;
            this.textSize = textSize;
            this.tempTextSize = textSize;
            this.isBold = isBold;
        }

        public Tag(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public void setLocation(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getRight() {
            return right;
        }

        public void setRight(int right) {
            this.right = right;
        }

        public int getBottom() {
            return bottom;
        }

        public void setBottom(int bottom) {
            this.bottom = bottom;
        }

        public boolean isBold() {
            return isBold;
        }

        public void setBold(boolean bold) {
            isBold = bold;
        }

        public boolean isDraw() {
            return isDraw;
        }

        public void setIsDraw(boolean isDraw) {
            this.isDraw = isDraw;
        }

        public void clear() {
            textSize = tempTextSize;

            left = 0;
            top = 0;
            right = 0;
            bottom = 0;

            isDraw = false;
        }
    }
}
