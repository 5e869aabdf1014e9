/*
 * Holds the selected contest's id, name and a selected flag in the application object, so every
 * screen in the process sees the same values while the process lives.
 */
package com.dormeza.gateballscoreboard;

import android.app.Application;

public class GlobalVariables extends Application {
    private String gContestName = "선택한 대회 정보 없음";
    private String gContestId = "";
    private boolean gSelectedContest = false;   //대회가 선택되었는지의 확인

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * The three setters are independent, so callers must update them together.
     */
    public void setgContestId(String contestId) {
        gContestId = contestId;
    }
    public void setContestSelect(boolean select) {
        gSelectedContest = select;
    }

    public void setContestName(String contestName) {
        gContestName = contestName;
    }

    public String getgContestId() {return gContestId;}

    public boolean getContestSelect() {return gSelectedContest;}

    public String getContestName() {return gContestName;}
}
