/*
 * Holds one saved contest result as seventeen strings in a single array, in the slot order set by
 * the constructor, and exposes each slot through a named getter. Slot 0 is the row number, 1 the
 * result label, 2 the date, 3 and 4 the team names, 5 to 9 and 10 to 14 the five scores of each
 * team, and 15 and 16 the totals.
 */
package com.dormeza.gateballscoreboard;

class ContestListItem {

	private boolean mSelectable = true;		// 항목선택 가능여부
	private String[] mData = new String[17];
	public ContestListItem(String item_no,
						   String result_info,
						   String com_date,
						   String team_1_title,
						   String team_2_title,
						   String team_1_score_1,
						   String team_1_score_2,
						   String team_1_score_3,
						   String team_1_score_4,
						   String team_1_score_5,
						   String team_2_score_1,
						   String team_2_score_2,
						   String team_2_score_3,
						   String team_2_score_4,
						   String team_2_score_5,
						   String team_1_total_score,
						   String team_2_total_score) {

		mData[0] = item_no;
		mData[1] = result_info;
		mData[2] = com_date;
		mData[3] = team_1_title;
		mData[4] = team_2_title;
		mData[5] = team_1_score_1;
		mData[6] = team_1_score_2;
		mData[7] = team_1_score_3;
		mData[8] = team_1_score_4;
		mData[9] = team_1_score_5;
		mData[10] = team_2_score_1;
		mData[11] = team_2_score_2;
		mData[12] = team_2_score_3;
		mData[13] = team_2_score_4;
		mData[14] = team_2_score_5;
		mData[15] = team_1_total_score;
		mData[16] = team_2_total_score;
	}

	public boolean isSelectable() {
		return mSelectable;
	}

	/**
	 * Returns the internal array itself, so writes made through it change what the named getters
	 * return.
	 */
	public String[] getData() {
		return mData;
	}

	/**
	 * Returns null when the array has been set to null or when idx is at or past its end. With the
	 * default array, getData(17) returns null and getData(16) returns the second team's total.
	 */
	public String getData(int idx) {
		if (mData == null || idx >= mData.length) {
			return null;
		}

		return mData[idx];
	}

	/**
	 * Parses slot 0 as a decimal int, so a non-numeric or null value there makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public int getItemID() {
		return Integer.parseInt(mData[0]);
	}

	public String getTitle() {
		return mData[1];
	}
	public String getDate() {
		return mData[2];
	}
	public String getTeam_1_Name() {
		return mData[3];
	}
	public String getTeam_2_Name() {
		return mData[4];
	}
	public String getTeam_1_Score_1() {
		return mData[5];
	}
	public String getTeam_1_Score_2() {
		return mData[6];
	}
	public String getTeam_1_Score_3() {
		return mData[7];
	}
	public String getTeam_1_Score_4() {
		return mData[8];
	}
	public String getTeam_1_Score_5() {
		return mData[9];
	}
	public String getTeam_2_Score_1() {
		return mData[10];
	}
	public String getTeam_2_Score_2() {
		return mData[11];
	}
	public String getTeam_2_Score_3() {
		return mData[12];
	}
	public String getTeam_2_Score_4() {
		return mData[13];
	}
	public String getTeam_2_Score_5() {
		return mData[14];
	}
	public String getTeam_1_Total_Score() {
		return mData[15];
	}
	public String getTeam_2_Total_Score() {
		return mData[16];
	}


	/**
	 * Replaces the whole array without checking its length, and the fixed-index getters then read
	 * from the new array.
	 */
	public void setData(String[] data) {
		mData = data;
	}

}
