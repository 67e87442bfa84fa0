/*
 * Checks the scheduler only through its public calls and what lands in the shared game objects:
 * printed sound and vibration lines, clouds and triggers in Collision, entries in Effects, and
 * pixels left on a black 240 x 320 image by drawDecors and drawObjects. Time moves only through
 * frames of 33 ms each. setUp resets the scheduler and shared state and captures System.out;
 * tearDown restores it. The last two tests pin the screen and random rules the jobs rest on.
 */
package sk.minotra.dfo.scheduler;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import framework.graphics.Graphics;
import framework.io.ByteReader;
import sk.minotra.dfo.Assets;
import sk.minotra.dfo.Collision;
import sk.minotra.dfo.Effects;
import sk.minotra.dfo.MyApplication;
import sk.minotra.dfo.RandomUtil;
import sk.minotra.dfo.Scale;
import sk.minotra.dfo.ScreenGame;

/************************************************************************
 * The scheduler's jobs through its public calls, with the game's classes.
 ************************************************************************/
public class SchedulerTest {

	/**
	 * Singletons, so their state carries between tests unless setUp clears it.
	 */
	private Scheduler s = Scheduler.getInstance();
	private Collision collision = Collision.getInstance();
	private Vector effects = Effects.getInstance().effects;
	private ScreenGame screen;
	/** What the phone printed. */
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream console = System.out;

	@Before
	public void setUp() {
		s.reset();
		// Effects has no reset of its own, so its list is emptied here.
		effects.removeAllElements();
		// A fresh screen in the shared slot restores damage, shaking and warning to their starting
		// values.
		screen = MyApplication.screenGame = new ScreenGame();
		Assets.volumeScale = 65536;
		Assets.sceneType = 0;
		// GameEngine prints sounds and vibrations; capturing them lets lines() check them.
		System.setOut(new PrintStream(out));
	}

	@After
	public void tearDown() {
		System.setOut(console);
	}

	private void frames(int n) {
		for(int i=0; i<n; i++) {
			s.update(33L);
		}
	}

	private static int px(int n) {
		return Scale.toFixed(n);
	}

	/** Printed lines that start so, each ended by ';'. */
	private String lines(String start) {
		String found = "";
		// \R matches any line break, whatever the platform's separator.
		String[] all = out.toString().split("\\R");
		for(int i=0; i<all.length; i++) {
			if (all[i].startsWith(start)) {
				found += all[i] + ";";
			}
		}
		return found;
	}

	/** Effects as "type@x ". */
	private String effectList() {
		String list = "";
		for(int i=0; i<effects.size(); i++) {
			int[] e = (int[]) effects.elementAt(i);
			list += e[0] + "@" + e[1] + " ";
		}
		return list;
	}

	/** Draw the decorations (group -1) or a group of objects on a black screen. */
	private BufferedImage draw(int group) {
		BufferedImage p = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
		Graphics g = new Graphics(p.getGraphics());
		if (group < 0) {
			s.drawDecors(g);
		} else {
			s.drawObjects(g, group);
		}
		return p;
	}

	private static boolean drawn(BufferedImage p, int x, int y) {
		// A new TYPE_INT_RGB image starts black, so any non-black pixel counts as drawn.
		return (p.getRGB(x, y) & 0xFFFFFF) != 0;
	}

	/** Colour of the topmost pixel drawn in a column, 0 if none. */
	private static int column(BufferedImage p, int x) {
		for(int y=0; y<p.getHeight(); y++) {
			if (drawn(p, x, y)) {
				return p.getRGB(x, y);
			}
		}
		return 0;
	}

