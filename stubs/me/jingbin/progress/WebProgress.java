package me.jingbin.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** 替身：WebProgress 网页进度条（Maven Central 没有），按进度画一条横线 */
public class WebProgress extends View {
    public final Paint paint = new Paint();
    public int progress;

    public WebProgress(Context context) {
        super(context);
        paint.setColor(0xFF3F51B5);
        setVisibility(GONE);
    }

    public void setWebProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
