/*
 * Draws a seven-point line chart over six horizontal bands, with a 30dp red strip and unit labels
 * on the left, and reveals the line from left to right. onDraw renders the dots, the connecting
 * path and the last point's value text into an offscreen bitmap. It then erases the part of that
 * bitmap right of preX and composites the rest onto the view. start stores the point data and
 * launches HistogramAnimation, whose applyTransformation updates preX on each frame and
 * invalidates the view. The last point's rounded badge and pointer are drawn straight onto the
 * view canvas, outside the reveal.
 */
package com.fenvizo.pservice.statistics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class LineChartView extends View {

    private HistogramAnimation ani;

    private Paint hLinePaint;
    private Paint linePaint;
    private Paint rectPaint;
    private Paint titlePaint;
    private Paint topTextPaint;
    private Paint paint;
    /**
     * 端点数组
     */
    private int[] textArray = new int[]{
            1, 7, 3, 4, 3, 6, 7};

    private float[] bLArray = new float[]{
            1, 7, 3, 4, 3, 6, 7};
    private String[] leftArray = {"亿", "千万", "百万", "十万", "万","0"};
    private String mSevenValue = "0";


    public LineChartView(Context context) {
        super(context);
        init(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        ani = new HistogramAnimation();
        ani.setDuration(4000);


        rectPaint = new Paint();
        titlePaint = new Paint();


    }

    /**
     * Revealed width of the line layer, measured from the 30dp strip; it starts at 0, so no line
     * shows until the animation runs.
     */
    int preX;
    int y;
    int x;
    int preY;
    private Bitmap mBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(Color.parseColor("#ffffff"));
        Rect textBounds = new Rect();//文字范围
        Rect leftRect = new Rect();
        hLinePaint = new Paint();


        // Integer division leaves any remainder pixels unused at the bottom and right.
        int intervalHeight = getHeight() / 6;
        int intervalWidth = getWidth() / 7;
        rectPaint.setColor(Color.parseColor("#A20B06"));
        canvas.drawRect(0, 0, dp2px(30), getHeight(), rectPaint);
        Path path = new Path();
        //新建一个内存中的bitmap对象
        mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        //用这个bitmap创建一个新的画布
        Canvas mCanvas = new Canvas(mBitmap);

        // i runs to 6, so arrays passed to start must hold at least seven entries.
        for (int i = 0; i < 7; i++) {
            hLinePaint.setTextAlign(Paint.Align.CENTER);
            hLinePaint.setColor(Color.WHITE);
             y = i * intervalHeight;

            hLinePaint.setStrokeWidth(1);
            // Skipping i = 0 leaves the top edge without a line.
            if (i != 0)
                canvas.drawLine(dp2px(30), y, getWidth(), y, hLinePaint);


            if (i > 0 && i < 6) {
                //y轴左侧刻度单位描述
                titlePaint.setTextSize(sp2px(12));
                titlePaint.getTextBounds(leftArray[i - 1], 0, leftArray[i - 1].length(), textBounds);
                // Right-aligns the label at 25dp and centres it vertically on its line using half
                // the text height.
                canvas.drawText(leftArray[i - 1], dp2px(25) - textBounds.width(), (float) i * intervalHeight + textBounds.height() / 2, titlePaint);
            }

            // Example: width 700 at density 2 gives intervalWidth 100, so point 3 lands at 300 +
            // 60 = 360.
            x = i * intervalWidth + dp2px(30);

            // Example: intervalHeight 100, textArray[i] 4 and bLArray[i] 2.5 give y = 400 - 250 =
            // 150.
            if (i == 0)
                path.moveTo(x, (float) textArray[i] * intervalHeight - intervalHeight * bLArray[i]);
            else
                path.lineTo(x, (float) textArray[i] * intervalHeight - intervalHeight * bLArray[i]);
            //画直线

            linePaint.setColor(Color.parseColor("#2DB7AA"));
            linePaint.setAntiAlias(true);
           paint = new Paint();
            paint.setColor(Color.parseColor("#2DB7AA"));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp2px(1));
            // Dots go onto the bitmap so the later erase hides them together with the line.
            mCanvas.drawCircle(x, (float) textArray[i] * intervalHeight - intervalHeight * bLArray[i], dp2px(3), linePaint);
            // DST_OVER paints the path beneath pixels already present, so the path, which grows
            // and is redrawn on every pass, stays under the dots.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            mCanvas.drawPath(path, paint);




            if (i == 6) {
                topTextPaint = new Paint();
                topTextPaint.setAntiAlias(true);
                topTextPaint.setStyle(Paint.Style.FILL);
                topTextPaint.setColor(Color.parseColor("#FFFFFF"));
                topTextPaint.setTextSize(sp2px(10));
                int length = mSevenValue.length();
                // A one-character value is shifted 10dp left; longer values shift 5dp left per
                // character.
                if (length == 1) {
                    mCanvas.drawText(mSevenValue, x - dp2px(10), (float) textArray[i] * intervalHeight - 30 - intervalHeight * bLArray[i], topTextPaint);
                } else {
                    mCanvas.drawText(mSevenValue, x - dp2px(5) * length, (float) textArray[i] * intervalHeight - 30 - intervalHeight * bLArray[i], topTextPaint);
                }


                // A one-character badge is sized as if the value were three characters long.
                if (length == 1) {
                    length = 3;
                }
                float pointY = (float) textArray[i] * intervalHeight - intervalHeight * bLArray[i];
                Paint p = new Paint();
                p.setStyle(Paint.Style.FILL);
                p.setColor(Color.parseColor("#2DB7AA"));
                p.setAntiAlias(true);
                // At density 2 with length 3, the badge spans x - 40 to x + 24, from 60 to 20
                // pixels above the point.
                RectF labelRect = new RectF(x - dp2px(5) * length - 10, pointY - 60, x + dp2px(4) * length, pointY - 20);
                // Drawn before the bitmap is composited, so the value text from the bitmap lands
                // on top; being outside the bitmap, the badge shows at once rather than being
                // revealed.
                canvas.drawRoundRect(labelRect, 20, 15, p);

                // Triangle pointer from the badge's bottom edge down to the point.
                Path paths = new Path();
                paths.moveTo(x - 20, pointY - 20);
                paths.lineTo(x - 5, pointY - 20);
                paths.lineTo(x, pointY);
                paths.close();
                canvas.drawPath(paths, p);


            }
        }


        hLinePaint.setTextAlign(Paint.Align.CENTER);
        hLinePaint.setColor(Color.WHITE);
        y = intervalHeight * 6;

        hLinePaint.setStrokeWidth(1);
        canvas.drawLine(dp2px(30), y, getWidth(), y, hLinePaint);
        //y轴左侧刻度单位描述
        titlePaint.setTextSize(sp2px(12));
        titlePaint.getTextBounds(leftArray[5], 0, leftArray[5].length(), textBounds);
        // Unlike the other labels, the bottom label is lifted 10dp above its line.
        canvas.drawText(leftArray[5], dp2px(25) - textBounds.width(), (float) 6 * intervalHeight + textBounds.height() / 2 - dp2px(10), titlePaint);


//从canvas层面去除绘制的内容
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // A filled DST_OUT rect clears the bitmap to transparent; with preX equal to the width,
        // the rect starts past the right edge and clears nothing.
        paint.setStyle(Paint.Style.FILL);
//把preX右侧的区域清除为透明
        mCanvas.drawRect(preX + dp2px(30), 0, getWidth(), getHeight(), paint);

        //注意必须把创建的bitmap绘制到当前的canvas上面
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }


    /**
     * Adding 0.5 before truncation rounds the result: at density 1.5, 3dp gives 4.5 + 0.5 = 5.
     */
    private int dp2px(int dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Same rounding, using scaledDensity, which includes the user's font scale.
     */
    private int sp2px(int spValue) {
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Only the value 2 animates the reveal; any other value shows the full line on every frame.
     */
    private int flag;

    /**
     * Start the animation
     */
    public void start(int flag, int[] textArray, String sevenValue, float[] bLArray) {
        startAnimation(ani);
        this.flag = flag;
        // The arrays are kept by reference, so later changes by the caller show on the next
        // redraw.
        this.textArray = textArray;
        mSevenValue = sevenValue;
        this.bLArray = bLArray;
        invalidate();
    }


    /**
     * Leaves the transformation unchanged and only drives preX and redraws.
     */
    private class HistogramAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            // Example: width 760 at density 2 leaves a 700-pixel span, so at t = 0.5 preX is 350.
            if (interpolatedTime < 1.0f && flag == 2) {
                preX = (int) ((getWidth() - dp2px(30)) * interpolatedTime);
            } else {
                preX = getWidth();
            }
            invalidate();
        }
    }

}
