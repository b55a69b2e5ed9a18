package pl.weldevo.new_alcohol_test.CarView;

import android.graphics.RectF;

/**
 * One road marking: a rectangle whose edges CarView moves each frame.
 */
public class Rectangle extends RectF {

    public Rectangle(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }
}
