/*
 * Shows a dimmed dialog that collects a contest's title, date, two team names and two timer
 * values, either blank for a new contest or prefilled for editing one. The caller supplies the OK
 * and cancel listeners. After show() has run onCreate, the caller reads the entered values through
 * the getters, which read the widgets directly. isCompleteContent lets the caller check that no
 * text field is blank before using them.
 */
package com.dormeza.gateballscoreboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogNewContest extends Dialog {
    private Context mContext = null;
    private Button mOkButton;
    private Button mCancelButton;
    EditText mEditTitleCtrl;
    DatePicker mDatePickerCtrl;
    EditText mEditGameTimer;
    EditText mEditPaneltyTimer;
    EditText mEditRedTeamName;
    EditText mEditWhiteTeamName;
    private View.OnClickListener mOkClickListener;
    private View.OnClickListener mCancelClickListener;
    String mId;
    String mTitle;
    String mStrDate;
    int mGameTimer;
    int mPenaltyTimer;
    String mRedTeam;
    String mWhiteTeam;
    /**
     * True only when the second constructor was used; onCreate then copies the stored values into
     * the widgets.
     */
    boolean mEditMode;

    /**
     * Leaves mId and the other stored values at null or zero and mEditMode false, so the widgets
     * open with their layout defaults and getCompetitionId returns null.
     */
    public DialogNewContest(Context context, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        super(context);
        mContext = context;
        mOkClickListener = okListener;
        mCancelClickListener = cancelListener;
    }

    /**
     * strDate must use the yyyy-MM-dd HH:mm:ss form, since onCreate parses it with that pattern to
     * set the date picker.
     */
    public DialogNewContest(Context context, String Id, String Title, String strDate,
                            String redTeamName, String whiteTeamName,
                            int gameTimer, int penaltyTimer,
                            View.OnClickListener okListener, View.OnClickListener cancelListener) {
        super(context);
        mContext = context;
        mId = Id;
        mTitle = Title;
        mStrDate = strDate;
        mGameTimer = gameTimer;
        mPenaltyTimer = penaltyTimer;
        mRedTeam = redTeamName;
        mWhiteTeam = whiteTeamName;
        mEditMode = true;

        mOkClickListener = okListener;
        mCancelClickListener = cancelListener;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh LayoutParams replaces the window's attributes, dimming what lies behind the
        // dialog by 0.8.
        WindowManager.LayoutParams windowManager = new WindowManager.LayoutParams();
        windowManager.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        windowManager.dimAmount = 0.8f;
        getWindow().setAttributes(windowManager);

        setContentView(R.layout.activity_dialog_new_contest);

        // The widgets exist only after setContentView, so the getters and isCompleteContent must
        // not be called before onCreate.
        mEditTitleCtrl = findViewById(R.id.txt_contest_title_dialog);
        mDatePickerCtrl = findViewById(R.id.dtp_contest_date_in_dialog);
        mEditGameTimer = findViewById(R.id.txt_game_timer_dialog);
        mEditPaneltyTimer = findViewById(R.id.txt_panelty_timer_dialog);
        mEditRedTeamName = findViewById(R.id.txt_red_team_name_in_dialog);
        mEditWhiteTeamName = findViewById(R.id.txt_white_team_name_in_dialog);

        if (mEditMode) {
            mEditTitleCtrl.setText(mTitle);
            // Calendar.MONTH and the DatePicker month are both zero-based, so the month passes
            // through unchanged; the time part of the string is dropped.
            Calendar calendar = stringToDate(mStrDate, "yyyy-MM-dd HH:mm:ss");
            mDatePickerCtrl.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
            mEditGameTimer.setText(Integer.toString(mGameTimer));
            mEditPaneltyTimer.setText(Integer.toString(mPenaltyTimer));
            mEditRedTeamName.setText(mRedTeam);
            mEditWhiteTeamName.setText(mWhiteTeam);
        }

        // Nothing in this class dismisses the dialog, so the supplied listeners decide when it
        // closes.
        mOkButton = findViewById(R.id.btn_ok_dialog);
        mCancelButton = findViewById(R.id.btn_cancel_dialog);

        setClickListener(mCancelClickListener, mOkClickListener);
    }

    private void setClickListener(View.OnClickListener cancelListener, View.OnClickListener okListener) {
        // With both listeners present, each button gets its own. With only cancel present, only
        // the cancel button is wired. With cancel null, no button is wired.
        if (cancelListener != null && okListener != null) {
            mOkButton.setOnClickListener(okListener);
            mCancelButton.setOnClickListener(cancelListener);
        }
        else if (cancelListener != null && okListener == null) {
            mCancelButton.setOnClickListener(cancelListener);
        }
    }

    /**
     * Returns the id given to the edit constructor, or null for a new contest.
     */
    public String getCompetitionId() {
        return mId;
    }

    public String getCompetitionTitle() {
        return mEditTitleCtrl.getText().toString();
    }

    public Date getCompetitionDate() {
        return getDateFromDatePicker(mDatePickerCtrl);
    }

    public String getRedTeamName() {
        return mEditRedTeamName.getText().toString();
    }

    public String getWhiteTeamName() {
        return mEditWhiteTeamName.getText().toString();
    }

    /**
     * Returns raw text; isCompleteContent only checks that it is not blank, so the caller still
     * has to parse it as a number.
     */
    public String getGameTimer() {
        return mEditGameTimer.getText().toString();
    }

    public String getPaneltyTimer() {
        return mEditPaneltyTimer.getText().toString();
    }

    /**
     * DatePicker에서 선택한 날짜를 Date로 변환
     */
    public static Date getDateFromDatePicker(DatePicker datePicker) {
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();

        // Calendar.getInstance starts at the current moment and set replaces only year, month and
        // day, so the Date keeps the current time of day: picking day 5 at 14:30 gives day 5 at
        // 14:30.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * Parses with the default locale and time zone; this parse overload returns null instead of
     * throwing when the text does not match.
     */
    private Calendar stringToDate(String date, String format) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat simpledateformat = new SimpleDateFormat(format);

        Date parsedDate = simpledateformat.parse(date, pos);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);
        return calendar;
    }

    /**
     * Checks title, red team, white team, game timer and penalty timer in that order and stops at
     * the first blank one, showing its toast and returning false. Trim makes whitespace-only text
     * blank, and both team names share one message.
     */
    public boolean isCompleteContent() {
        if (mEditTitleCtrl.getText() == null || mEditTitleCtrl.getText().toString().trim().length() == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.label_competition_title),Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mEditRedTeamName.getText() == null || mEditRedTeamName.getText().toString().trim().length() == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.label_input_team_name),Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mEditWhiteTeamName.getText() == null || mEditWhiteTeamName.getText().toString().trim().length() == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.label_input_team_name),Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mEditGameTimer.getText() == null || mEditGameTimer.getText().toString().trim().length() == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.label_input_game_timer),Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mEditPaneltyTimer.getText() == null || mEditPaneltyTimer.getText().toString().trim().length() == 0) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.label_input_game_penalty_timer),Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
