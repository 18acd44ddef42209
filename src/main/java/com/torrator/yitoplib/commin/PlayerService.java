package com.torrator.yitoplib.commin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.netease.neliveplayer.playerkit.sdk.LivePlayer;

/**
 * Keeps the live player while the room is in the background, so that playback (software decoding
 * with background play allowed) goes on in a running service. LivePlayManger hands the player
 * over, starts the service when the room goes to the background and stops it on release.
 */
public class PlayerService extends Service {
    /**
     * Static, so the room can hand the player over before the service exists. Cleared in
     * onDestroy, so a stopped service holds no player.
     */
    private static LivePlayer player;

    public static void intentToStart(Context ctx) {
        ctx.startService(new Intent(ctx, PlayerService.class));
    }

    public static void intentToStop(Context ctx) {
        ctx.stopService(new Intent(ctx, PlayerService.class));
    }

    public static void setMediaPlayer(LivePlayer livePlayer) {
        player = livePlayer;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Nothing to keep playing: the service is not needed.
        if (player == null) stopSelf();
        // Not restarted after the system kills it, because the static player would be gone with
        // the process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        player = null;
        super.onDestroy();
    }
}
