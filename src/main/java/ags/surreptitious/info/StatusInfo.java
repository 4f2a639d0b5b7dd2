package ags.surreptitious.info;

import ags.util.points.AbsolutePoint;
import ags.util.points.RelativePoint;

/**
 * Contains location, velocity and energy data of the bot that uses it.
 */
public class StatusInfo {
  
    public AbsolutePoint location;
    /**
     * Direction is the heading; magnitude is the signed speed, negative when reversing.
     */
    public RelativePoint velocity;
    	   
    double energy;
}
