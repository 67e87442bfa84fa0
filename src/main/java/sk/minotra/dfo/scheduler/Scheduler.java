package sk.minotra.dfo.scheduler;

import java.util.Vector;

import sk.minotra.dfo.Assets;
import sk.minotra.dfo.Collision;
import sk.minotra.dfo.Effects;
import sk.minotra.dfo.Feedback;
import sk.minotra.dfo.MyApplication;
import sk.minotra.dfo.RandomUtil;
import sk.minotra.dfo.Scale;
import framework.debug.Profiler;
import framework.io.ByteReader;
import framework.graphics.Graphics;
import framework.sprite.Image;
import framework.sprite.Sprite;
import framework.engine.GameEngine;

/************************************************************************
 * Store an action to be performed at some point in time. Actions: decor and object 
 * creation, sound play, cloud creation, object removing, function call. 
 ************************************************************************/
public final class Scheduler {

	private Vector queue = new Vector();

	/** Singleton instance. */
	private static Scheduler instance = null;

	/** Screen width in game scale. */
	private int screenWidth;
	
	/* Decorations. */
	/** Decoration positions (game scale). */
	private int[] decorX = new int[3];
	/** Decoration image file names. */
	private String[] decorNames = new String[3];

	/* Objects. */
	/** Object group numbers (for targeted objects). */
	private int[] objectGroups = new int[50];

	/** Object positions (game scale). */
	private int[] objectX = new int[50];
	private int[] objectY = new int[50];
	/** Object velocities (game scale). */
	private int[] velocityX = new int[50];
	private int[] velocityY = new int[50];
	/** Object states (currently used for targeted birds). */
	private int[] state = new int[50];

	/** Object targets (only horizontal for birds). */
	private int[] targetX = new int[50];
	/** Flags for objects if they will be highlighted when the can hit a tower. */
	private boolean[] highlighted = new boolean[50];
	/** Object image file names. */
	private String[] objectImages = new String[50];

	/* Scheduler status. */
	/** Absolute time in ms. */
	private long time;

	/** Reference to collision processing singleton. */
	private Collision collisions = null;

	/***********************************************************************/
	/** Obtain singleton instance.
	 * @return Singleton instance.
	 ***********************************************************************/
	public static Scheduler getInstance() {
		if (instance == null) {
			instance = new Scheduler();
		}
		return instance;
	}

	/***********************************************************************/
	/** Constructor. */
	Scheduler() {
		reset();
	}

	/***********************************************************************/
	/** Load state from a binary data reader.
	 * 
	 * @param reader Binary data reader.
	 ***********************************************************************/
	public void load(ByteReader reader) {
		time = reader.readLong();

		resetDecors();
		// Reads go from the highest index down. This order must match the order in which the state
		// was written, or every field after this point shifts.
		for(int i=2; i>=0; i--) {
			decorX[i] = reader.readInt();
			decorNames[i] = reader.readString();
		}

		resetObjects();
		for(int i=49; i>=0; i--) {
			objectX[i] = reader.readInt();
			objectY[i] = reader.readInt();
			velocityX[i] = reader.readInt();
			velocityY[i] = reader.readInt();
			state[i] = reader.readInt();
			targetX[i] = reader.readInt();
			highlighted[i] = reader.readBoolean();
			objectImages[i] = reader.readString();
		}

		// The event count is followed by the events in stored order. The order is not re-sorted
		// here, so update() depends on it already being sorted by time.
		int n = reader.readInt();
		queue.removeAllElements();
		ScheduledEvent event;
		for(int i=0; i<n; i++) {
			event = new ScheduledEvent();
			event.load(reader);
			queue.addElement(event);
		}
	}

	/***********************************************************************/
	/** Clear stored data. */
	public void reset() {
		// The screen width is read again on each reset, so a change of display size is picked up
		// by the next reset.
		screenWidth = Scale.toFixed(GameEngine.getInstance().getDisplay().getScreen().getWidth());

		time = 0;

		queue.removeAllElements();
		resetDecors();
		resetObjects();
		// The collision instance is fetched again here. removeCollided() and drawObjects() use
		// this reference.
		collisions = Collision.getInstance();
		if (collisions != null) {
			collisions.reset();
		}
	}

	/***********************************************************************/
	private void resetDecors() {
		for(int i=2; i>=0; i--) {
			decorX[i] = -1979;
			decorNames[i] = "";
		}
	}

