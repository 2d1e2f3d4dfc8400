// Stand-in for DonutProgress: the served circleprogress 1.1.0 has no setText(String). A ring drawn
// by progress (0..100) in the finished stroke colour, with the text in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int finishedStrokeColor = Color.GREEN;
    private String text = "";

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedStrokeColor = color;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 10f;
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, ringPaint);
        ringPaint.setColor(finishedStrokeColor);
        // The stub scales progress at a fixed 3.6 degrees per unit, so the ring closes at 100; the
        // library's DonutProgress divides by its max setting instead.
        canvas.drawArc(ring, -90, progress * 3.6f, false, ringPaint);
        textPaint.setTextSize(getHeight() / 5f);
        canvas.drawText(text, getWidth() / 2f, (getHeight() + textPaint.getTextSize() / 2) / 2, textPaint);
    }
}
