package ags.util.points;

import robocode.util.Utils;

/**
 * A direction, as a Robocode heading in radians, and a signed magnitude.
 */
public class RelativePoint {

    public double direction;
    double magnitude;

    private RelativePoint(double direction, double magnitude) {
        this.direction = direction;
        this.magnitude = magnitude;
    }

    public static RelativePoint fromDM(double direction, double magnitude) {
        return new RelativePoint(direction, magnitude);
    }

    public double getMagnitude() {
        return magnitude;
    }

    /**
     * The turn from the heading to this direction, -pi to pi.
     */
    public double getDirDist(double heading) {
        return Utils.normalRelativeAngle(direction - heading);
    }
}