	/***********************************************************************/
	private void resetObjects() {
		Profiler.begin(100, "Scheduler", "resetObjects()");
		for(int i=49; i>=0; i--) {
			objectX[i] = -1979;
			objectImages[i] = "";
		}
		Profiler.end(100, "Scheduler", "resetObjects()");
	}

	/***********************************************************************/
	/** Create a moving game object.
	 * @param group Group number (for targeted).
	 * @param x Position.
	 * @param y Position.
	 * @param vx Velocity.
	 * @param vy Velocity.
	 * @param tx Target.
	 * @param highlight Flag for higlighting if it can hit a tower.
	 * @param name Object image file name.
	 ***********************************************************************/
	public void createObject(int group, int x, int y, int vx, int vy, int tx, boolean highlight, String name) {
		Profiler.begin(100, "Scheduler", "createObject()");
		for(int i=49; i>=0; i--) {
			// The value -1979 in objectX marks a free slot. Only objectX is checked, so the other
			// arrays may keep stale values. Free slots are filled from the highest index down.
			if (objectX[i] == -1979) {
				objectGroups[i] = group;
				objectX[i] = x;
				objectY[i] = y;
				velocityX[i] = vx;
				velocityY[i] = vy;
				state[i] = 0;
				targetX[i] = tx;
				objectImages[i] = name;
				highlighted[i] = highlight;
				Profiler.end(100, "Scheduler", "createObject() - created");
				return;
			}
		}
		// When all 50 slots are in use, the object is dropped without any notice.
		Profiler.end(100, "Scheduler", "createObject() - failed");
	}

	/***********************************************************************/
	/** Place a decoration into the first free slot.
	 * @param x Horizontal position.
	 * @param image Image file name.
	 ***********************************************************************/
	private void createDecor(int x, String image) {
		// There are only three decoration slots. A fourth decoration planned while all three are
		// in use is dropped.
		Profiler.begin(100, "Scheduler", "createDecor()");
		for(int i=2; i>=0; i--) {
			if (decorX[i] == -1979) {
				decorX[i] = Scale.toFixed(x);
				decorNames[i] = image;
				Profiler.end(100, "Scheduler", "createDecor() - created");
				return;
			}
		}
		Profiler.end(100, "Scheduler", "createDecor() - failed");
	}

