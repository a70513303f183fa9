package app.ui.animation.interpolator;

import android.view.animation.Interpolator;

public class BounceInterpolator implements Interpolator
{
    // Two parabolic pulses: a larger one on [0, 0.25) and a smaller one on [0.5, 0.75); zero elsewhere.
    @Override
    public float getInterpolation(float t)
    {
        // Each pulse is zero at its edges, so the curve stays continuous; peaks are 0.6 and 0.3.
        if (t < 0.25f)
            return (float) Math.pow(t - 0.125, 2.0) * -38.4f + 0.6f;
        if (t >= 0.5 && t < 0.75)
            return (float) Math.pow(t - 0.625, 2.0) * -19.2f + 0.3f;
        return 0f;
    }
}
