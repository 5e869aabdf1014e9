/*
 * Tests the scoreboard screen: how it opens, per-player score limits and team totals, the 7-second
 * start lead-in and the 30-minute clock, the 10-second penalty clock, reset, back-to-quit and the
 * clock across lifecycle changes. Time moves only when the paused main looper is idled for whole
 * seconds, so the clock values are exact. Sounds are checked through the SoundPool shadow by raw
 * resource id. The controller is a field so one test can pause, stop, restart or destroy the same
 * activity.
 */
package com.dormeza.gateballscoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScoreBoardActivityTest {

    private final ActivityController<ScoreBoardActivity> controller = Robolectric.buildActivity(ScoreBoardActivity.class);
    private ScoreBoardActivity board;

    @After
    public void closeDataBase() {
        // Closes through a new controller on the application context, so it does not depend on the
        // board field.
        new DataBaseController(RuntimeEnvironment.getApplication()).closeDataBase();
    }

    private ScoreBoardActivity open() {
        // setup takes the activity through create, start and resume until it is visible.
        board = controller.setup().get();
        return board;
    }

    private String text(int id) {
        return ((TextView) board.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        board.findViewById(id).performClick();
        idle(0);
    }

    private static void idle(int seconds) {
        // idleFor moves the looper clock forward and runs every task due in that span; idle(0)
        // runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private String clock() {
        return text(R.id.txt_timer_minute_scoreboard) + ":" + text(R.id.txt_timer_second_scoreboard);
    }

    private boolean played(int rawId) {
        // True if this board's pool ever played that raw resource during the test.
        return shadowOf(board.mSoundPool).wasResourcePlayed(rawId);
    }

    /**
     * The spinner position is one less than the player number.
     */
    private void select(int player) {
        ((Spinner) board.findViewById(R.id.spinner_player_number_scoreboard)).setSelection(player - 1);
        idle(0);
    }

    private int highlight(int id) {
        // A highlight is a plain colour background, read back from its ColorDrawable.
        return ((ColorDrawable) board.findViewById(id).getBackground()).getColor();
    }

    private void answer(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle(0);
    }

    @Test
    public void opensWithAnEmptyBoard() {
        open();
        for (int id : new int[]{R.id.txt_player_number_1_score_scoreboard, R.id.txt_player_number_10_score_scoreboard,
                R.id.txt_red_team_sum_score_scoreboard, R.id.txt_whilte_team_sum_score_scoreboard}) {
            assertEquals("0", text(id));
        }
        // The clock opens at 30 minutes and the penalty display at 10.
        assertEquals("30:00", clock());
        assertEquals("10", text(R.id.txt_penalty_seconds_scoreboard));
        assertEquals("홍팀", text(R.id.txt_team_1_name_scoreboard));
        assertEquals("백팀", text(R.id.txt_team_2_name_scoreboard));
        Spinner spinner = board.findViewById(R.id.spinner_player_number_scoreboard);
        assertEquals(10, spinner.getCount());
        assertEquals("10번", spinner.getItemAtPosition(9));
        assertEquals("AD", text(R.id.adView));
    }

    @Test
    public void koreanDeviceGetsTheKoreanAnnouncements() {
        Locale before = Locale.getDefault();
        // Set before open so the board is built under the Korean locale; restored in finally so
        // other tests get the English clips.
        Locale.setDefault(Locale.KOREA);
        try {
            open();
            click(R.id.btn_start_game_scoreboard_scoreboard);
            assertTrue(played(R.raw.introduce_start_game));
            assertFalse(played(R.raw.introduce_start_game_eng));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void pickingAPlayerHighlightsOnlyThatNumber() {
        open();
        assertEquals(Color.YELLOW, highlight(R.id.txt_player_number_1_scoreboard));
        select(4);
        assertEquals(Color.YELLOW, highlight(R.id.txt_player_number_4_scoreboard));
        assertEquals(Color.TRANSPARENT, highlight(R.id.txt_player_number_1_scoreboard));
        assertEquals(Color.TRANSPARENT, highlight(R.id.txt_player_number_10_scoreboard));
    }

    @Test
    public void scoresStayWithinZeroAndFiveAndAddUpByTeam() {
        open();
        // Minus at zero is refused with a toast; six pluses stop at 5, and the sixth shows the
        // maximum toast.
        click(R.id.imgbtn_minus_score_scoreboard);
        assertEquals(board.getString(R.string.label_alert_minimum_score), ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(R.id.txt_player_number_1_score_scoreboard));
        for (int i = 0; i < 6; i++) {
            click(R.id.imgbtn_plus_score_scoreboard);
        }
        assertEquals(board.getString(R.string.label_alert_maximum_score), ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(R.id.txt_player_number_1_score_scoreboard));

        // Worked total: player 1 has 5 and player 3 gets 1, so red is 6; player 2 gets +1 +1 -1,
        // so white is 1. Odd numbers count for red and even for white.
        select(3);
        click(R.id.imgbtn_plus_score_scoreboard);
        select(2);
        click(R.id.imgbtn_plus_score_scoreboard);
        click(R.id.imgbtn_plus_score_scoreboard);
        click(R.id.imgbtn_minus_score_scoreboard);
        assertEquals("6", text(R.id.txt_red_team_sum_score_scoreboard));
        assertEquals("1", text(R.id.txt_whilte_team_sum_score_scoreboard));
    }

    @Test
    public void startRunsTheLeadInThenTheGameClockToZero() {
        open();
        click(R.id.btn_start_game_scoreboard_scoreboard);
        assertTrue(played(R.raw.introduce_start_game_eng));
        assertFalse(board.findViewById(R.id.btn_start_game_scoreboard_scoreboard).isEnabled());
        assertFalse(board.findViewById(R.id.btn_reset_game_result_scoreboard).isEnabled());
        // At 6 s the count clip has played and the clock still reads 30:00; the start clip plays
        // at 7 s. The 55 s after that take it to 29:05, so the game clock starts 7 s after the
        // click.
        idle(6);
        assertEquals("30:00", clock());
        assertTrue(played(R.raw.count_eng));
        idle(1);
        assertTrue(played(R.raw.start_game_eng));
        idle(55);
        assertEquals("29:05", clock());

        // Thirty minutes is more than the 29:05 left, so the clock stops at 00:00 and start is
        // enabled again.
        idle(30 * 60);
        assertEquals("00:00", clock());
        assertTrue(played(R.raw.introduce_end_game_eng));
        assertTrue(board.findViewById(R.id.btn_start_game_scoreboard_scoreboard).isEnabled());
    }

    @Test
    public void endStopsARunningClockOrPutsBackThirtyMinutes() {
        open();
        click(R.id.btn_start_game_scoreboard_scoreboard);
        // 7 s lead-in plus 70 s of play: 30:00 − 1:10 = 28:50.
        idle(7 + 70);
        click(R.id.btn_end_game_scoreboard_scoreboard);
        assertEquals("28:50", clock());
        assertTrue(board.findViewById(R.id.btn_start_game_scoreboard_scoreboard).isEnabled());
        assertTrue(board.findViewById(R.id.btn_reset_game_result_scoreboard).isEnabled());
        // Once ended, the clock stays frozen.
        idle(10);
        assertEquals("28:50", clock());

        // End on a stopped clock puts it back to 30:00.
        click(R.id.btn_end_game_scoreboard_scoreboard);
        assertEquals("30:00", clock());

        // Ending 3 s into the lead-in cancels it, so the clock never starts.
        click(R.id.btn_start_game_scoreboard_scoreboard);
        idle(3);
        click(R.id.btn_end_game_scoreboard_scoreboard);
        idle(10);
        assertEquals("30:00", clock());
    }

    @Test
    public void penaltyClockRunsOnlyDuringAGame() {
        open();
        // Before a game the penalty clock is refused with a toast and keeps its play icon.
        click(R.id.imgbtn_play_penalty_time_scoreboard);
        assertEquals(board.getString(R.string.label_message_first_click_game_start), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.play_icon, penaltyIcon());

        click(R.id.btn_start_game_scoreboard_scoreboard);
        idle(7);
        click(R.id.imgbtn_play_penalty_time_scoreboard);
        assertEquals(R.drawable.stop_icon, penaltyIcon());
        // Three seconds in, the display reads "03" in two digits.
        idle(3);
        assertEquals("03", text(R.id.txt_penalty_seconds_scoreboard));
        click(R.id.imgbtn_play_penalty_time_scoreboard);
        assertEquals("10", text(R.id.txt_penalty_seconds_scoreboard));
        assertEquals(R.drawable.play_icon, penaltyIcon());
        // Stopping early puts it back to 10 and plays no tone.
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());

        click(R.id.imgbtn_play_penalty_time_scoreboard);
        idle(10);
        assertTrue(played(R.raw.last_sec_eng));
        // Left to run the full 10 s, it plays the last-second clip and exactly one tone, then
        // resets to 10 with the play icon by itself.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals("10", text(R.id.txt_penalty_seconds_scoreboard));
        assertEquals(R.drawable.play_icon, penaltyIcon());
    }

    private int penaltyIcon() {
        // The icon is found by the drawable resource the background was created from.
        return shadowOf(board.findViewById(R.id.imgbtn_play_penalty_time_scoreboard).getBackground()).getCreatedFromResId();
    }

    @Test
    public void resetAsksThenClearsTheBoard() {
        open();
        select(2);
        click(R.id.imgbtn_plus_score_scoreboard);
        click(R.id.btn_reset_game_result_scoreboard);
        // Declining keeps the score; accepting clears all scores and totals, puts the clock back
        // to 30:00 and moves the highlight back to player 1.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", text(R.id.txt_player_number_2_score_scoreboard));

        click(R.id.btn_reset_game_result_scoreboard);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", text(R.id.txt_player_number_2_score_scoreboard));
        assertEquals("0", text(R.id.txt_whilte_team_sum_score_scoreboard));
        assertEquals("30:00", clock());
        assertEquals(Color.YELLOW, highlight(R.id.txt_player_number_1_scoreboard));
        assertEquals(Color.TRANSPARENT, highlight(R.id.txt_player_number_2_scoreboard));
    }

    @Test
    public void backAsksBeforeQuittingAndTheClockStopsWithTheScreen() {
        open();
        click(R.id.btn_start_game_scoreboard_scoreboard);
        idle(7 + 10);
        // Back asks with the quit message; declining keeps the activity running.
        board.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(board.getString(R.string.label_message_quit_this_app), shadowOf(dialog).getMessage());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(board.isFinishing());

        board.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(board.isFinishing());
        // Quitting saves the game, so a row exists for mGameResultId.
        assertTrue(board.mDBControler.isContestResult(board.mGameResultId));
        // After destroy, another 60 s leave the clock at 29:50 (10 s played), so the clock stops
        // with the screen.
        controller.pause().stop().destroy();
        idle(60);
        assertEquals("29:50", clock());
    }

    @Test
    public void clockRunsOnWhileTheScreenIsAwayAndSoundsWorkWhenItComesBack() {
        open();
        click(R.id.btn_start_game_scoreboard_scoreboard);
        // Stopped but not destroyed, the clock keeps running: 17 s is 7 s of lead-in and 10 s of
        // play, giving 29:50. After coming back, End still plays its clip.
        controller.pause().stop();
        idle(7 + 10);
        controller.restart().start().resume();
        assertEquals("29:50", clock());
        click(R.id.btn_end_game_scoreboard_scoreboard);
        assertTrue(played(R.raw.introduce_end_game_eng));
    }
}
