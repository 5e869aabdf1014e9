/*
 * Lists every saved game result from tb_result, one adapter row each, and reloads the list after
 * deleting one row or the whole table. The list object is handed to the adapter once;
 * showContestList only clears and refills it, then notifies the adapter. The header shows the
 * contest name kept in the application object. A completed new contest dialog writes its title
 * back into that object, marks a contest as selected, refreshes the header and closes.
 */
package com.dormeza.gateballscoreboard;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Shows the saved game results, one row each, lets the user delete one or all of them, and opens
 * the new contest dialog.
 */
public class MainActivity extends AppCompatActivity {

    GlobalVariables gMyAppVariables;
    DataBaseController mDBControler;
    ContestListAdapter mAdapter;
    /**
     * The adapter keeps this exact list, so it may be cleared and refilled but never reassigned; a
     * new list would leave the adapter showing the old one.
     */
    ArrayList<ContestListItem> mContestList = new ArrayList<>();
    DialogNewContest mDialogNewContest;
    TextView txtContestName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The cast only works if the manifest names GlobalVariables as the application class; its
        // state outlives this activity.
        gMyAppVariables = (GlobalVariables) getApplication();
        txtContestName = findViewById(R.id.txt_contest_name_main);
        txtContestName.setText(gMyAppVariables.getContestName());

        mDBControler = new DataBaseController(getApplicationContext());
        // Later calls in this class go through the controller returned here, not the one built on
        // the line above.
        mDBControler = mDBControler.getmDBControler();

        RecyclerView recyclerView = findViewById(R.id.recycler_contest_list_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ContestListAdapter(this, mContestList);
        // A row delete reloads the whole list from the table instead of removing one entry, so the
        // list matches the table after every delete.
        mAdapter.setOnButtonClickListener(new ContestListAdapter.onItemButtonClickListener() {
            @Override
            public void onDeleteButtonClick(ContestListItem data) {
                mDBControler.deleteCompetitionData(data.getItemID());
                showContestList();
            }
        });
        recyclerView.setAdapter(mAdapter);
        // This call must come after the adapter is created, because showContestList ends by
        // notifying mAdapter.
        showContestList();

        Button btnDeleteAll = findViewById(R.id.btn_delete_all_main);
        btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the table emptied, the reload leaves the list empty, and the adapter
                // reports zero items.
                mDBControler.deleteAllResultInfo(null);
                showContestList();
            }
        });

        Button btnNewContest = findViewById(R.id.btn_new_contest_main);
        btnNewContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listeners read the field when clicked, not when built, so by then it already
                // holds this dialog.
                mDialogNewContest = new DialogNewContest(MainActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An incomplete form shows its own toast and stays open.
                        if (mDialogNewContest.isCompleteContent()) {
                            gMyAppVariables.setContestName(mDialogNewContest.getCompetitionTitle());
                            // Only a completed form sets the selection flag; cancel closes the
                            // dialog and leaves the flag as it was.
                            gMyAppVariables.setContestSelect(true);
                            txtContestName.setText(gMyAppVariables.getContestName());
                            mDialogNewContest.dismiss();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialogNewContest.dismiss();
                    }
                });
                mDialogNewContest.show();
            }
        });
    }

    /**
     * Reads every row of tb_result into the list, in the column order of ContestListItem's slots,
     * and shows the list again.
     */
    public void showContestList() {
        mContestList.clear();
        // Rows arrive in whatever order getDataBaseRows returns, and each must have at least 17
        // columns, since indices 0 to 16 are read.
        Cursor c = mDBControler.getDataBaseRows("tb_result");
        while (c.moveToNext()) {
            mContestList.add(new ContestListItem(c.getString(0), c.getString(1), c.getString(2),
                    c.getString(3), c.getString(4),
                    c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9),
                    c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14),
                    c.getString(15), c.getString(16)));
        }
        // The cursor is closed before notifying, so no item keeps a reference into it; every value
        // was copied out as a String.
        c.close();
        // A full refresh is needed because both the number and the order of rows may have changed.
        mAdapter.notifyDataSetChanged();
    }
}
