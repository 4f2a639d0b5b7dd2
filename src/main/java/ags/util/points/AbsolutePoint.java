package ags.util.points;

import java.awt.geom.Point2D;

/**
 * A point on the battle field.
 */
public class AbsolutePoint extends Point2D.Double {

    private AbsolutePoint(double x, double y) {
        super(x, y);
    }

    public static AbsolutePoint fromXY(double x, double y) {
        return new AbsolutePoint(x, y);
    }

    /**
     * The point that the relative point reaches from this one; 0 points up and directions grow
     * clockwise.
     */
    public AbsolutePoint addRelativePoint(RelativePoint r) {
        return fromXY(x + Math.sin(r.direction) * r.getMagnitude(), y + Math.cos(r.direction) * r.getMagnitude());
    }
}
