/*
 * Plays the playlist of a local IPTV provider through Media3, driving the looper until a condition
 * holds. Before each test, the playlist is added through the home's screens in its HLS output and
 * the list is waited for; after each test, the activity is torn down before the provider stops.
 * until polls a condition for at most 40 rounds of Screen.idle(1) and then asserts it, so a
 * condition that is never met fails the test instead of hanging. The tests cover a tapped channel
 * across leaving and returning, zapping and the sleep timer, a movie's resume rules, and a
 * programme played from catch-up.
 */
package com.fenrevel.mobile;

import static org.junit.Assert.*;

import android.view.View;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import unnamed.IptvProvider;
import unnamed.NowPlaying;
import unnamed.OverlayState;
import unnamed.PlaybackViewModel;
import unnamed.PlayerStatus;
import unnamed.ProgramSlot;
import unnamed.VodItem;

/**
 * Playback from the IPTV provider stand-in's playlist (its HLS output), with Media3's player
 * reading the streams; the host has no video decoder, so the player plays the streams' timeline.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h1000dp") // the channels in view under the home's entries
public class PlaybackTest {
    private IptvProvider provider;
    private ActivityController<MainActivity> activity;
    private View screen;
    private PlaybackViewModel vm;

    @Before
    public void addThePlaylist() throws Exception {
        Screen.forgetEarlierApplication();
        provider = new IptvProvider();
        Screen.startProviders();
        Screen.touchScreen();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        screen = activity.get().getWindow().getDecorView();
        vm = activity.get().getViewModel();
        Screen.settle();
        Screen.click(screen, "Add a playlist");
        Screen.settle();
        Screen.click(screen, "M3U link");
        Screen.settle();
        // ?output=m3u8 asks the provider for the HLS form of the playlist's streams.
        Screen.type(screen, "Playlist link", provider.url + "/playlist.m3u?output=m3u8");
        Screen.click(screen, "Add");
        Screen.settle(() -> Screen.texts(screen).contains("Done"));
        Screen.click(screen, "Done");
        // Nature Kids is the last channel, so once it shows, the list has loaded.
        Screen.settle(() -> Screen.texts(screen).contains("Nature Kids"));
    }

    @After
    public void stop() throws InterruptedException {
        activity.pause().stop().destroy();
        Screen.settle();
        provider.stop();
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) Screen.idle(1);
        // The condition is checked once more after the loop, so forty rounds without success fail
        // here.
        assertTrue(done.getAsBoolean());
    }

    private boolean playing() {
        // READY alone is not enough: the player must also be playing.
        return vm.playerHolder.getState().getValue().getStatus() == PlayerStatus.READY && vm.playerHolder.getPlayer().isPlaying();
    }

    private NowPlaying now() {
        return vm.getContent().getValue();
    }

    /** A tap on a channel opens the player, which plays it; leaving the app releases it, coming back plays it again. */
    @Test
    public void aTappedChannelPlaysAndComesBackAfterTheAppWasLeft() throws Exception {
        Screen.click(screen, "Harbor News 24");
        until(this::playing);
        // The position is read before idling, so the check below proves that the timeline moves.
        long position = vm.playerHolder.getPlayer().getCurrentPosition();
        Screen.idle(5);
        assertTrue(vm.playerHolder.getPlayer().getCurrentPosition() > position);
        assertEquals("Harbor News 24", now().channel.channel.name);
        Screen.click(screen, "More");
        Screen.settle();
        assertTrue(Screen.texts(screen).contains("Player settings"));

        activity.pause().stop();
        // After stop, the holder is IDLE, with the player released.
        assertEquals(PlayerStatus.IDLE, vm.playerHolder.getState().getValue().getStatus());
        activity.restart().resume();
        until(this::playing);

        Screen.click(screen, "Back");
        Screen.settle();
        assertEquals(OverlayState.MINI, vm.getOverlay().getValue());
    }

    /** Zapping goes round the list at its ends; the sleep timer pauses playback when it ends. */
    @Test
    public void zappingGoesRoundAndTheSleepTimerPauses() throws Exception {
        Screen.click(screen, "Harbor News");
        until(this::playing);
        // From Harbor News, the first channel, -1 wraps to the last, Nature Kids; two steps of +1
        // from there reach Harbor News and then Harbor News 24.
        vm.zap(-1);
        assertEquals("Nature Kids", now().channel.channel.name);
        vm.zap(1);
        vm.zap(1);
        assertEquals("Harbor News 24", now().channel.channel.name);
        until(this::playing);

        vm.setSleepTimer(1);
        // One minute gives an end 60_000 ms from now, with 1_000 ms allowed for the time spent
        // between the call and the check.
        assertEquals(60_000L, vm.getSleepTimerEnd().getValue() - System.currentTimeMillis(), 1_000L);
        // 61 seconds carries the looper past the timer's end, which clears the timer and turns off
        // play-when-ready.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(vm.getSleepTimerEnd().getValue());
        assertFalse(vm.playerHolder.getPlayer().getPlayWhenReady());
    }

    /**
     * A movie starts again where it was left, unless it was nearly over; a programme of an archive
     * channel plays from the provider's catch-up address.
     */
    @Test
    public void aMovieResumesAndAProgrammePlaysFromItsArchive() throws Exception {
        VodItem movie = new VodItem("MOVIE", "1001", "ts", "The Quiet Harbor", 1L, null, null, null, null, null, provider.url + "/movie/demo/demo123/1001.ts");
        List<Long> starts = new java.util.ArrayList<>();
        // The movie is left at 100_000 ms, then at 240_000 ms, and -1 ends the loop after a third
        // start; each leave stops and restarts the activity.
        for (long leftAt : new long[] {100_000L, 240_000L, -1L}) {
            vm.playEpisode(movie);
            until(this::playing);
            starts.add(vm.playerHolder.getPlayer().getCurrentPosition());
            if (leftAt < 0) break;
            vm.playerHolder.getPlayer().seekTo(leftAt);
            until(this::playing);
            activity.pause().stop();
            Screen.settle();
            activity.restart().resume();
        }
        // The first start is near 0. After leaving at 100_000, the next start is within 5_000 of
        // that point, between 95_000 and 105_000. After leaving at 240_000, which counts as nearly
        // over, the movie starts near 0 again.
        assertTrue(starts.toString(), starts.get(0) < 5_000L && starts.get(1) > 95_000L && starts.get(1) < 105_000L && starts.get(2) < 5_000L);

        Screen.click(screen, "Stop");
        Screen.click(screen, "Harbor News");
        until(this::playing);
        // Floors the current time to the hour; the slot runs from one hour before it to half an
        // hour before it, so it is 1_800_000 ms long.
        long hour = System.currentTimeMillis() / 3_600_000L * 3_600_000L;
        vm.playFromList(List.of(now().channel), 0, new ProgramSlot("harbor.news", hour - 3_600_000L, hour - 1_800_000L, "Morning", null), false);
        until(() -> playing() && vm.playerHolder.getCurrentSource().getStreamUrl().contains("/timeshift/"));
        String url = vm.playerHolder.getCurrentSource().getStreamUrl();
        // The path's 30 matches the slot's 30 minutes, and its time ends in -00 because the slot
        // starts on the hour.
        assertTrue(url, url.matches(".*/timeshift/demo/demo123/30/\\d{4}-\\d\\d-\\d\\d:\\d\\d-00/101\\.ts"));
        assertTrue(now().isPausable());
    }
}
