package ags.surreptitious.info;

import ags.util.points.AbsolutePoint;
import ags.util.points.RelativePoint;
import robocode.ScannedRobotEvent;

/**
 * Contains the latest scanned location of an enemy.
 */
public class EnemyInfo {

    String name;
    AbsolutePoint location;
    public boolean isNew;

    public EnemyInfo(String name) {
        this.name = name;
    }

    /**
     * The bearing is relative to the bot's heading, so it's turned into an absolute direction.
     */
    public void handleEvent(StatusInfo status, ScannedRobotEvent e) {
        location = status.location.addRelativePoint(RelativePoint.fromDM(status.velocity.direction + e.getBearingRadians(), e.getDistance()));
    }

    public AbsolutePoint getLocation() {
        return location;
    }
}