	/***********************************************************************/
	/** Update object positions and execute planned actions.
	 * @param timePeriod Time period for the state update.
	 ***********************************************************************/
	public void update(long timePeriod) {
		time += timePeriod;

		/* Execute plannell actions. */
		if (queue.size() != 0) {
			Collision collision = Collision.getInstance();
			ScheduledEvent head;
			do {
				head = (ScheduledEvent) queue.elementAt(0);
				// Events run when they are due or at most 100 ms ahead of the current time.
				// Because the queue is kept sorted by time, the first event that is further ahead
				// ends the pass and everything behind it waits.
				if (head.time - time > 100L) {
					break;
				}

				switch (head.type) {
				case 1: {
					SoundEvent event = (SoundEvent)head.data;
					collision.playSound(event.id, event.volume);
				} break;
				case 2: {
					CloudEvent event = (CloudEvent)head.data;
					collision.addCloud(event.kind, event.x, event.y, event.speed, event.startTime, event.endTime, event.name);
				} break;
				case 3: {
					RemoveEvent trigger = (RemoveEvent)head.data;
					collision.removeTriggers(trigger.target);
				} break;
				case 4: {
					DecorEvent event = (DecorEvent)head.data;
					createDecor(event.x, event.name);
				} break;
				case 5: {
					ObjectEvent event = (ObjectEvent)head.data;
					createObject(event.group, event.x, event.y, event.velocityX, event.velocityY, event.targetX, false, event.name);
				} break;
				case 6: {
					FunctionEvent function = (FunctionEvent)head.data;
					String f = function.name;
					Profiler.begin(100, "Scheduler", "runFunction()");
					if ("startEarthquake".equals(f)) {
						Profiler.begin(100, "ScreenGame", "startEarthquake()");
						MyApplication.screenGame.earthquakeTime = 3000L;
						Profiler.end(100, "ScreenGame", "startEarthquake()");
					}
					if ("hideClouds".equals(f)) {
						Collision.getInstance().hideClouds();
					}
					Profiler.end(100, "Scheduler", "runFunction()");

				} break;
				}
				// The head is removed after it is dispatched, even if its type matches no case, so
				// an unknown type cannot block the queue.
				queue.removeElementAt(0);
			} while (queue.size()>0);
		}

		// This is the number of 33 ms steps in this update, with a minimum of one. For example,
		// 100 ms gives 3 steps, and 20 ms would give 0, so it is raised to 1. Short frames still
		// move objects by a full step.
		int dt = (int) (timePeriod / 33L);
		if (dt == 0) {
			dt = 1;
		}

		/* Update object positions. */
		int w, h;
		for(int i=49; i>=0; i--) {
			if (objectX[i] == -1979) {
				continue;
			}

			Sprite image = Assets.get(objectImages[i]);
			w = Scale.toFixed(image.getWidth() / 2);
			h = Scale.toFixed(image.getHeight() / 2);

			// Objects are removed only when they leave the screen in the direction they are
			// moving. The margin is half the image size, so they leave the screen fully before
			// removal.
			if ((velocityX[i] < 0) && (objectX[i] < -w)) {
				/* Remove objects that are out of screen. */
				objectX[i] = -1979;
			} else if ((velocityX[i] > 0) && (objectX[i] > screenWidth + w)) {
				/* Remove objects that are out of screen. */
				objectX[i] = -1979;
			} else  if ((velocityY[i] < 0) && (objectY[i] < -h)) {
				/* Remove objects that are out of screen. */
				objectX[i] = -1979;

				// A back rock that leaves the top of the screen comes back as the matching front
				// rock. It falls from just above the top edge at the stored target x.
				if ("rockBack1.png".equals(objectImages[i])) {
					spawnRock(targetX[i], -Scale.toFixed(20), "rockFore1.png");
				} else if ("rockBack2.png".equals(objectImages[i])) {
					spawnRock(targetX[i], -Scale.toFixed(20), "rockFore2.png");
				} else if ("rockBack3.png".equals(objectImages[i])) {
					spawnRock(targetX[i], -Scale.toFixed(20), "rockFore3.png");
				}

			} else if ((velocityY[i] > 0) && MyApplication.screenGame.hitsGround(Scale.toInt(objectX[i]), Scale.toInt(objectY[i]), 
					Scale.toInt(w), Scale.toInt(h))) {

				/* Hit a ground. */
				if (image == Assets.explosive) {
					Effects.getInstance().spawnExplosion(Scale.toInt(objectX[i]), Scale.toInt(objectY[i]));
					Feedback.vibrate(100);
				} else if (image == Assets.roadBreaker) {
					/* Damage the road. */
					Effects.getInstance().spawnRoadDamage(Scale.toInt(objectX[i]), Scale.toInt(objectY[i]), 1);
					MyApplication.screenGame.damageRoad(Scale.toInt(objectY[i]));
					Feedback.vibrate(80);
				} else if (image == Assets.heavyRoadBreaker) {
					/* Damage the road. */
					Effects.getInstance().spawnRoadDamage(Scale.toInt(objectX[i]), Scale.toInt(objectY[i]), 1);
					MyApplication.screenGame.damageRoad(Scale.toInt(objectY[i]));
					Feedback.vibrate(120);
				} else {
					/* Hit a ground. */
					Effects.getInstance().spawnImpact(Scale.toInt(objectX[i]), Scale.toInt(objectY[i]));
					Feedback.vibrate(50);
				}
				objectX[i] = -1979;

			} else {
				/* Hit a tower. */
				if (MyApplication.screenGame.hitsTower(Scale.toInt(objectX[i]), Scale.toInt(objectY[i]))) {
					Effects.getInstance().spawnImpact(Scale.toInt(objectX[i]), Scale.toInt(objectY[i]));
					objectX[i] = -1979;
				} else {

					/* Adjust position according to velocity. */
					objectX[i] += velocityX[i] * dt;
					objectY[i] += velocityY[i] * dt;

					/* Birds. */
					if ("bird.png".equals(objectImages[i])) {
						if (state[i] == 0) {
							int d = Math.abs(objectX[i] - targetX[i]);
							// The bird drops its coconut once it is within one step's horizontal
							// speed of its target. State 1 makes sure it drops only once.
							if (d <= Math.abs(velocityX[i])) {
								state[i] = 1;
								// The coconut is released at one fifth of the bird's width to its
								// left and one quarter of its height below. drawObjects() draws
								// the carried coconut at the same offset, so both places must
								// change together.
								int cx = objectX[i] - Scale.toFixed(image.getWidth()) / 5;
								int cy = objectY[i] + Scale.toFixed(image.getHeight()) / 4;
								createObject(0, cx, cy, 0, 262144, 0, false, "coconut.png");
							}
						}
					}
				}
			}
		}

		/* Update decoration positions. */
		for(int i=2; i>=0; i--) {
			if (decorX[i] != -1979) {
				// Decorations scroll by the game's scroll speed once per update. This does not
				// depend on the number of 33 ms steps.
				decorX[i] -= MyApplication.screenGame.scrollSpeed;
			}
		}
	}


