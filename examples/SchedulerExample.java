/*
 * Drives the scheduler outside the game loop: it queues decorations, a sound, two birds, a cloud,
 * a trigger removal, a rising rock and two function calls, then updates it in 33 ms steps up to
 * 9999 ms. At 3300 ms one frame is drawn to target/example-frame.png, every 990 ms the shared
 * state is printed, and at the end each effect is listed by kind.
 */
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import framework.graphics.Graphics;
import sk.minotra.dfo.Collision;
import sk.minotra.dfo.Effects;
import sk.minotra.dfo.MyApplication;
import sk.minotra.dfo.ScreenGame;
import sk.minotra.dfo.scheduler.Scheduler;

/************************************************************************
 * Example: the game screen's part. Schedules events of each kind, updates
 * the scheduler frame by frame for 10 s, draws one frame to a PNG and
 * prints what the game's state became.
 ************************************************************************/
public class SchedulerExample {

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Scheduler scheduler = Scheduler.getInstance();
		Collision collision = Collision.getInstance();
		ScreenGame screen = MyApplication.screenGame;

		/* Triggers placed by the level. */
		collision.triggers.addElement(Integer.valueOf(7));
		// scheduleTrigger(7, 2000) removes root 7 only, so root 8 stays in the printed list.
		collision.triggers.addElement(Integer.valueOf(8));

		scheduler.scheduleDecor(240, "rockFore3.png", 0);
		scheduler.scheduleDecor(300, "rockBack3.png", 400);
		scheduler.scheduleAction(3, 200, 128, false, 1000);
		scheduler.scheduleBird(60, 300);
		scheduler.scheduleBird(140, 600);
		scheduler.planCloud(1, 0, 40, 65536, 1500, 9000, "cloud1");
		scheduler.scheduleTrigger(7, 2000);
		scheduler.scheduleEffect(40, 2500, "rockBack2.png");
		scheduler.scheduleFunction("startEarthquake", 3000);
		scheduler.scheduleFunction("hideClouds", 6000);

		// 303 steps of 33 ms end at 9999.
		for(int t=33; t<=9999; t+=33) {
			scheduler.update(33);
			if (t == 3300) {
				BufferedImage picture = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
				Graphics g = new Graphics(picture.getGraphics());
				scheduler.drawDecors(g);
				// Later draws paint over earlier ones, so group 0 lies over group 1 and group 2
				// over both.
				scheduler.drawObjects(g, 1);
				scheduler.drawObjects(g, 0);
				scheduler.drawObjects(g, 2);
				File file = new File("target", "example-frame.png");
				ImageIO.write(picture, "png", file);
				System.out.println("frame at " + t + " ms written to " + file.getAbsolutePath());
			}
			// 990 ms is 30 frames, so the state prints ten times.
			if (t % 990 == 0) {
				System.out.println("at " + t + " ms: clouds " + collision.clouds.size() + ", triggers " + collision.triggers
						+ ", effects " + Effects.getInstance().effects.size() + ", shaking " + screen.earthquakeTime
						+ " ms, warning at " + screen.warningTime + " ms, road damage " + screen.roadDamage);
			}
		}
		// Indexed by effect type 1 to 3; index 0 is unused.
		String[] kinds = { "", "explosion", "road damage", "impact" };
		for(int i=0; i<Effects.getInstance().effects.size(); i++) {
			int[] e = (int[]) Effects.getInstance().effects.elementAt(i);
			System.out.println(kinds[e[0]] + " at " + e[1] + ", " + e[2]);
		}
	}
}
