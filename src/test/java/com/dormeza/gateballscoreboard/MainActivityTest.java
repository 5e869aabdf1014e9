/*
 * Tests the records screen against two games that setup saves through the real scoreboard, so the
 * list, the deletes and tb_result are checked together. Rows are read from the laid-out
 * RecyclerView as pipe-joined text, and table contents come from SaveResultTest.rows. The new
 * contest test clicks OK with each field empty in turn and expects the toast naming the first
 * empty field. It then checks that the title reaches the header and the application object.
 */
package com.dormeza.gateballscoreboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Built from the intent the scoreboard started, so it opens as it would in the app.
     */
    private MainActivity records;

    /** Saves two games through the scoreboard (red 2 : white 0, then red 0 : white 1) and opens the records from it. */
    @Before
    public void saveTwoGamesAndOpenTheRecords() {
        Intent toRecords = null;
        // The player number sets both the spinner index (player - 1) and the number of plus clicks
        // (3 - player): player 1 gets two points and player 2 gets one.
        for (int player : new int[]{1, 2}) {
            ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class).setup().get();
            board.mSpinner.setSelection(player - 1);
            // Idling lets the spinner's selection callback run first, so the plus clicks go to the
            // chosen player.
            idle();
            for (int i = 0; i < 3 - player; i++) {
                board.findViewById(R.id.imgbtn_plus_score_scoreboard).performClick();
            }
            board.findViewById(R.id.btn_save_game_result_scoreboard).performClick();
            // Right after a save nothing is unsaved, so this opens the records at once without a
            // dialog, as SaveResultTest shows.
            board.findViewById(R.id.btn_record_player_result_score_board).performClick();
            idle();
            // Only the second board's intent is kept; both point at MainActivity.
            toRecords = shadowOf(board).getNextStartedActivity();
        }
        records = Robolectric.buildActivity(MainActivity.class, toRecords).setup().get();
    }

    @After
    public void closeDataBase() {
        // The database stays open through a static handle (SaveResultTest reads
        // DataBaseController.mDB), so it is closed after each test.
        records.mDBControler.closeDataBase();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String row(int position) {
        RecyclerView list = records.findViewById(R.id.recycler_contest_list_main);
        // Without an explicit measure and layout, no view holders are bound and
        // findViewHolderForAdapterPosition returns null. 1080×1920 is tall enough for both rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        StringBuilder text = new StringBuilder(((TextView) row.findViewById(R.id.txt_contest_date_listview)).getText());
        for (int team = 1; team <= 2; team++) {
            for (String field : new String[]{"name", "score_1", "score_2", "score_3", "score_4", "score_5", "score_sum"}) {
                // Ids are looked up by name; for example team 2 and score_sum give
                // txt_team_2_score_sum_listview.
                int id = records.getResources().getIdentifier("txt_team_" + team + "_" + field + "_listview", "id", records.getPackageName());
                text.append('|').append(((TextView) row.findViewById(id)).getText());
            }
        }
        return text.toString();
    }

    private int rowCount() {
        return ((RecyclerView) records.findViewById(R.id.recycler_contest_list_main)).getAdapter().getItemCount();
    }

    @Test
    public void listShowsEverySavedResult() {
        assertEquals(2, rowCount());
        // The first saved game: date, then seven fields per team, with 홍팀 holding 2 in its first
        // score and a total of 2.
        assertTrue(row(0), row(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\|홍팀\\|2\\|0\\|0\\|0\\|0\\|2\\|백팀\\|0\\|0\\|0\\|0\\|0\\|0"));
        assertTrue(row(1), row(1).endsWith("|홍팀|0|0|0|0|0|0|백팀|1|0|0|0|0|1"));
    }

    @Test
    public void deleteRemovesOnlyThatRow() {
        String second = row(1);
        RecyclerView list = records.findViewById(R.id.recycler_contest_list_main);
        // Deletes the first game; the second must move up to position 0 unchanged.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete_listview).performClick();
        assertEquals(1, rowCount());
        assertEquals(second, row(0));
        // rows() lists the columns in table order (both names, then ten scores, then two totals),
        // so the second game's white point shows in the sixth score and the second total.
        assertTrue(SaveResultTest.rows().matches("[^\n]*\\|홍팀\\|백팀\\|0\\|0\\|0\\|0\\|0\\|1\\|0\\|0\\|0\\|0\\|0\\|1\n"));
    }

    @Test
    public void deleteAllEmptiesTheListAndTheDatabase() {
        records.findViewById(R.id.btn_delete_all_main).performClick();
        assertEquals(0, rowCount());
        // An empty string means the table has no rows.
        assertEquals("", SaveResultTest.rows());
    }

    private DialogNewContest openNewContest() {
        records.findViewById(R.id.btn_new_contest_main).performClick();
        idle();
        // The dialog the click just built is the latest one; the cast relies on that.
        return (DialogNewContest) ShadowDialog.getLatestDialog();
    }

    private void type(DialogNewContest dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void newContestNeedsEveryFieldThenBecomesTheAppsContest() {
        TextView contestName = records.findViewById(R.id.txt_contest_name_main);
        assertEquals("선택한 대회 정보 없음", contestName.getText().toString());
        DialogNewContest dialog = openNewContest();
        // Each pair is the field to fill and the toast expected while that field is the first
        // empty one. OK is clicked before filling, so the n-th click reports the n-th field. The
        // title gets a name and the timers get "30".
        int[][] steps = {
                {R.id.txt_contest_title_dialog, R.string.label_competition_title},
                {R.id.txt_red_team_name_in_dialog, R.string.label_input_team_name},
                {R.id.txt_white_team_name_in_dialog, R.string.label_input_team_name},
                {R.id.txt_game_timer_dialog, R.string.label_input_game_timer},
                {R.id.txt_panelty_timer_dialog, R.string.label_input_game_penalty_timer}};
        for (int[] step : steps) {
            dialog.findViewById(R.id.btn_ok_dialog).performClick();
            assertEquals(records.getString(step[1]), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
            type(dialog, step[0], step[0] == R.id.txt_contest_title_dialog ? "봄 대회" : "30");
        }
        // All five fields are filled now, so OK is accepted and closes the dialog.
        dialog.findViewById(R.id.btn_ok_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("봄 대회", contestName.getText().toString());
        GlobalVariables app = (GlobalVariables) records.getApplication();
        assertEquals("봄 대회", app.getContestName());
        assertTrue(app.getContestSelect());
    }

    @Test
    public void cancelClosesTheNewContestDialog() {
        DialogNewContest dialog = openNewContest();
        dialog.findViewById(R.id.btn_cancel_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(((GlobalVariables) records.getApplication()).getContestSelect());
    }

    @Test
    public void editFormOpensFilledIn() {
        // This constructor opens the form filled in for editing; both listeners are null because
        // no button is clicked.
        DialogNewContest dialog = new DialogNewContest(records, "7", "봄 대회", "2020-05-03 14:00:00",
                "청룡", "백호", 30, 10, null, null);
        dialog.show();
        assertEquals("봄 대회", dialog.getCompetitionTitle());
        assertEquals("청룡", dialog.getRedTeamName());
        assertEquals("백호", dialog.getWhiteTeamName());
        assertEquals("30", dialog.getGameTimer());
        assertEquals("10", dialog.getPaneltyTimer());
        DatePicker date = dialog.findViewById(R.id.dtp_contest_date_in_dialog);
        // DatePicker months count from zero, so the May date (05) reads back as month 4.
        assertEquals("2020-4-3", date.getYear() + "-" + date.getMonth() + "-" + date.getDayOfMonth());
    }
}