	/***********************************************************************/
	/** Create a falling rock with a slightly random speed. */
	private void spawnRock(int x, int y, String image) {
		// The base fall speed gets 6553 added for each random step, so each rock falls at a
		// slightly different speed.
		int vy = 262144 + RandomUtil.random(10) * 6553;
		createObject(0, x, y, 0, vy, 0, false, image);
	}

	/***********************************************************************/
	/** Sort queue using quicksort algorithm.
	 * 
	 * @param lft Left boundary.
	 * @param rgt Right boundary.
	 ***********************************************************************/
	private void sortEvents(int lft, int rgt) {
		int i,j;
		Object temp;
		while (true) {
			i=lft;
			j=rgt;
			if (rgt<=lft) {
				break;
			}

			// The pivot is the average time of the two boundary events, not an element of the
			// queue. The i<rgt and j>lft guards keep the scans inside the range.
			long a = (((ScheduledEvent)queue.elementAt(lft)).time + ((ScheduledEvent)queue.elementAt(rgt)).time) / 2;

			while (i<=j) {

				while ((i<rgt) && (((ScheduledEvent)queue.elementAt(i)).time < a)) {
					i++;
				}

				while ((j>lft) && (((ScheduledEvent)queue.elementAt(j)).time > a)) {
					j--;	   	
				}

				if (i<=j){
					temp = queue.elementAt(j);
					queue.setElementAt(queue.elementAt(i), j);
					queue.setElementAt(temp, i);
					i++;
					j--;
				}
			}
			if (lft<j) {
				sortEvents(lft,j);
			}
			// The right partition is handled by looping instead of recursing, which keeps
			// recursion to the left side only.
			if (i>=rgt)break;
			lft=i;
		}

	}

	/***********************************************************************/
	/** Plan a sound event.
	 * @param id Sound file identifier.
	 * @param volume Volume (255 maximal).
	 * @param pan Balance left / right (0 for maximal left, 255 for maximal right).
	 * @param loop True if loop should be played.
	 * @param time Absolute time in ms.
	 ***********************************************************************/
	public void scheduleAction(int id, int volume, int pan, boolean loop, long time) {
		SoundEvent se = new SoundEvent();
		se.id = id;
		// The volume is scaled by the global volume setting when the sound is planned, not when it
		// plays.
		se.volume = Scale.toInt(volume * Assets.volumeScale);
		se.pan = pan;
		se.loop = loop;

		ScheduledEvent ev = new ScheduledEvent();
		ev.type = 1;
		ev.data = se;
		ev.time = time;

		queue.addElement(ev);
		sortEvents(0, queue.size()-1);

	}

	/***********************************************************************/
	/** Plan creation of a decoration object on the road.
	 * 
	 * @param x Horizontal position.
	 * @param image Image file name.
	 * @param time Absolute time in ms.
	 ***********************************************************************/
	public void scheduleDecor(int x, String image, long time) {
		DecorEvent dd = new DecorEvent();
		dd.x = x;
		dd.name = image;

		ScheduledEvent ev = new ScheduledEvent();
		ev.type = 4;
		ev.data = dd;
		ev.time = time;

		queue.addElement(ev);
		sortEvents(0, queue.size()-1);
	}

