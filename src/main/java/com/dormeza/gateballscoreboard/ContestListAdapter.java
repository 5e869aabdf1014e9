/*
 * Binds a list of ContestListItem records to RecyclerView rows, one saved contest per row, and
 * passes delete taps back to a registered listener. onCreateViewHolder inflates the row layout,
 * and MyViewHolder looks up its date, name, score and total views and its delete button once per
 * inflated row. onBindViewHolder then fills those views from the item at the given position. The
 * adapter keeps the caller's list reference, so items the caller adds or removes change what
 * getItemCount reports.
 */
package com.dormeza.gateballscoreboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

class ContestListAdapter extends RecyclerView.Adapter<ContestListAdapter.MyViewHolder> {


	/**
	 * Read only when a delete button is clicked, so setting or replacing it later still takes
	 * effect for rows that are already bound.
	 */
	public onItemButtonClickListener btnCallbackListener = null;

	private Context mContext;
	private ArrayList<ContestListItem> mData;


	public interface onItemButtonClickListener {
		void onDeleteButtonClick(ContestListItem data);
	}

	public void setOnButtonClickListener(onItemButtonClickListener listener) {
		this.btnCallbackListener = listener;
	}


	/**
	 * Keeps the caller's list object rather than a copy, so the caller and the adapter see the
	 * same items.
	 */
	public ContestListAdapter(Context context, ArrayList<ContestListItem> list) {
		this.mContext = context;
		this.mData = list;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; parent is still
		// passed so the row's layout params are resolved against it.
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_row_contest_list, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		// Every view is filled from the item's stored strings as they are, so a score stored as
		// "3" is shown as 3 with no formatting or number conversion.
		holder.txtDate.setText(mData.get(position).getDate());
		holder.txtTeam1_Name.setText(mData.get(position).getTeam_1_Name());
		holder.txtTeam2_Name.setText(mData.get(position).getTeam_2_Name());

		holder.txtTeam1_Score_1.setText(mData.get(position).getTeam_1_Score_1());
		holder.txtTeam1_Score_2.setText(mData.get(position).getTeam_1_Score_2());
		holder.txtTeam1_Score_3.setText(mData.get(position).getTeam_1_Score_3());
		holder.txtTeam1_Score_4.setText(mData.get(position).getTeam_1_Score_4());
		holder.txtTeam1_Score_5.setText(mData.get(position).getTeam_1_Score_5());
		holder.txtTeam1_Total_Score.setText(mData.get(position).getTeam_1_Total_Score());

		holder.txtTeam2_Score_1.setText(mData.get(position).getTeam_2_Score_1());
		holder.txtTeam2_Score_2.setText(mData.get(position).getTeam_2_Score_2());
		holder.txtTeam2_Score_3.setText(mData.get(position).getTeam_2_Score_3());
		holder.txtTeam2_Score_4.setText(mData.get(position).getTeam_2_Score_4());
		holder.txtTeam2_Score_5.setText(mData.get(position).getTeam_2_Score_5());
		holder.txtTeam2_Total_Score.setText(mData.get(position).getTeam_2_Total_Score());

		// 삭제 버튼 이벤트
		holder.btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click uses btnCallbackListener directly, so setOnButtonClickListener must be
				// called before any row's delete button is tapped. The item is looked up by the
				// position captured when the row was bound.
				btnCallbackListener.onDeleteButtonClick(mData.get(position));
			}
		});
	}


	@Override
	public int getItemCount() {
		return mData.size();
	}

	/**
	 * Caches each row's views so findViewById runs once when a row is inflated rather than on
	 * every bind.
	 */
	public static class MyViewHolder extends RecyclerView.ViewHolder {

		public TextView txtDate;
		public TextView txtTeam1_Name;
		public TextView txtTeam2_Name;

		public TextView txtTeam1_Score_1;
		public TextView txtTeam1_Score_2;
		public TextView txtTeam1_Score_3;
		public TextView txtTeam1_Score_4;
		public TextView txtTeam1_Score_5;
		public TextView txtTeam2_Score_1;
		public TextView txtTeam2_Score_2;
		public TextView txtTeam2_Score_3;
		public TextView txtTeam2_Score_4;
		public TextView txtTeam2_Score_5;
		public TextView txtTeam1_Total_Score;
		public TextView txtTeam2_Total_Score;

		public Button btnDelete;

		public MyViewHolder(View view) {
			super(view);
			txtDate = view.findViewById(R.id.txt_contest_date_listview);
			txtTeam1_Name = view.findViewById(R.id.txt_team_1_name_listview);
			txtTeam2_Name = view.findViewById(R.id.txt_team_2_name_listview);
			txtTeam1_Score_1 = view.findViewById(R.id.txt_team_1_score_1_listview);
			txtTeam1_Score_2 = view.findViewById(R.id.txt_team_1_score_2_listview);
			txtTeam1_Score_3 = view.findViewById(R.id.txt_team_1_score_3_listview);
			txtTeam1_Score_4 = view.findViewById(R.id.txt_team_1_score_4_listview);
			txtTeam1_Score_5 = view.findViewById(R.id.txt_team_1_score_5_listview);
			txtTeam2_Score_1 = view.findViewById(R.id.txt_team_2_score_1_listview);
			txtTeam2_Score_2 = view.findViewById(R.id.txt_team_2_score_2_listview);
			txtTeam2_Score_3 = view.findViewById(R.id.txt_team_2_score_3_listview);
			txtTeam2_Score_4 = view.findViewById(R.id.txt_team_2_score_4_listview);
			txtTeam2_Score_5 = view.findViewById(R.id.txt_team_2_score_5_listview);
			txtTeam1_Total_Score = view.findViewById(R.id.txt_team_1_score_sum_listview);
			txtTeam2_Total_Score = view.findViewById(R.id.txt_team_2_score_sum_listview);
			btnDelete = view.findViewById(R.id.btn_delete_listview);
		}
	}
}
