package sk.minotra.dfo.scheduler;

import framework.io.ByteReader;

/************************************************************************
 * An action planned for a point in time, as queued by the Scheduler.
 ************************************************************************/
final class ScheduledEvent {

	/** Absolute time in ms. */
	long time;
	/** Type: 1 sound, 2 cloud, 3 trigger removal, 4 decor, 5 object, 6 function. */
	int type;
	/** Event data of the type. */
	Object data;

	/***********************************************************************/
	/** Load the event from a binary data reader.
	 * @param reader Binary data reader.
	 ***********************************************************************/
	void load(ByteReader reader) {
		// The read order is the binary format: time, type, then the fields of that type. Any
		// change here must match the data written.
		time = reader.readLong();
		type = reader.readInt();

		// An unknown type reads nothing further and leaves data as it was, which is null for a new
		// event.
		switch (type) {
		case 1: {
			SoundEvent event = new SoundEvent();
			event.id = reader.readInt();
			event.volume = reader.readInt();
			event.pan = reader.readInt();
			event.loop = reader.readBoolean();
			data = event;
		} break;
		case 2: {
			// Fields are read in the order Collision.addCloud takes them: kind, x, y, speed, both
			// times, then name.
			CloudEvent event = new CloudEvent();
			event.kind = reader.readInt();
			event.x = reader.readInt();
			event.y = reader.readInt();
			event.speed = reader.readInt();
			event.startTime = reader.readLong();
			event.endTime = reader.readLong();
			event.name = reader.readString();
			data = event;
		} break;
		case 3: {
			RemoveEvent event = new RemoveEvent();
			event.target = reader.readInt();
			data = event;
		} break;
		case 4: {
			DecorEvent event = new DecorEvent();
			event.x = reader.readInt();
			event.name = reader.readString();
			data = event;
		} break;
		case 5: {
			ObjectEvent event = new ObjectEvent();
			event.group = reader.readInt();
			event.x = reader.readInt();
			event.y = reader.readInt();
			event.velocityX = reader.readInt();
			event.velocityY = reader.readInt();
			event.targetX = reader.readInt();
			event.name = reader.readString();
			data = event;
		} break;
		case 6: {
			FunctionEvent event = new FunctionEvent();
			event.name = reader.readString();
			data = event;
		} break;
		}
	}
}
