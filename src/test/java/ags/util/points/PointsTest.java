/*
 * Checks that 0 points toward +y and PI/2 toward +x, that a negative magnitude steps backwards,
 * and that getDirDist wraps across zero.
 */
package ags.util.points;

import static java.lang.Math.PI;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PointsTest {

    @Test
    public void directionsAreRobocodeHeadings() {
        AbsolutePoint p = AbsolutePoint.fromXY(100, 100);
        AbsolutePoint north = p.addRelativePoint(RelativePoint.fromDM(0, 50));
        AbsolutePoint east = p.addRelativePoint(RelativePoint.fromDM(PI / 2, 50));
        // Magnitude -8 at heading 0 gives y = 100 - 8 = 92.
        AbsolutePoint backwards = p.addRelativePoint(RelativePoint.fromDM(0, -8));
        assertEquals(100, north.x, 1e-9);
        assertEquals(150, north.y, 1e-9);
        assertEquals(150, east.x, 1e-9);
        assertEquals(100, east.y, 1e-9);
        assertEquals(92, backwards.y, 1e-9);
        // 0.1 - (2*PI - 0.1) = 0.2 - 2*PI, which normalizes to 0.2; the next case mirrors it to
        // -0.2.
        assertEquals(0.2, RelativePoint.fromDM(0.1, 1).getDirDist(2 * PI - 0.1), 1e-9);
        assertEquals(-0.2, RelativePoint.fromDM(2 * PI - 0.1, 1).getDirDist(0.1), 1e-9);
    }
}