	@Test
	public void eventsRunWhenDueInTimeOrder() {
		Assets.volumeScale = 32768;
		// Queued out of time order, yet they must print by time; volumeScale 32768 halves volume
		// 200 to the printed 100.
		s.scheduleAction(4, 200, 0, false, 900);
		s.scheduleAction(2, 200, 0, false, 300);
		s.scheduleAction(1, 200, 0, false, 100);
		s.scheduleAction(3, 200, 0, false, 600);
		s.planCloud(0, 0, 0, 0, 650, 800, "cloud");
		// 6 frames reach 198 ms: only the 100 ms sound has run.
		frames(6);
		assertEquals("sound 1 volume 100;", lines("sound"));
		// 19 frames reach 627 ms: sounds at 100, 300 and 600 have run and the cloud planned for
		// 650 is already in Collision.
		frames(13);
		assertEquals("sound 1 volume 100;sound 2 volume 100;sound 3 volume 100;", lines("sound"));
		assertEquals(1, collision.clouds.size());
		frames(10);
		assertTrue(lines("sound").endsWith("sound 3 volume 100;sound 4 volume 100;"));
	}

	@Test
	public void cloudArrivesAndHides() {
		s.planCloud(2, 10, 20, 65536, 1000, 5000, "cloud");
		s.scheduleFunction("hideClouds", 2000);
		// 28 frames reach 924 ms; the cloud is stored with its values as passed, before its start
		// time 1000.
		frames(28);
		assertEquals("[2, 10, 20, 65536, 1000, 5000, cloud]", Arrays.asList((Object[]) collision.clouds.elementAt(0)).toString());
		frames(30);
		assertEquals(0, collision.clouds.size());
	}

	@Test
	public void triggerRemovalTakesOnlyItsRoot() {
		collision.triggers.addElement(Integer.valueOf(5));
		collision.triggers.addElement(Integer.valueOf(6));
		collision.triggers.addElement(Integer.valueOf(5));
		// Both entries of root 5 go, wherever they stand; root 6 stays.
		s.scheduleTrigger(5, 0);
		frames(1);
		assertEquals("[6]", collision.triggers.toString());
	}

	@Test
	public void earthquakeShakesThreeSeconds() {
		s.scheduleFunction("startEarthquake", 0);
		frames(1);
		assertEquals(3000L, screen.earthquakeTime);
	}

	@Test
	public void decorationsScrollOnTheRoad() {
		int road = screen.roadY;
		s.scheduleDecor(100, "rockFore1.png", 0);
		s.scheduleDecor(160, "missing.png", 1);
		s.scheduleDecor(40, "rockFore2.png", 2);
		s.scheduleDecor(200, "rockFore3.png", 3);
		frames(1);
		BufferedImage p = draw(-1);
		// Decorations move 2 px a frame: x 100 shows at 98 after one frame, 40 at 38. The one at
		// 200 is not drawn while the decoration without an image still holds a slot.
		assertTrue(drawn(p, 98, road) && drawn(p, 38, road));
		assertFalse(drawn(p, 198, road) || drawn(p, 98, road - 9));

		/* The decoration without an image left its slot. */
		s.scheduleDecor(200, "rockFore3.png", 33);
		frames(10);
		p = draw(-1);
		// Eleven frames move x 100 to 78; the new one at 200, due at 33 ms, is at 180.
		assertTrue(drawn(p, 180, road) && drawn(p, 78, road));
		assertFalse(drawn(p, 98, road));

		/* Scrolled off, they leave their slots. */
		for(int i=0; i<100; i++) {
			frames(1);
			draw(-1);
		}
		s.scheduleDecor(100, "rockFore1.png", 3400);
		frames(1);
		assertTrue(drawn(draw(-1), 98, road - 1));
		// Scene type 4 draws the same decoration lower: seen 14 px under the road and not 1 px
		// above it.
		Assets.sceneType = 4;
		p = draw(-1);
		assertFalse(drawn(p, 98, road - 1));
		assertTrue(drawn(p, 98, road + 14));
		// Only an exception in drawing a decoration without an image in scene 4 would fail this.
		s.scheduleDecor(160, "missing.png", 3700);
		frames(1);
		draw(-1);
	}

	@Test
	public void birdDropsCoconutAtItsSlot() {
		s.scheduleBird(60, 0);
		frames(200);
		// The coconut of the bird at x 60 lands between 51 and 57 and vibrates 50 ms once.
		assertTrue(effectList().matches("3@5[1-7] "));
		assertEquals("vibrate 50 ms;", lines("vibrate"));
	}

