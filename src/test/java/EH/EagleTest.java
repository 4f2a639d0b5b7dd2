/*
 * Runs one headless Robocode battle from eagles.battle before any test and keeps what it saw in
 * static fields, which the tests only read. fight() passes each turn snapshot to turn(), which
 * updates the shared counters and flags, and stores the indexed results when the battle completes.
 */
package EH;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileReader;
import java.util.*;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;
import robocode.control.*;
import robocode.control.events.*;
import robocode.control.snapshot.*;

/**
 * One headless battle of the Eagles in eagles.battle, read by every test.
 */
public class EagleTest {

	static Properties battle = new Properties();
	static StringBuilder output = new StringBuilder();
	static List<String> deaths = new ArrayList<String>(), expectedDeaths = new ArrayList<String>();
	static Set<Integer> wonRounds = new HashSet<Integer>(), cheeredRounds = new HashSet<Integer>();
	static Map<String, Double> travelled = new HashMap<String, Double>();
	static Map<String, IRobotSnapshot> last = new HashMap<String, IRobotSnapshot>();
	static boolean outside, painted;
	static int width, height;
	static BattleResults[] results;

	@BeforeClass
	public static void fight() throws Exception {
		battle.load(new FileReader("eagles.battle"));
		width = Integer.parseInt(battle.getProperty("robocode.battleField.width"));
		height = Integer.parseInt(battle.getProperty("robocode.battleField.height"));
		File home = new File("target/robocode");
		home.mkdirs();
		RobocodeEngine engine = new RobocodeEngine(home);
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				try {
					turn(e.getTurnSnapshot());
				} catch (Exception x) {
					// Listener methods cannot throw checked exceptions, so reflection failures are
					// rethrown unchecked.
					throw new RuntimeException(x);
				}
			}

			public void onBattleCompleted(BattleCompletedEvent e) {
				results = e.getIndexedResults();
			}
		});
		// Passing true waits until the battle is over, so the results and all per-turn state are
		// filled before any test reads them.
		engine.runBattle(new BattleSpecification(Integer.parseInt(battle.getProperty("robocode.battle.numRounds")),
				new BattlefieldSpecification(width, height), engine.getLocalRepository(battle.getProperty("robocode.battle.selectedRobots"))), true);
		engine.close();
	}

	static void turn(ITurnSnapshot t) throws Exception {
		IRobotSnapshot[] robots = t.getRobots();
		// Turn 1 starts each round: painting is switched on for every robot, and last is emptied
		// so the jump to a new start position is not counted as travel.
		if (t.getTurn() == 1) {
			// The engine's classes live in a class loader of their own.
			ClassLoader loader = t.getClass().getClassLoader();
			Class<?> manager = loader.loadClass("net.sf.robocode.battle.IBattleManager");
			Object m = loader.loadClass("net.sf.robocode.core.Container").getMethod("getComponent", Class.class).invoke(null, manager);
			for (IRobotSnapshot r : robots)
				manager.getMethod("setPaintEnabled", int.class, boolean.class).invoke(m, r.getRobotIndex(), true);
			last.clear();
		}
		int alive = 0;
		for (IRobotSnapshot r : robots)
			if (r.getState() != RobotState.DEAD)
				alive++;
		// A bullet still in flight may kill the winner during its dance; then nobody won the round.
		if (alive == 1)
			wonRounds.add(t.getRound());
		// With no survivor, the round counts as neither won nor cheered, which keeps the two sets
		// comparable.
		if (alive == 0) {
			wonRounds.remove(t.getRound());
			cheeredRounds.remove(t.getRound());
		}
		for (IRobotSnapshot r : robots) {
			// String concatenation turns a null output snapshot into text rather than failing.
			String out = "" + r.getOutputStreamSnapshot();
			output.append(out);
			int died = out.indexOf("I died");
			if (died >= 0) {
				deaths.add(out.substring(died, out.indexOf('.', died) + 1));
				expectedDeaths.add("I died when there were " + alive + " robots left.");
			}
			if (out.contains("Come on!"))
				cheeredRounds.add(t.getRound());
			// put returns this robot's previous snapshot, which is null on a round's first turn,
			// so distance accrues only between consecutive turns of a round.
			IRobotSnapshot before = last.put(r.getName(), r);
			if (before != null) {
				Double d = travelled.get(r.getName());
				travelled.put(r.getName(), (d == null ? 0 : d) + Math.hypot(r.getX() - before.getX(), r.getY() - before.getY()));
			}
			// Flags any robot whose centre comes within 18 units of a wall; once set, the flag
			// stays true.
			outside |= r.getX() < 18 || r.getX() > width - 18 || r.getY() < 18 || r.getY() > height - 18;
			// Reflection on the snapshot's runtime class; a non-null result in any turn marks
			// painting as seen.
			painted |= r.getClass().getMethod("getGraphicsCalls").invoke(r) != null;
		}
	}

	@Test
	public void battleCompletesWithoutException() {
		assertEquals(4, results.length);
		assertFalse(output.toString(), output.toString().contains("Exception"));
	}

	@Test
	public void winnerCheersAndTheDeadCountTheRobotsLeft() {
		assertFalse(wonRounds.isEmpty());
		// Every round with a sole survivor needs a cheer, and no cheer may fall in another round.
		assertEquals(wonRounds, cheeredRounds);
		assertFalse(deaths.isEmpty());
		// Both lists are appended in the same order, so they must match entry by entry.
		assertEquals(expectedDeaths, deaths);
	}

	@Test
	public void gunDealsBulletDamage() {
		double damage = 0;
		for (BattleResults r : results)
			damage += r.getBulletDamage();
		assertTrue(damage > 0);
	}

	@Test
	public void eachEagleTravelsInsideTheField() {
		// Four named robots, each with over 1000 units of travel summed across all rounds.
		assertEquals(4, travelled.size());
		for (double d : travelled.values())
			assertTrue(d > 1000);
		assertFalse(outside);
	}

	@Test
	public void paintingDrawsWhenEnabled() {
		assertTrue(painted);
	}
}
