/*
 * Holds a line segment and fades its paint's alpha during an Animation run. The constructor keeps
 * the midpoint in control and both ends as offsets from it. applyTransformation turns progress
 * into an alpha on the Paint that draw uses, and animateBetween sets the fade range and starts the
 * run.
 */
package app.ui.animation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class LineAnimation extends Animation
{
    public final Paint paint = new Paint();
    public PointF startPoint, endPoint;
    public PointF control;

    public float startValue = 1f;
    public float endValue = 0.4f;
    public float jitter;

    public LineAnimation(int duration, PointF a, PointF b, int color, int stroke)
    {
        // For a=(0,0) and b=(10,4), control is (5,2), startPoint (-5,-2) and endPoint (5,2); draw
        // uses the offsets as given, so the line lands between a and b only when the canvas origin
        // is at control.
        control = new PointF((a.x + b.x) / 2f, (a.y + b.y) / 2f);
        startPoint = new PointF(a.x - control.x, a.y - control.y);
        endPoint = new PointF(b.x - control.x, b.y - control.y);

        setColor(color);
        setStrokeWidth(stroke);
        setDuration(duration);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color)
    {
        paint.setColor(color);
    }

    public void setStrokeWidth(int width)
    {
        paint.setStrokeWidth(width);
    }

    public void randomizeJitter(int maxJitter)
    {
        // This gives a value from 1 to maxJitter inclusive; Random.nextInt throws if maxJitter is
        // zero or negative.
        jitter = -new Random().nextInt(maxJitter) + maxJitter;
    }

    @Override
    public void applyTransformation(float delta, Transformation t)
    {
        // Linear fade: with the defaults, delta 0.5 gives 1 + (0.4 - 1) * 0.5 = 0.7, which
        // setAlpha truncates to 178.
        float value = startValue + ((endValue - startValue) * delta);
        setAlpha(value);
    }

    public void animateBetween(float startValue, float endValue)
    {
        // The range is stored before start so that the first transformation of the new run uses
        // it.
        this.startValue = startValue;
        this.endValue = endValue;
        super.start();
    }

    public void setAlpha(float alpha)
    {
        paint.setAlpha((int)(255f * alpha));
    }

    public void draw(Canvas canvas)
    {
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
    }
}
