package com.tq.five;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The bound service behind the game's background music; its binder hands out the service.
 */
public class MusicService extends Service {
	/**
	 * One binder per service instance. Every bind gets the same binder, which returns this
	 * service.
	 */
	private final IBinder binder = new MusicBinder();

	public class MusicBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