	/***********************************************************************/
	/** Plan creation of object that moves in protected space, then breaks (or not) through.
	 * 
	 * @param x Ground position.
	 * @param time Absolute time in ms.
	 * @param image Image file name.
	 ***********************************************************************/
	public void scheduleEffect(int x, long time, String image) {
		MyApplication.screenGame.planWarning(time - 1000L);

		// The object starts at x of 100 on the road line and moves upward at a random speed. The
		// ground position is stored as its target and is used when a back rock leaves the top. A
		// warning is planned 1000 ms before it appears.
		scheduleObject(1, Scale.toFixed(100), Scale.toFixed(MyApplication.screenGame.roadY), 0, -(131072 + 655 * RandomUtil.randomPositive(100)), 
				Scale.toFixed(x), image, time);
	}

	/***********************************************************************/
	private void scheduleObject(int group, int x, int y, int vx, int vy, int tx, String image, long time) {
		ObjectEvent oe = new ObjectEvent();
		oe.group = group;
		oe.x = x;
		oe.y = y;
		oe.velocityX = vx;
		oe.velocityY = vy;
		oe.targetX = tx;
		oe.name = image;

		ScheduledEvent ev = new ScheduledEvent();
		ev.type = 5;
		ev.data = oe;
		ev.time = time;

		queue.addElement(ev);
		sortEvents(0, queue.size()-1);
	}

	/***********************************************************************/
	/** Plan creation of a bird object.
	 * 
	 * @param slot Horizontal drop position.
	 * @param time Absolute time in ms.
	 ***********************************************************************/
	public void scheduleBird(int slot, long time) {
		/* Dependend on screen orientation. */
		int w = Scale.toFixed(Assets.screenWidth) / 1000;
		int h = Scale.toFixed(Assets.screenHeight) / 1000;
		if (Assets.screenWidth > Assets.screenHeight) {
			// In landscape the smaller screen side sets the horizontal unit, so birds fly at a
			// speed tied to the same dimension in both orientations.
			w = Scale.toFixed(Assets.screenHeight) / 1000;
		}

		int x = Scale.toFixed(-100);
		// Both values are in thousandths of the screen size. The bird flies at 320/1000 of the
		// height and moves 10/1000 per step. It starts 100 units off the left edge.
		int y = h * 320;
		int vx = w * 10;
		int vy = 0;

		scheduleObject(2, x, y, vx, vy, Scale.toFixed(slot), "bird.png", time);
	}

	/***********************************************************************/
	/** Plan cloud creation.
	 * 
	 * @param kind Cloud type.
	 * @param x Absolute horizontal position.
	 * @param y Absolute vertical position.
	 * @param speed Game scale horizontal speed.
	 * @param startTime Absolute time in ms.
	 * @param endTime Absolute time in ms.
	 * @param name Cloud image name.
	 */
	public void planCloud(int kind, int x, int y, int speed, long startTime, long endTime, String name) {
		System.out.println("> Scheduler.planCoud()");
		CloudEvent ce = new CloudEvent();
		ce.kind = kind;
		ce.x = x;
		ce.y = y;
		ce.speed = speed;
		ce.startTime = startTime;
		ce.endTime = endTime;
		ce.name = name;

		ScheduledEvent ev = new ScheduledEvent();
		ev.type = 2;
		ev.data = ce;
		ev.time = startTime;


		// The cloud is inserted in front of the first event with the same or a later time, so the
		// queue stays sorted without calling sortEvents(). A cloud therefore runs before other
		// events planned for the same time.
		int n = queue.size();
		for(int i=0; i<n; i++) {
			long t = ((ScheduledEvent)queue.elementAt(i)).time;
			System.out.println(""+i+"["+t+"]");

			if (startTime <= t) {
				queue.insertElementAt(ev, i);
				System.out.println("> Scheduler.planCoud() : inserted");
				return;
			}

		}
		queue.addElement(ev);

	}

	/***********************************************************************/
	/** Plan removal of all root-calling triggers from the collision data.
	 * 
	 * @param root Root to locate triggers for.
	 * @param time Absolute time in ms.
	 ***********************************************************************/
	public void scheduleTrigger(int root, long time) {
		RemoveEvent tr = new RemoveEvent();
		tr.target = root;

		ScheduledEvent ev = new ScheduledEvent();
		ev.type = 3;
		ev.data = tr;
		ev.time = time;

		queue.addElement(ev);
		sortEvents(0, queue.size()-1);
	}

