/*
 * Tests how the scoreboard writes a game to tb_result and when it lets the user leave for the
 * records screen. Each test builds a fresh scoreboard. Each click advances the main looper by
 * seven seconds, long enough for the start button's lead-in. The static rows helper is shared with
 * MainActivityTest.
 */
package com.dormeza.gateballscoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SaveResultTest {

    private ScoreBoardActivity board;

    @Before
    public void open() {
        board = Robolectric.buildActivity(ScoreBoardActivity.class).setup().get();
    }

    @After
    public void closeDataBase() {
        board.mDBControler.closeDataBase();
    }

    private void click(int id) {
        board.findViewById(id).performClick();
        // Seven seconds covers the start lead-in; ScoreBoardActivityTest shows the game clock
        // starts 7 s after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    /** Each row as "date|team 1|team 2|ten scores|two totals", by result_no. */
    static String rows() {
        StringBuilder rows = new StringBuilder();
        // Reads through the static database handle, so it needs no activity and works from other
        // test classes.
        Cursor c = DataBaseController.mDB.rawQuery("SELECT * FROM tb_result ORDER BY result_no", null);
        while (c.moveToNext()) {
            // Columns 2 to 16 are 15 values: date, two team names, ten scores and two totals.
            // Columns 0 and 1 are skipped, and the last value ends the line.
            for (int i = 2; i < 17; i++) {
                rows.append(c.getString(i)).append(i < 16 ? "|" : "\n");
            }
        }
        c.close();
        return rows.toString();
    }

    @Test
    public void firstSaveInsertsARowAndLaterSavesUpdateThatRow() {
        // A game inserted directly first, so the board's own save must add a second row and leave
        // this one untouched.
        board.mDBControler.insertGameResult("A", "B", 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 5, 10);
        String otherGame = rows();

        click(R.id.imgbtn_plus_score_scoreboard);
        click(R.id.btn_save_game_result_scoreboard);
        assertEquals(board.getString(R.string.label_message_save_game_result), ShadowToast.getTextOfLatestToast());
        // Cutting off the first game's text leaves only the row the board saved.
        String saved = rows().substring(otherGame.length());
        // One plus for player 1 gives 홍팀 a 1 in the first score and a red total of 1, while white
        // stays at 0.
        assertTrue(saved, saved.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|홍팀\\|백팀\\|1(\\|0){9}\\|1\\|0\n"));
        int id = board.mGameResultId;
        // mGameResultId is the id of the board's row; the next id must not exist, so the save made
        // exactly one row.
        assertTrue(board.mDBControler.isContestResult(id));
        assertFalse(board.mDBControler.isContestResult(id + 1));

        click(R.id.imgbtn_plus_score_scoreboard);
        click(R.id.btn_save_game_result_scoreboard);
        click(R.id.imgbtn_plus_score_scoreboard);
        click(R.id.btn_save_game_result_scoreboard);
        // Two more plus-and-save rounds keep the same id and turn the 1s into 3s in place; the
        // earlier game stays as it was.
        assertEquals(id, board.mGameResultId);
        assertEquals(otherGame + saved.replace("|1|0|0|0|0|0|0|0|0|0|1|0", "|3|0|0|0|0|0|0|0|0|0|3|0"), rows());
    }

    @Test
    public void recordsAreRefusedWhileTheGameRuns() {
        click(R.id.btn_start_game_scoreboard_scoreboard);
        click(R.id.btn_record_player_result_score_board);
        // The refusal toast joins two strings with CRLF.
        assertEquals(board.getString(R.string.label_dialog_title_save_1) + "\r\n" + board.getString(R.string.label_dialog_title_save_2),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(board).getNextStartedActivity());
    }

    @Test
    public void recordsOpenAtOnceWhenNothingChanged() {
        click(R.id.btn_record_player_result_score_board);
        // With no score changed, no save prompt is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpenedRecords();
    }

    private void leaveWithUnsavedChangesAnswering(int answer) {
        click(R.id.imgbtn_plus_score_scoreboard);
        click(R.id.btn_record_player_result_score_board);
        // The prompt's buttons are picked by their DialogInterface constant: positive saves,
        // negative does not.
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsAskToSaveUnsavedChanges() {
        leaveWithUnsavedChangesAnswering(DialogInterface.BUTTON_POSITIVE);
        assertTrue(rows().contains("|1|0|0|0|0|0|0|0|0|0|1|0"));
        assertOpenedRecords();
    }

    @Test
    public void recordsOpenUnsavedOnCancel() {
        leaveWithUnsavedChangesAnswering(DialogInterface.BUTTON_NEGATIVE);
        // Leaving without saving keeps the table empty, and the records still open.
        assertEquals("", rows());
        assertOpenedRecords();
    }

    private void assertOpenedRecords() {
        assertEquals(MainActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        // Opening the records also finishes the scoreboard.
        assertTrue(board.isFinishing());
    }
}
