/*
 * A Robocode robot that, on each pass of its main loop, scores about a thousand candidate points
 * around itself, drives toward the lowest-scoring one and keeps its radar sweeping. onStatus
 * refreshes the shared status location and velocity that move, goToPoint and onPaint read. Each
 * scan aims the gun with a linear lead, fires and records the enemy. move leaves its chosen point
 * in gGoal for onPaint to draw.
 */
package EH;

import static java.lang.Math.*;

import ags.surreptitious.info.EnemyInfo;
import ags.surreptitious.info.StatusInfo;
import ags.util.points.AbsolutePoint;
import ags.util.points.RelativePoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Map;

import robocode.AdvancedRobot;
import robocode.DeathEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.RobotStatus;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;
import robocode.util.Utils;

/**
 * Moves to the least dangerous nearby point and fires with linear targeting.
 */
public class Eagle extends AdvancedRobot
{
	
	/**
	 * Keyed by robot name. Entries are added on first scan and removed on death, and move sums
	 * danger over every entry.
	 */
	private Map<String, EnemyInfo> enemies = new HashMap<String, EnemyInfo>();
	private StatusInfo status = new StatusInfo();
	
	
	public void run() {
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
		setColors(Color.gray, Color.orange, Color.black);
		setScanColor(Color.red);
		while (true) {
			move();
			// onScannedRobot reverses this turn on each scan, so the radar sweeps back and forth
			// across the target.
			setTurnRadarRightRadians(Double.POSITIVE_INFINITY);
			execute();
		}
	}

	
	AbsolutePoint gGoal; // passing goal to 'onPaint'
	
	
	public void onPaint(Graphics2D g) {
		// The circle centres lie 114.55 units to each side, perpendicular to the heading. The
		// 229-wide ovals around them pass through the robot's own location.
		RelativePoint r1 = RelativePoint.fromDM(status.velocity.direction + PI/2, 114.55);
		RelativePoint r2 = RelativePoint.fromDM(status.velocity.direction - PI/2, 114.55);
		
		AbsolutePoint a1 = status.location.addRelativePoint(r1);
		AbsolutePoint a2 = status.location.addRelativePoint(r2);
		
		g.setColor(Color.blue);
		
		g.drawOval((int)a1.x-114, (int)a1.y-114, 229, 229);
		g.drawOval((int)a2.x-114, (int)a2.y-114, 229, 229);

		g.setColor(Color.green);

		
		// These dots project each circle centre onto the four walls, about 18 units inside each
		// edge.
		g.fillOval((int)a1.x-2, 16, 5, 5);
		g.fillOval((int)a1.x-2, (int)getBattleFieldHeight()-18-2, 5, 5);
		g.fillOval(16, (int)a1.y-2, 5, 5);
		g.fillOval((int)getBattleFieldWidth()-18-2, (int)a1.y-2, 5, 5);
		
		g.fillOval((int)a2.x-2, 16, 5, 5);
		g.fillOval((int)a2.x-2, (int)getBattleFieldHeight()-18-2, 5, 5);
		g.fillOval(16, (int)a2.y-2, 5, 5);
		g.fillOval((int)getBattleFieldWidth()-18-2, (int)a2.y-2, 5, 5);
		
		g.setColor(Color.red);
		
		if (gGoal != null) {
			g.fillOval((int)gGoal.getX()-2,(int)gGoal.getY()-2,5,5);
		}
	}
	
	
	private void move() {
		double bestDanger = Double.POSITIVE_INFINITY;
		RelativePoint bestGoal = null;
		
		AbsolutePoint momentumPoint = status.location.addRelativePoint(status.velocity);
		
		// The loop takes angle steps of 2π/100 and distances 100, 120, … 280, giving about 1000
		// candidates.
		for (double a = 0; a < 2*PI; a += (1.0/100.0)*2*PI)
			for (double d = 100; d < 300; d+=20) {
				RelativePoint rGoal = RelativePoint.fromDM(a, d);
				AbsolutePoint aGoal = status.location.addRelativePoint(rGoal);
				
				double danger = 0;
				
				for (EnemyInfo e: enemies.values()) {
					// atan2(dx, dy) gives the clockwise-from-north bearing from the enemy to the
					// candidate.
					double angle=Utils.normalAbsoluteAngle(Math.atan2 (aGoal.getX() - e.getLocation().getX(), aGoal.getY() - e.getLocation().getY()));
					// p nears 1 when the candidate's direction lines up with the
					// enemy-to-candidate line, doubling the term. For example, an enemy 100 units
					// away with p=1 adds 2/10000 = 0.0002.
					double p = Math.abs(Math.cos(a - angle));
					double dist = e.getLocation().distance(aGoal);
					danger += (1+p)/(dist*dist);
				}
				
				// Candidates near where current velocity would carry the robot get a bonus.
				danger -= 0.005 /aGoal.distance(momentumPoint);
				
				// wall avoidance
				danger += 0.0007 / Math.pow(Math.max(0, aGoal.getX()-18),4);
				danger += 0.0007 / Math.pow(Math.max(0, aGoal.getY()-18),4);
				danger += 0.0007 / Math.pow(Math.max(0, getBattleFieldWidth() -aGoal.getX()-18),4);
				danger += 0.0007 / Math.pow(Math.max(0, getBattleFieldHeight()-aGoal.getY()-18),4);
				
			
				
				// Strict < keeps the first of equal scores. If every score is infinite, bestGoal
				// stays null and no new order is issued.
				if (danger < bestDanger) {
					bestDanger = danger;
					bestGoal = rGoal;
					gGoal = aGoal;
				}
					
			}
		
		if (bestGoal != null) {
			goToPoint(bestGoal);
		}
	}
	
	
	public void goToPoint(RelativePoint goal) {
		double turn = goal.getDirDist(status.velocity.direction);
		double ahead;
		// Past 90°, the robot drives backwards with the turn flipped by π.
		if (abs(turn) > Math.PI/2) {
		    turn = Utils.normalRelativeAngle(turn + Math.PI);
		    ahead = -goal.getMagnitude();
		}
		else {
			ahead = goal.getMagnitude();
		}
		// The speed cap shrinks as the turn grows. At 0° it is min(8, 10/.75) = 8; at 90°,
		// toDegrees(π/20) = 9, so the cap is (10−9)/.75 ≈ 1.33.
		double maxV = max(0, min(Rules.MAX_VELOCITY, (Rules.MAX_TURN_RATE-Math.toDegrees(abs(turn)/10))/.75));
		double velocity = max(min(maxV, ahead), -maxV);
		
		setAhead(ahead);
		setMaxVelocity(Math.abs(velocity));
		setTurnRightRadians(turn);
	}
	
	
	public void onStatus(StatusEvent e) {
		RobotStatus s = e.getStatus();
		
		status.location = AbsolutePoint.fromXY(s.getX(), s.getY());
		status.velocity = RelativePoint.fromDM(s.getHeadingRadians(), s.getVelocity());
		
		// Clears isNew so only robots scanned since this status update are flagged.
		for (EnemyInfo enemy: enemies.values()) {
			enemy.isNew = false;
		}
	}
	
	
	public void onScannedRobot(ScannedRobotEvent e) {

		setTurnRadarLeftRadians(getRadarTurnRemainingRadians());

		// For example, 56 energy gives power 2 and a bullet speed of 20 − 3·2 = 14.
		double bulletPower = getEnergy() / 28;
		double headOnBearing = getHeadingRadians() + e.getBearingRadians();
		double linearBearing = headOnBearing + asin(e.getVelocity() / Rules.getBulletSpeed(bulletPower) * sin(e.getHeadingRadians() - headOnBearing));
		 
		setTurnGunRightRadians(Utils.normalRelativeAngle(linearBearing - getGunHeadingRadians()));
		 
		setFire(bulletPower);

		 
		EnemyInfo enemy = enemies.get(e.getName());
		if (enemy == null) {	
			enemy = new EnemyInfo(e.getName());
			enemies.put(e.getName(), enemy);
		}
		
		enemy.handleEvent(status, e);
		// Stays true until the next onStatus clears it.
		enemy.isNew = true;
	}
	
	public void onRobotDeath(RobotDeathEvent e) {
		// Dead robots stop adding danger in move.
		enemies.remove(e.getName());
	}
	
	
	public void onWin(WinEvent e) {
		setColors(Color.red,Color.red,Color.red); // body,gun,radar
		// turnRadarRight blocks, so each colour shows for a full radar spin.
		turnRadarRight(360);
		setColors(Color.green,Color.green,Color.green); // body,gun,radar
		turnRadarRight(360);
		setColors(Color.blue,Color.blue,Color.blue); // body,gun,radar
		turnRadarRight(360);
		setColors(Color.black,Color.black,Color.black); // body,gun,radar
		out.println("Come on!");
		setBulletColor(Color.green);
	}
	
	public void onDeath(DeathEvent e) {
		setBulletColor(Color.red);
		out.println("I died when there were " + getOthers() +" robots left.");
		out.println("AAAAURGH");
	}

	
	/**
	 * Only logs; move's wall terms do the avoiding.
	 */
	public void onHitWall(HitWallEvent e) {
		out.println("HIT WALL ON TURN "+e.getTime());
	}
	
	public void onSkippedTurn(SkippedTurnEvent e) {
		out.println("SKIPPED TURN ON TURN "+e.getTime());
	}
}