	/***********************************************************************/
	/** Schedule a function call.
	 * 
	 * @param f Function identifier.
	 * @param time Absolute time in ms.
	 */
	public void scheduleFunction(String f, long time) {
		FunctionEvent fe = new FunctionEvent();
		fe.name = f;

		ScheduledEvent ev = new ScheduledEvent();
		ev.type = 6;
		ev.data = fe;
		ev.time = time;

		queue.addElement(ev);
		sortEvents(0, queue.size()-1);
	}

	/***********************************************************************/
	/** Draw decorations (should be called after background).
	 * 
	 * @param g Graphics to draw to.
	 */
	public void drawDecors(Graphics g) {
		for(int i=2; i>=0; i--) {
			if (decorX[i] != -1979) {
				int x = Scale.toInt(decorX[i]) + MyApplication.screenGame.offsetX;
				int y = MyApplication.screenGame.roadY + MyApplication.screenGame.offsetY;
				Sprite image = Assets.get(decorNames[i]);
				
				/* Add a slight wave effect. */
				int dy = 0;
				if (Assets.sceneType == 4 && image != null) {
					// The wave offset is half the image height plus a bob of 0 to 3 pixels. For
					// example, tick 0 gives 12/4 = 3, and tick 12 gives 0.
					dy = image.getHeight()/2 + Math.abs((int)(GameEngine.getTicks() % 24L)-12) / 4;
				}
				
				// A decoration whose image cannot be found frees its slot. A decoration also frees
				// its slot once it has scrolled past the left edge by its own width.
				if (image == null) {
					decorX[i] = -1979;
				} else {
					image.setPosition(x, y+dy);
					image.draw(g);

					if (x < -image.getWidth()) {
						decorX[i] = -1979;
					}
				}
			}
		}
	}

	/***********************************************************************/
	/** Draw objects in given group.
	 * @param g Graphics to draw to.
	 * @param group Group identifier.
	 */
	public void drawObjects(Graphics g, int group) {
		int frames;
		int x, y;
		for(int i=49; i>=0; i--) {
			if ((objectX[i] == -1979) || (objectGroups[i] != group)) {
				continue;
			}

			x = Scale.toInt(objectX[i]) + MyApplication.screenGame.offsetX;
			y = Scale.toInt(objectY[i]) + MyApplication.screenGame.offsetY;


			/* Draw highlight. */
			if (highlighted[i] && collisions.collides(x, y, x, y) && GameEngine.getTicks()%4L<2L) {
				int rr = Assets.referenceSprite.getHeight() * 3 / 2;
				int r2 = rr / 2;
				g.setColor(0x00FF0000);
				g.getGraphics().drawArc(x-r2, y-r2, rr, rr, 0, 360);
			}

			Sprite image = Assets.get(objectImages[i]);

			// Anchored sprites ignore their stored x and are drawn at the game's anchor position.
			if (image == Assets.anchoredSprite || image == Assets.secondAnchoredSprite) {
				 x = MyApplication.screenGame.anchorX;
			}

			image.setPosition(x, y);
			// Each animation frame is held for 3 ticks. For example, 4 frames cycle every 12
			// ticks.
			frames = image.getFrameCount()*3;
			image.setFrame((int)(GameEngine.getTicks() % frames) / 3);
			image.draw(g);
			if(image == Assets.bird){
				System.out.println("BIRD ["+image.getX()+", "+image.getY()+"]");
				if (state[i] == 0) {
					Image coco = Assets.get("coconut.png");
					coco.setPosition(Scale.toInt(objectX[i] - Scale.toFixed(image.getWidth()) / 5), 
							Scale.toInt(objectY[i] + Scale.toFixed(image.getHeight()) / 4));
					coco.draw(g);
				}
			}
		}
	}

	/***********************************************************************/
	/** Remove and spawn effect sprites for overlapping objects.
	 * @param x Position.
	 * @param y Position.
	 ***********************************************************************/
	public void removeCollided(int x, int y) {
		for(int i=49; i>=0; i--) {
			if (objectX[i] == -1979) {
				continue;
			}

			// Every object at the given point is removed, not just the first one found.
			if (collisions.collides(x, y, Scale.toInt(objectX[i]), Scale.toInt(objectY[i]))) {
				Effects.getInstance().spawnImpact(Scale.toInt(objectX[i]), Scale.toInt(objectY[i]));
				objectX[i] = -1979;
			}

		}
	}


}