	@Test
	public void effectRockRisesAndFallsBack() throws Exception {
		s.scheduleEffect(60, 2000, new String("rockBack2.png"));
		// The warning comes 1000 ms before the effect time 2000.
		assertEquals(1000L, screen.warningTime);
		int fore = ImageIO.read(getClass().getResource("/rockFore2.png")).getRGB(0, 0);
		boolean rose = false;
		boolean fell = false;
		// Runs until the closing impact, at most 400 frames; rose means group 1 drew in column
		// 100, fell means group 0's topmost pixel in column 60 has rockFore2's colour.
		for(int i=0; i<400 && effects.size()==0; i++) {
			frames(1);
			rose |= column(draw(1), 100) != 0;
			fell |= column(draw(0), 60) == fore;
		}
		assertTrue(rose && fell);
		assertEquals("3@60 ", effectList());
	}

	@Test
	public void fallingObjectsHitTheRoad() {
		// All start at y 200 and fall 4 px a frame toward the road at 240.
		s.createObject(0, px(20), px(200), 0, px(4), 0, false, "explosive.png");
		s.createObject(0, px(60), px(200), 0, px(4), 0, false, "roadBreaker.png");
		s.createObject(0, px(100), px(200), 0, px(4), 0, false, "heavyRoadBreaker.png");
		s.createObject(0, px(140), px(200), 0, px(4), 0, false, "coconut.png");
		frames(20);
		// The heavy road breaker at 100 is listed first, not in creation order. Explosive gives an
		// explosion, both road breakers road damage (two hits), the coconut an impact.
		assertEquals("2@100 1@20 2@60 3@140 ", effectList());
		assertEquals(2, screen.roadDamage);
		assertEquals("vibrate 120 ms;vibrate 100 ms;vibrate 80 ms;vibrate 50 ms;", lines("vibrate"));
	}

	@Test
	public void towerHitsAndLeaversAreGone() {
		// Lands on the tower at anchorX 180: an impact but, unlike a ground hit, no vibration.
		s.createObject(0, px(screen.anchorX), px(100), 0, px(4), 0, false, "coconut.png");
		frames(40);
		assertEquals("3@180 ", effectList());
		assertEquals("", lines("vibrate"));

		/* Fill every slot with objects leaving left, right and up. */
		for(int i=0; i<50; i++) {
			// side cycles -1, 0, 1: left at 8 px a frame, straight up, right.
			int side = i % 3 - 1;
			s.createObject(0, px(120), px(10), side * px(8), (side == 0) ? -px(8) : 0, 0, false, "coconut.png");
		}
		// 20 frames move each 160 px, off the screen from x 120 or y 10, freeing a slot for the
		// next object.
		frames(20);
		s.createObject(0, px(50), px(50), 0, 0, 0, false, "coconut.png");
		assertTrue(drawn(draw(0), 50, 50));
	}

	@Test
	public void drawObjectsDrawsItsGroup() throws Exception {
		s.createObject(1, px(40), px(100), 0, 0, 0, true, "coconut.png");
		// An anchored sprite is drawn at anchorX, not at its own x 100.
		s.createObject(2, px(100), px(100), 0, 0, 0, false, "anchoredSprite.png");
		BufferedImage p = draw(2);
		assertTrue(drawn(p, screen.anchorX, 100));
		assertFalse(drawn(p, 100, 100) || drawn(p, 40, 100));
		boolean ring = false;
		// The red ring at y 76 is 24 px, the hit radius, above the object; it shows only on some
		// 33 ms ticks, so up to eight draws 20 ms apart are tried.
		for(int i=0; i<8 && !ring; i++) {
			p = draw(1);
			ring = p.getRGB(40, 76) == 0xFFFF0000;
			Thread.sleep(20);
		}
		assertTrue(ring && drawn(p, 40, 100));
	}

	@Test
	public void removeCollidedTakesThoseNear() {
		// Hit radius is 3/4 of the 32 px reference height, 24: x 74 lies 24 away and goes, 75
		// stays.
		s.createObject(0, px(50), px(50), 0, 0, 0, false, "coconut.png");
		s.createObject(0, px(74), px(50), 0, 0, 0, false, "coconut.png");
		s.createObject(0, px(75), px(50), 0, 0, 0, false, "coconut.png");
		s.removeCollided(50, 50);
		assertEquals("3@50 3@74 ", effectList());
		BufferedImage p = draw(0);
		assertTrue(drawn(p, 78, 50));
		assertFalse(drawn(p, 50, 50));
	}

