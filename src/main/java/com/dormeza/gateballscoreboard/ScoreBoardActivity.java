/*
 * Runs a two-team scoreboard screen with ten player score counters, a red total and a white total,
 * a 30-minute game clock with a 7-second spoken lead-in, a 10-second penalty clock, and saving of
 * the result through a database controller. Scores live only in TextViews: updatePlayerScore edits
 * one player's text, updateTotalScore adds the odd-numbered players into red and the even-numbered
 * ones into white, and saveGameResult parses every view back to insert or update one record. The
 * shared flags mPlayGameStart, mPlayPaneltyStart and mClickSaveButton decide what the buttons do.
 * The penalty clock needs a running game, the record button asks before leaving with unsaved
 * changes, and it refuses to leave while the game clock runs. The SoundPool exists only between
 * onStart and onStop, so each sound call outside those two methods must allow for a null pool.
 */
package com.dormeza.gateballscoreboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class ScoreBoardActivity extends AppCompatActivity {
    GlobalVariables gMyAppVariables;
    Spinner mSpinner;
    ImageButton btn_play_penalty_timer;
    /**
     * Game clock, penalty clock and lead-in clock. Each start builds a new timer, so a field holds
     * only the latest one, and that is the one the end button, the penalty stop and onDestroy
     * cancel.
     */
    CountDownTimer mCountDownTimer, mPaneltyCountDownTimer, mLeadInCountDownTimer;
    /**
     * Created on the first penalty finish and then reused.
     */
    ToneGenerator mToneGenerator;
    Context mContext;
    Button btn_start_game;
    Button btn_end_game;
    Button btn_reset_game;

    /**
     * Banner view that gets one ad request in onCreate.
     */
    private AdView mAdView;
    private InterstitialAd interstitialAd;

    /**
     * These views are the only store of the game state. Score and total views are read back with
     * Integer.parseInt, so they must always hold plain integers, or parsing throws
     * NumberFormatException.
     */
    TextView txtGameTimer_Minute, txtGameTimer_Second,
            txtRedResult, txtWhiteResult,
            txtPlayer1_Score, txtPlayer2_Score, txtPlayer3_Score, txtPlayer4_Score, txtPlayer5_Score,
            txtPlayer6_Score, txtPlayer7_Score, txtPlayer8_Score, txtPlayer9_Score, txtPlayer10_Score,
            txtPlayer1_Num, txtPlayer2_Num, txtPlayer3_Num, txtPlayer4_Num, txtPlayer5_Num,
            txtPlayer6_Num, txtPlayer7_Num, txtPlayer8_Num, txtPlayer9_Num, txtPlayer10_Num, txtPaneltyTimer,
            txtTeam1_Name, txtTeam2_Name;

    /**
     * True while nothing has changed since the last press of the save-result button, and at first
     * launch. Plus, minus and a confirmed reset set it false. Only the save-result button sets it
     * true again. The record button shows its save prompt only while it is false.
     */
    boolean mClickSaveButton = true;
    /**
     * True from the end of the lead-in until the game clock finishes or end is pressed. It stays
     * false during the 7-second lead-in, so the penalty button is refused and the record button
     * still works then.
     */
    boolean mPlayGameStart = false;
    /**
     * Tells the penalty button whether a press should start the penalty countdown or stop it. It
     * also tells the end button whether there is a penalty countdown to cancel.
     */
    boolean mPlayPaneltyStart = false;
    /**
     * Game length in milliseconds: 1,800,000 / 60,000 gives the 30 minutes shown when the clock is
     * idle.
     */
    int COUNTERDOWNTIME = 1800000;
    /**
     * Penalty length in milliseconds: 10,000 / 1000 gives the 10 seconds shown when the penalty
     * clock is idle.
     */
    int PANELTYCOUNTERDOWNTIME = 10000;
    /**
     * Player number from 1 to 10, taken from the spinner as position + 1. Plus and minus change
     * this player's score.
     */
    int mSelectedPlayerNum = 1;
    /**
     * Id of the stored record for this screen. It starts at -1, and the value returned by the
     * first insert replaces it.
     */
    int mGameResultId = -1;

    SoundPool mSoundPool;
    /**
     * Loaded sample ids, one slot for each of the five index constants below. onStop sets every
     * slot to 0.
     */
    int[] mSoundIds;
    /**
     * Array size. The constants COUNT through START_GAME are the slot indexes 0 to 4.
     */
    int SOUNDCOUNT = 5;
    int COUNT = 0;
    int SEC_LAST = 1;
    int INTRODUCE_START = 2;
    int INTRODUCE_END = 3;
    int START_GAME = 4;

    DataBaseController mDBControler;
    /**
     * Picks the Korean sound files when true and the English ones when false. It is decided in
     * onCreate, which runs before onStart loads the sounds.
     */
    private boolean mKoreanLanguageType = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);
        mContext = this;
        // Keeps the display on while this window is visible, so the clocks stay readable during
        // play.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // getDisplayLanguage names the language in the default locale's own language, so only a
        // Korean default locale gives this Korean word. Any other language switches to the English
        // sound files.
        String defaultLanguage = Locale.getDefault().getDisplayLanguage();
        if (defaultLanguage.compareTo("한국어") != 0) {
            mKoreanLanguageType = false;
        }

        //here we have added the advertise
        mAdView = findViewById(R.id.adView);
        // Builds a default ad request and loads it into the banner.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mDBControler = new DataBaseController(getApplicationContext());
        // The field ends up holding the object returned by getmDBControler. Every later database
        // call in this screen goes through that object.
        mDBControler = mDBControler.getmDBControler();

        mSpinner = findViewById(R.id.spinner_player_number_scoreboard);
        // Ten labels for players 1 to 10. Label position 0 to 9 maps to player 1 to 10.
        String[] items = new String[]{"1번", "2번", "3번", "4번", "5번", "6번", "7번", "8번",
                "9번", "10번"};

        ArrayAdapter adapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_layout_textbox, items);
        // The closed spinner and its dropdown rows use the same item layout.
        adapter.setDropDownViewResource(R.layout.spinner_item_layout_textbox);
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Adds one to turn the 0-based position into a player number. For example,
                // choosing the fourth label (position 3) gives player 4, which is then highlighted
                // and becomes the target of plus and minus.
                mSelectedPlayerNum = position + 1;
                setCurrentPlayer(mSelectedPlayerNum);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Score views. Odd-numbered players count toward the red total and even-numbered players
        // toward the white total.
        txtPlayer1_Score = findViewById(R.id.txt_player_number_1_score_scoreboard);
        txtPlayer2_Score = findViewById(R.id.txt_player_number_2_score_scoreboard);
        txtPlayer3_Score = findViewById(R.id.txt_player_number_3_score_scoreboard);
        txtPlayer4_Score = findViewById(R.id.txt_player_number_4_score_scoreboard);
        txtPlayer5_Score = findViewById(R.id.txt_player_number_5_score_scoreboard);
        txtPlayer6_Score = findViewById(R.id.txt_player_number_6_score_scoreboard);
        txtPlayer7_Score = findViewById(R.id.txt_player_number_7_score_scoreboard);
        txtPlayer8_Score = findViewById(R.id.txt_player_number_8_score_scoreboard);
        txtPlayer9_Score = findViewById(R.id.txt_player_number_9_score_scoreboard);
        txtPlayer10_Score = findViewById(R.id.txt_player_number_10_score_scoreboard);

        // Number labels. setCurrentPlayer changes only their background colour, to mark the
        // selected player.
        txtPlayer1_Num = findViewById(R.id.txt_player_number_1_scoreboard);
        txtPlayer2_Num = findViewById(R.id.txt_player_number_2_scoreboard);
        txtPlayer3_Num = findViewById(R.id.txt_player_number_3_scoreboard);
        txtPlayer4_Num = findViewById(R.id.txt_player_number_4_scoreboard);
        txtPlayer5_Num = findViewById(R.id.txt_player_number_5_scoreboard);
        txtPlayer6_Num = findViewById(R.id.txt_player_number_6_scoreboard);
        txtPlayer7_Num = findViewById(R.id.txt_player_number_7_scoreboard);
        txtPlayer8_Num = findViewById(R.id.txt_player_number_8_scoreboard);
        txtPlayer9_Num = findViewById(R.id.txt_player_number_9_scoreboard);
        txtPlayer10_Num = findViewById(R.id.txt_player_number_10_scoreboard);

        txtPaneltyTimer = findViewById(R.id.txt_penalty_seconds_scoreboard);
        txtGameTimer_Minute = findViewById(R.id.txt_timer_minute_scoreboard);
        txtGameTimer_Second = findViewById(R.id.txt_timer_second_scoreboard);
        txtRedResult = findViewById(R.id.txt_red_team_sum_score_scoreboard);
        txtWhiteResult = findViewById(R.id.txt_whilte_team_sum_score_scoreboard);

        txtTeam1_Name = findViewById(R.id.txt_team_1_name_scoreboard);
        txtTeam2_Name = findViewById(R.id.txt_team_2_name_scoreboard);

        // Sets the same values as the field initialisers: 30 minutes and 10 seconds.
        COUNTERDOWNTIME = 1800000;
        PANELTYCOUNTERDOWNTIME = 10000;

        // Shows the idle clock values: 1,800,000 / 60,000 = 30 minutes and 10,000 / 1000 = 10
        // seconds. The seconds view keeps its layout text until a tick, an end press or a reset.
        txtGameTimer_Minute.setText(String.valueOf(COUNTERDOWNTIME / 60000));
        txtPaneltyTimer.setText(String.valueOf(PANELTYCOUNTERDOWNTIME / 1000));


        // Record button: goes back to MainActivity and closes this screen, possibly after asking
        // whether to save.
        Button btnSave = findViewById(R.id.btn_record_player_result_score_board);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaving is refused while the game clock runs, and a toast explains why. Leaving
                // during the lead-in is allowed, because the flag is still false then.
                if (mPlayGameStart == false) {
                    // Unsaved changes open a dialog. OK saves and then leaves, CANCEL leaves
                    // without saving. Both paths start MainActivity and finish this activity.
                    if (mClickSaveButton == false) {

                        //AlertDialog build
                        AlertDialog.Builder dialog = new AlertDialog.Builder(ScoreBoardActivity.this);
                        dialog.setTitle(getResources().getString(R.string.label_message_title_ask_save));

                        dialog.setMessage(getResources().getString(R.string.label_message_ask_save));

                        //[확인]버튼 생성
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                saveGameResult();
                                Intent intentPlayerScreen = new Intent(ScoreBoardActivity.this, MainActivity.class);
                                startActivity(intentPlayerScreen);
                                finish();
                            }
                        });

                        //[취소]버튼 생성
                        dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intentPlayerScreen = new Intent(ScoreBoardActivity.this, MainActivity.class);
                                startActivity(intentPlayerScreen);
                                finish();
                            }
                        });
                        // dialog show
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();

                    } else {
                        // Nothing changed since the last save, so the button leaves at once with
                        // no prompt.
                        Intent intentPlayerScreen = new Intent(ScoreBoardActivity.this, MainActivity.class);
                        startActivity(intentPlayerScreen);
                        finish();
                    }
                } else {
                    Toast.makeText(mContext, getResources().getString(R.string.label_dialog_title_save_1) + "\r\n" + getResources().getString(R.string.label_dialog_title_save_2), Toast.LENGTH_SHORT).show();
                }

            }
        });

        Button btnSaveGameResult = findViewById(R.id.btn_save_game_result_scoreboard);
        btnSaveGameResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before saving, so a later record press leaves without the prompt. This
                // button saves even while the game clock runs.
                mClickSaveButton = true;
                saveGameResult();
                Toast.makeText(mContext, getResources().getString(R.string.label_message_save_game_result), Toast.LENGTH_SHORT).show();
            }
        });

        btn_play_penalty_timer = findViewById(R.id.imgbtn_play_penalty_time_scoreboard);
        btn_play_penalty_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The penalty clock can be started or stopped only while the game clock runs.
                if (mPlayGameStart == true) {
                    if (mPlayPaneltyStart == false) {
                        mPlayPaneltyStart = true;
                        btn_play_penalty_timer.setBackgroundResource(R.drawable.stop_icon);
                        // A fresh 10-second timer with 1-second ticks is built for each start. The
                        // field keeps it so the stop branch and the end button can cancel it.
                        mPaneltyCountDownTimer = new CountDownTimer(PANELTYCOUNTERDOWNTIME, 1000) {
                            @Override
                            public void onTick(long remainTimes) {
                                // The penalty display counts up, not down, by showing the full
                                // seconds minus the whole seconds left. For example, 7000 ms left
                                // gives 7, which shows "03".
                                long arg = remainTimes / 1000;
                                String strTime = String.valueOf(PANELTYCOUNTERDOWNTIME / 1000 - arg);
                                if (strTime.length() == 1) {
                                    strTime = "0" + strTime;
                                }
                                txtPaneltyTimer.setText(strTime);

                                // Plays the last-seconds sound once, on the tick where 2 whole
                                // seconds remain, for example at 2400 ms left. The null check
                                // skips the sound when onStop has released the pool.
                                if (arg == 2 && mSoundPool != null) {
                                    mSoundPool.play(mSoundIds[SEC_LAST], 1, 1, 0, 0, 1);
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Clears the flag and puts back the play icon, so the next press
                                // starts a new penalty.
                                mPlayPaneltyStart = false;
                                btn_play_penalty_timer.setBackgroundResource(R.drawable.play_icon);
                                // One tone generator serves every penalty and is released when
                                // the screen is destroyed.
                                if (mToneGenerator == null)
                                    mToneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                                // Sounds a pip tone for 3000 ms, then the display returns to the
                                // idle value of 10.
                                mToneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP, 3000);
                                txtPaneltyTimer.setText(String.valueOf(PANELTYCOUNTERDOWNTIME / 1000));
                            }
                        }.start();

                    } else {
                        // Stop branch: cancels the countdown and puts the display and icon back to
                        // idle, with no tone.
                        mPaneltyCountDownTimer.cancel();
                        mPlayPaneltyStart = false;
                        btn_play_penalty_timer.setBackgroundResource(R.drawable.play_icon);
                        txtPaneltyTimer.setText(String.valueOf(PANELTYCOUNTERDOWNTIME / 1000));
                    }
                } else {
                    // Pressed before the game clock started, including during the lead-in: only a
                    // toast is shown.
                    Toast.makeText(mContext, getResources().getString(R.string.label_message_first_click_game_start), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageButton btnPlus = findViewById(R.id.imgbtn_plus_score_scoreboard);
        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the selected player's score by +1. The unsaved flag is cleared after
                // every press, even one refused at the maximum.
                updatePlayerScore(mSelectedPlayerNum, true);
                mClickSaveButton = false;
            }
        });

        ImageButton btnMinus = findViewById(R.id.imgbtn_minus_score_scoreboard);
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the selected player's score by -1. The unsaved flag is cleared after
                // every press, even one refused at the minimum.
                updatePlayerScore(mSelectedPlayerNum, false);
                mClickSaveButton = false;
            }
        });

        btn_start_game = findViewById(R.id.btn_start_game_scoreboard_scoreboard);
        btn_start_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start and reset stay disabled through the lead-in and the game, so neither can
                // run twice or clear the board mid-game. The end button enables both again.
                btn_start_game.setEnabled(false);
                btn_reset_game.setEnabled(false);
                // The start introduction sound is played at once, before the lead-in timer begins.
                mSoundPool.play(mSoundIds[INTRODUCE_START], 1, 1, 0, 0, 1);

                // 7000 ms lead-in with 1-second ticks. Only when the game clock starts at the end
                // of it does mPlayGameStart become true.
                mLeadInCountDownTimer = new CountDownTimer(7000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long time = (millisUntilFinished / 1000);
                        // Plays the count sound once, on the tick where 4 whole seconds remain
                        // (e.g. 4800 ms left). The null check skips it while the pool is released.
                        if (time == 4 && mSoundPool != null)
                            mSoundPool.play(mSoundIds[COUNT], 1, 1, 0, 0, 1);
                    }

                    @Override
                    public void onFinish() {
                        // Plays the start sound, then hands off to the 30-minute game clock.
                        if (mSoundPool != null)
                            mSoundPool.play(mSoundIds[START_GAME], 1, 1, 0, 0, 1);
                        startMainGameCounter();
                    }
                }.start();


            }
        });

        btn_end_game = findViewById(R.id.btn_end_game_scoreboard_scoreboard);
        btn_end_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no game clock runs (idle, during the lead-in or after it finished), the
                // clock display is reset to 30:00. During a game the end sound plays and the
                // display keeps the time that was left.
                if (mPlayGameStart == false) {
                    txtGameTimer_Minute.setText(String.valueOf(COUNTERDOWNTIME / 60000));
                    txtGameTimer_Second.setText("00");
                } else {
                    mSoundPool.play(mSoundIds[INTRODUCE_END], 1, 1, 0, 0, 1);
                }
                // Marks the game as stopped and enables start and reset again, in every case.
                mPlayGameStart = false;
                btn_start_game.setEnabled(true);
                btn_reset_game.setEnabled(true);

                // The timers are null until the first game starts, so the checks avoid cancelling
                // a timer that was never created. Ending during the lead-in keeps the game clock
                // from starting, and a running penalty countdown stops with the game.
                if (mLeadInCountDownTimer != null)
                    mLeadInCountDownTimer.cancel();
                if (mCountDownTimer != null)
                    mCountDownTimer.cancel();
                // Cancels a running penalty countdown and sets its icon and display back to idle,
                // the same as the penalty stop branch.
                if (mPlayPaneltyStart) {
                    mPaneltyCountDownTimer.cancel();
                    mPlayPaneltyStart = false;
                    btn_play_penalty_timer.setBackgroundResource(R.drawable.play_icon);
                    txtPaneltyTimer.setText(String.valueOf(PANELTYCOUNTERDOWNTIME / 1000));
                }
            }
        });

        // Reset asks for confirmation first. CANCEL does nothing.
        btn_reset_game = findViewById(R.id.btn_reset_game_result_scoreboard);
        btn_reset_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(ScoreBoardActivity.this);
                dialog.setTitle(getResources().getString(R.string.label_message_reset_title));

                dialog.setMessage(getResources().getString(R.string.label_message_reset_content));

                //[확인]버튼 생성
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Marks unsaved changes before clearing. mGameResultId is left as it is,
                        // so a later save overwrites the same record with the cleared scores.
                        mClickSaveButton = false;
                        resetAllGameResult();
                    }
                });

                //[취소]버튼 생성
                dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // dialog show
                AlertDialog alertDialog = dialog.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {

        //AlertDialog build
        AlertDialog.Builder dialog = new AlertDialog.Builder(ScoreBoardActivity.this);
        dialog.setTitle(getResources().getString(R.string.label_message_title_quit_this_app));

        dialog.setMessage(getResources().getString(R.string.label_message_quit_this_app));

        //[확인]버튼 생성
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveGameResult();

                //close this screen
                finish();
            }
        });

        //[취소]버튼 생성
        dialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // dialog show
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Puts every display back to its starting text: clock 30:00, penalty 10, all ten scores and
     * both totals 0. It does not cancel any timer. The reset button that calls it is disabled from
     * a start press until end is pressed.
     */
    public void resetAllGameResult() {
        txtGameTimer_Minute.setText(String.valueOf(COUNTERDOWNTIME / 60000));
        txtGameTimer_Second.setText("00");
        txtPaneltyTimer.setText(String.valueOf(PANELTYCOUNTERDOWNTIME / 1000));

        txtPlayer1_Score.setText("0");
        txtPlayer2_Score.setText("0");
        txtPlayer3_Score.setText("0");
        txtPlayer4_Score.setText("0");
        txtPlayer5_Score.setText("0");
        txtPlayer6_Score.setText("0");
        txtPlayer7_Score.setText("0");
        txtPlayer8_Score.setText("0");
        txtPlayer9_Score.setText("0");
        txtPlayer10_Score.setText("0");

        txtRedResult.setText("0");
        txtWhiteResult.setText("0");
        // Selects player 1 again. When this changes the selection, the spinner listener also moves
        // the highlight and mSelectedPlayerNum.
        mSpinner.setSelection(0);
    }

    public void startMainGameCounter() {
        // The flag is set before the timer starts, so the penalty and end buttons treat the game
        // as running from the first moment.
        mPlayGameStart = true;
        mCountDownTimer = new CountDownTimer(COUNTERDOWNTIME, 1000) {
            @Override
            public void onTick(long remainTimes) {

                // Splits whole seconds into minutes and seconds. For example, 1,234,567 ms gives
                // 1234 s, shown as minutes 20 and seconds "34". 65,000 ms gives 65 s, shown as "1"
                // and "05". The division sec / 60 already drops the remainder before the round.
                // Minutes are not zero-padded, seconds are.
                long sec = remainTimes / 1000;

                int nMinute = Math.round(sec / 60);
                int nSecond = (int) (sec % 60);
                txtGameTimer_Minute.setText(String.valueOf(nMinute));

                String strTime = String.valueOf(nSecond);
                if (strTime.length() == 1) {
                    strTime = "0" + strTime;
                }
                txtGameTimer_Second.setText(strTime);
            }

            @Override
            public void onFinish() {
                // At time-up the end sound plays when the pool exists, and both clock views show
                // "00".
                if (mSoundPool != null)
                    mSoundPool.play(mSoundIds[INTRODUCE_END], 1, 1, 0, 0, 1);

                txtGameTimer_Minute.setText("00");
                txtGameTimer_Second.setText("00");

                // Only start is enabled again here. Reset stays disabled until end is pressed.
                mPlayGameStart = false;
                btn_start_game.setEnabled(true);
            }
        }.start();
    }

    /**
     * Must run after mSoundPool is built, which onStart does just before calling it. Each load
     * returns the id kept in its slot for later play calls.
     */
    public void prepareSoundList() {
        mSoundIds = new int[SOUNDCOUNT];
        if (mKoreanLanguageType) {
            mSoundIds[COUNT] = mSoundPool.load(this, R.raw.count, 1);
            mSoundIds[SEC_LAST] = mSoundPool.load(this, R.raw.last_sec, 1);
            mSoundIds[INTRODUCE_START] = mSoundPool.load(this, R.raw.introduce_start_game, 1);
            mSoundIds[INTRODUCE_END] = mSoundPool.load(this, R.raw.introduce_end_game, 1);
            mSoundIds[START_GAME] = mSoundPool.load(this, R.raw.start_game, 1);
        } else {
            mSoundIds[COUNT] = mSoundPool.load(this, R.raw.count_eng, 1);
            mSoundIds[SEC_LAST] = mSoundPool.load(this, R.raw.last_sec_eng, 1);
            mSoundIds[INTRODUCE_START] = mSoundPool.load(this, R.raw.introduce_start_game_eng, 1);
            mSoundIds[INTRODUCE_END] = mSoundPool.load(this, R.raw.introduce_end_game_eng, 1);
            mSoundIds[START_GAME] = mSoundPool.load(this, R.raw.start_game_eng, 1);
        }
    }

    /**
     * Recomputes both totals from the score views. For example, odd-numbered players with 2, 1, 0,
     * 0 and 5 give red 8. Each call rebuilds the totals from scratch, so they cannot drift from
     * the player scores.
     */
    public void updateTotalScore() {
        int redTotalScore = 0;

        redTotalScore += Integer.parseInt(txtPlayer1_Score.getText().toString());
        redTotalScore += Integer.parseInt(txtPlayer3_Score.getText().toString());
        redTotalScore += Integer.parseInt(txtPlayer5_Score.getText().toString());
        redTotalScore += Integer.parseInt(txtPlayer7_Score.getText().toString());
        redTotalScore += Integer.parseInt(txtPlayer9_Score.getText().toString());

        txtRedResult.setText(String.valueOf(redTotalScore));

        int whiteTotalScore = 0;
        whiteTotalScore += Integer.parseInt(txtPlayer2_Score.getText().toString());
        whiteTotalScore += Integer.parseInt(txtPlayer4_Score.getText().toString());
        whiteTotalScore += Integer.parseInt(txtPlayer6_Score.getText().toString());
        whiteTotalScore += Integer.parseInt(txtPlayer8_Score.getText().toString());
        whiteTotalScore += Integer.parseInt(txtPlayer10_Score.getText().toString());

        txtWhiteResult.setText(String.valueOf(whiteTotalScore));
    }

    /**
     * Keeps each score within 0 to 5 inclusive. Plus at 5 and minus at 0 leave the score unchanged
     * and show a limit toast. For example, player 3 at 4 goes to 5, and a second plus is then
     * refused. The totals are recomputed after every handled call. A number outside 1 to 10
     * matches no case and changes nothing.
     */
    public void updatePlayerScore(int selectedPlayerNumber, boolean bPlusMinus) {
        int nCurrentScore = 0;
        switch (selectedPlayerNumber) {
            case 1:
                nCurrentScore = Integer.parseInt(txtPlayer1_Score.getText().toString());
                if (bPlusMinus) {
                    if (nCurrentScore < 5) {
                        nCurrentScore++;
                        txtPlayer1_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_maximum_score), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (nCurrentScore > 0) {
                        nCurrentScore--;
                        txtPlayer1_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_minimum_score), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTotalScore();
                break;
            case 2:
                nCurrentScore = Integer.parseInt(txtPlayer2_Score.getText().toString());
                if (bPlusMinus) {
                    if (nCurrentScore < 5) {
                        nCurrentScore++;
                        txtPlayer2_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_maximum_score), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (nCurrentScore > 0) {
                        nCurrentScore--;
                        txtPlayer2_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_minimum_score), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTotalScore();
                break;
            case 3:
                nCurrentScore = Integer.parseInt(txtPlayer3_Score.getText().toString());
                if (bPlusMinus) {
                    if (nCurrentScore < 5) {
                        nCurrentScore++;
                        txtPlayer3_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_maximum_score), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (nCurrentScore > 0) {
                        nCurrentScore--;
                        txtPlayer3_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_minimum_score), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTotalScore();
                break;
            case 4:
                nCurrentScore = Integer.parseInt(txtPlayer4_Score.getText().toString());
                if (bPlusMinus) {
                    if (nCurrentScore < 5) {
                        nCurrentScore++;
                        txtPlayer4_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_maximum_score), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (nCurrentScore > 0) {
                        nCurrentScore--;
                        txtPlayer4_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_minimum_score), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTotalScore();
                break;
            case 5:
                nCurrentScore = Integer.parseInt(txtPlayer5_Score.getText().toString());
                if (bPlusMinus) {
                    if (nCurrentScore < 5) {
                        nCurrentScore++;
                        txtPlayer5_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_maximum_score), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (nCurrentScore > 0) {
                        nCurrentScore--;
                        txtPlayer5_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_minimum_score), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTotalScore();
                break;
            case 6:
                nCurrentScore = Integer.parseInt(txtPlayer6_Score.getText().toString());
                if (bPlusMinus) {
                    if (nCurrentScore < 5) {
                        nCurrentScore++;
                        txtPlayer6_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_maximum_score), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (nCurrentScore > 0) {
                        nCurrentScore--;
                        txtPlayer6_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_minimum_score), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTotalScore();
                break;
            case 7:
                nCurrentScore = Integer.parseInt(txtPlayer7_Score.getText().toString());
                if (bPlusMinus) {
                    if (nCurrentScore < 5) {
                        nCurrentScore++;
                        txtPlayer7_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_maximum_score), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (nCurrentScore > 0) {
                        nCurrentScore--;
                        txtPlayer7_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_minimum_score), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTotalScore();
                break;
            case 8:
                nCurrentScore = Integer.parseInt(txtPlayer8_Score.getText().toString());
                if (bPlusMinus) {
                    if (nCurrentScore < 5) {
                        nCurrentScore++;
                        txtPlayer8_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_maximum_score), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (nCurrentScore > 0) {
                        nCurrentScore--;
                        txtPlayer8_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_minimum_score), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTotalScore();
                break;
            case 9:
                nCurrentScore = Integer.parseInt(txtPlayer9_Score.getText().toString());
                if (bPlusMinus) {
                    if (nCurrentScore < 5) {
                        nCurrentScore++;
                        txtPlayer9_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_maximum_score), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (nCurrentScore > 0) {
                        nCurrentScore--;
                        txtPlayer9_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_minimum_score), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTotalScore();
                break;
            case 10:
                nCurrentScore = Integer.parseInt(txtPlayer10_Score.getText().toString());
                if (bPlusMinus) {
                    if (nCurrentScore < 5) {
                        nCurrentScore++;
                        txtPlayer10_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_maximum_score), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (nCurrentScore > 0) {
                        nCurrentScore--;
                        txtPlayer10_Score.setText(String.valueOf(nCurrentScore));
                    } else {
                        Toast.makeText(mContext, getResources().getString(R.string.label_alert_minimum_score), Toast.LENGTH_SHORT).show();
                    }
                }
                updateTotalScore();
                break;
        }
    }

    /**
     * Highlights the label of the given player in yellow and makes the other nine transparent, so
     * exactly one label is marked. A number outside 1 to 10 leaves every label as it was.
     */
    public void setCurrentPlayer(int playerNum) {

        switch (playerNum) {
            case 1:
                txtPlayer1_Num.setBackgroundColor(Color.YELLOW);
                txtPlayer2_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer3_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer4_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer5_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer6_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer7_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer8_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer9_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer10_Num.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 2:
                txtPlayer1_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer2_Num.setBackgroundColor(Color.YELLOW);
                txtPlayer3_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer4_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer5_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer6_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer7_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer8_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer9_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer10_Num.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 3:
                txtPlayer1_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer2_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer3_Num.setBackgroundColor(Color.YELLOW);
                txtPlayer4_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer5_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer6_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer7_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer8_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer9_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer10_Num.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 4:
                txtPlayer1_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer2_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer3_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer4_Num.setBackgroundColor(Color.YELLOW);
                txtPlayer5_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer6_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer7_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer8_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer9_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer10_Num.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 5:
                txtPlayer1_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer2_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer3_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer4_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer5_Num.setBackgroundColor(Color.YELLOW);
                txtPlayer6_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer7_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer8_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer9_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer10_Num.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 6:
                txtPlayer1_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer2_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer3_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer4_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer5_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer6_Num.setBackgroundColor(Color.YELLOW);
                txtPlayer7_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer8_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer9_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer10_Num.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 7:
                txtPlayer1_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer2_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer3_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer4_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer5_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer6_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer7_Num.setBackgroundColor(Color.YELLOW);
                txtPlayer8_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer9_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer10_Num.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 8:
                txtPlayer1_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer2_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer3_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer4_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer5_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer6_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer7_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer8_Num.setBackgroundColor(Color.YELLOW);
                txtPlayer9_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer10_Num.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 9:
                txtPlayer1_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer2_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer3_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer4_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer5_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer6_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer7_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer8_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer9_Num.setBackgroundColor(Color.YELLOW);
                txtPlayer10_Num.setBackgroundColor(Color.TRANSPARENT);
                break;
            case 10:
                txtPlayer1_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer2_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer3_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer4_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer5_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer6_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer7_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer8_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer9_Num.setBackgroundColor(Color.TRANSPARENT);
                txtPlayer10_Num.setBackgroundColor(Color.YELLOW);
                break;
        }
    }

    public void saveGameResult() {
        String team1Name, team2Name;
        // Slot i holds player i + 1. Even slots are therefore the red players 1, 3, 5, 7, 9 and
        // odd slots the white players 2, 4, 6, 8, 10.
        int[] recordScores = new int[10];
        int redResult, whiteResult;

        recordScores[0] = Integer.parseInt(txtPlayer1_Score.getText().toString());
        recordScores[1] = Integer.parseInt(txtPlayer2_Score.getText().toString());
        recordScores[2] = Integer.parseInt(txtPlayer3_Score.getText().toString());
        recordScores[3] = Integer.parseInt(txtPlayer4_Score.getText().toString());
        recordScores[4] = Integer.parseInt(txtPlayer5_Score.getText().toString());
        recordScores[5] = Integer.parseInt(txtPlayer6_Score.getText().toString());
        recordScores[6] = Integer.parseInt(txtPlayer7_Score.getText().toString());
        recordScores[7] = Integer.parseInt(txtPlayer8_Score.getText().toString());
        recordScores[8] = Integer.parseInt(txtPlayer9_Score.getText().toString());
        recordScores[9] = Integer.parseInt(txtPlayer10_Score.getText().toString());

        // The totals are read from their views rather than summed again. They match the scores
        // because every score change calls updateTotalScore.
        redResult = Integer.parseInt(txtRedResult.getText().toString());
        whiteResult = Integer.parseInt(txtWhiteResult.getText().toString());

        team1Name = txtTeam1_Name.getText().toString();
        team2Name = txtTeam2_Name.getText().toString();

        // A result id of -1 is the starting state. When no stored record matches the id, a new row
        // is inserted. The returned id is kept, so every later save in this screen updates that
        // same record instead of adding a new one. Team names are sent only on the insert, so a
        // name change after the first save is not written by the update call. Team 1 (red) gets
        // the odd-numbered players' scores and team 2 (white) the even-numbered ones.
        if (mDBControler.isContestResult(mGameResultId))
            mDBControler.updateGameResult(mGameResultId, recordScores[0], recordScores[2], recordScores[4], recordScores[6], recordScores[8],
                    recordScores[1], recordScores[3], recordScores[5], recordScores[7], recordScores[9],
                    redResult, whiteResult);
        else
            mGameResultId = mDBControler.insertGameResult(team1Name, team2Name, recordScores[0], recordScores[2], recordScores[4], recordScores[6], recordScores[8],
                    recordScores[1], recordScores[3], recordScores[5], recordScores[7], recordScores[9],
                    redResult, whiteResult);
    }

    /**
     * Makes the SoundPool and loads the sounds each time the screen starts, also when it comes
     * back after onStop released them.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // From API 21 the pool uses notification and sonification attributes. Older versions use
        // the constructor on the notification stream. Both allow up to 8 sounds at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            mSoundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttrib)
                    .setMaxStreams(8)
                    .build();
        } else {
            mSoundPool = new SoundPool(8, AudioManager.STREAM_NOTIFICATION, 0);
        }

        // Loads the five samples into the pool just created, so every sound id is fresh for this
        // start.
        prepareSoundList();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The sound ids are cleared and the pool is released when the screen stops; onStart makes
        // them again when it comes back. Clocks that run on meanwhile skip their sounds.
        for (int i = 0; i < mSoundIds.length; i++) {
            mSoundIds[i] = 0;
        }
        mSoundPool.release();
        mSoundPool = null;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A closed screen keeps no clock running and no tone generator open.
        if (mLeadInCountDownTimer != null)
            mLeadInCountDownTimer.cancel();
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        if (mPaneltyCountDownTimer != null)
            mPaneltyCountDownTimer.cancel();
        if (mToneGenerator != null)
            mToneGenerator.release();
    }
}
