/*
 * Checks that a scan places the enemy by adding its bearing to the bot's heading and stepping out
 * the scanned distance.
 */
package ags.surreptitious.info;

import static java.lang.Math.PI;
import static org.junit.Assert.assertEquals;

import ags.util.points.AbsolutePoint;
import ags.util.points.RelativePoint;
import org.junit.Test;
import robocode.ScannedRobotEvent;

public class EnemyInfoTest {

    @Test
    public void scanPlacesEnemyByHeadingBearingAndDistance() {
        StatusInfo status = new StatusInfo();
        status.location = AbsolutePoint.fromXY(400, 300);
        status.velocity = RelativePoint.fromDM(PI / 2, 8);
        EnemyInfo enemy = new EnemyInfo("enemy");
        // Heading east, an enemy 90 degrees to the right stands south.
        enemy.handleEvent(status, new ScannedRobotEvent("enemy", 100, PI / 2, 200, 0, 0));
        // Heading PI/2 plus bearing PI/2 gives PI, so x = 400 + sin(PI)*200 = 400 and y = 300 +
        // cos(PI)*200 = 100.
        assertEquals(400, enemy.getLocation().x, 1e-9);
        assertEquals(100, enemy.getLocation().y, 1e-9);
    }
}