	@Test
	public void loadRestoresState() throws Exception {
		// Queued before load; no sound afterwards shows load replaced the queue.
		s.scheduleAction(9, 100, 0, false, 0);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(bytes);
		// Written in the layout load reads: a long, three decoration records (int, name), fifty
		// object records (six ints, a boolean, a name), an int 1, then one event as
		// ScheduledEvent.load reads it.
		d.writeLong(1000L);
		for(int i=2; i>=0; i--) {
			// Only the first decoration is real; the others get filler values.
			d.writeInt((i == 2) ? px(100) : -1979);
			d.writeUTF((i == 2) ? "rockFore1.png" : "");
		}
		// Only the first object record is a bird; its coconut gives the impact at 45 checked
		// below.
		int[] bird = { px(50), px(100), px(2), 0, 0, px(54) };
		for(int i=49; i>=0; i--) {
			for(int j=0; j<6; j++) {
				d.writeInt((i == 49) ? bird[j] : -1979);
			}
			d.writeBoolean(false);
			d.writeUTF((i == 49) ? "bird.png" : "");
		}
		d.writeInt(1);
		d.writeLong(1200L);
		d.writeInt(6);
		d.writeUTF("startEarthquake");
		s.load(new ByteReader(bytes.toByteArray()));

		// The event is due at 1200; one frame is too early, four are not.
		frames(1);
		assertEquals(0L, screen.earthquakeTime);
		assertTrue(drawn(draw(-1), 98, screen.roadY));
		frames(3);
		assertEquals(3000L, screen.earthquakeTime);
		frames(40);
		assertEquals("3@45 ", effectList());
		assertEquals("", lines("sound"));
	}

	@Test
	public void resetEmptiesAll() {
		collision.triggers.addElement(Integer.valueOf(1));
		s.planCloud(0, 0, 0, 0, 0, 100, "cloud");
		s.scheduleDecor(100, "rockFore1.png", 0);
		s.scheduleAction(1, 100, 0, false, 500);
		s.createObject(0, px(50), px(50), 0, 0, 0, false, "coconut.png");
		frames(1);
		// reset also drops the trigger added straight to Collision and the sound due at 500 ms,
		// which 21 frames (693 ms) would reach.
		s.reset();
		frames(20);
		assertFalse(drawn(draw(-1), 58, screen.roadY) || drawn(draw(0), 50, 50));
		assertEquals(0, collision.clouds.size() + collision.triggers.size());
		assertEquals("", lines("sound"));
	}

	/* Rules that the jobs rest on. */

	@Test
	public void groundAndTowerEdges() {
		int road = screen.roadY;
		int tower = screen.anchorX;
		// Lower edge y + halfHeight against roadY 240: 232 + 8 reaches it, 231 + 8 does not.
		assertTrue(screen.hitsGround(0, road - 8, 8, 8));
		assertFalse(screen.hitsGround(0, road - 9, 8, 8));
		// The tower is 32 px wide, 16 either side of anchorX, and 3 * 32 = 96 px tall above the
		// road.
		assertTrue(screen.hitsTower(tower + 16, road - 96) && screen.hitsTower(tower - 16, road));
		assertFalse(screen.hitsTower(tower + 17, road - 50) || screen.hitsTower(tower, road - 97));
		assertFalse(screen.hitsTower(tower, road + 1));
	}

	@Test
	public void randomRanges() {
		boolean[] seen = new boolean[9];
		for(int i=0; i<1000; i++) {
			// random(2) marks 0 to 4 and randomPositive(3) marks 6 to 8, so index 5 stays false.
			seen[RandomUtil.random(2) + 2] = true;
			seen[RandomUtil.randomPositive(3) + 6] = true;
		}
		assertEquals("[true, true, true, true, true, false, true, true, true]", Arrays.toString(seen));
	}
}
