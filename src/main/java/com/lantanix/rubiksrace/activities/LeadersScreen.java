/*
 * Shows a paged leaderboard for one chosen date, with an optional banner ad and buttons for home,
 * chat and picking a date. The first load, pull-to-refresh and a date change all reset
 * Last_page_load_no and post the first-page request with the date in CheckDate. Scrolling to the
 * end posts next_page_url instead. Both responses come back through onResponse into ParseData,
 * which appends rows to the shared Utills.Leaders list that the adapter displays. The static
 * loading flag blocks further scroll-triggered requests until a response or error arrives.
 */
package com.lantanix.rubiksrace.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lantanix.rubiksrace.Common.REQUEST_CODES;
import com.lantanix.rubiksrace.Common.ShowFBAds;
import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.R;
import com.lantanix.rubiksrace.adaptor.LeadersListAdapter;
import com.lantanix.rubiksrace.dataModels.LeaderModel;
import com.lantanix.rubiksrace.listener.VolleyResponseListener;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadersScreen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, VolleyResponseListener {

	FloatingActionButton iv_chat;
	RelativeLayout adViewContainer;
	TextView date;
	public RecyclerView recyclerView;
	public SwipeRefreshLayout swiperefreshlayout;
	Context context;
	int visibleItemCount;
	int totalItemCount;
	protected LinearLayoutManager layoutManager;
	LeadersListAdapter adapter;
	String CheckDate = "";
	/**
	 * Static, so it is shared by every instance of this screen. It is false while a next-page
	 * request is pending and is set back to true by ParseData and onError.
	 */
	public static boolean loading = true;
	int pastVisiblesItems;
	int last_page_no;
	String nextpage_Url = "";
	int current_page_no = 0;
	/**
	 * Highest page number already added to the list; 0 means nothing is loaded yet, so the next
	 * first page is always accepted.
	 */
	int Last_page_load_no = 0;
	/**
	 * Holds 1 when the last accepted response reported more pages and 0 otherwise; the scroll
	 * listener checks it before calling NextPage.
	 */
	int is_next_page_available = 0;
	private AdView adView;
	private String noti = "false";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaders_screen);
		context = this;
		// The launching intent must carry extras, because getExtras() is dereferenced directly; a
		// missing "noti" key only leaves noti null, which onBackPressed handles.
		noti = getIntent().getExtras().getString("noti");
		InitializeView();
		layoutManager = new LinearLayoutManager(context);
		adapter = new LeadersListAdapter(context, Utills.Leaders);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.vertical_divider));
		recyclerView.addItemDecoration(dividerItemDecoration);
		Calendar newCalendar = Calendar.getInstance();
		// leaderDate is the displayed form, while CheckDate uses the second formatter and is the
		// value sent to the server and parsed back by the date picker.
		Utills.leaderDate = Utills.simpleDateFormat.format(newCalendar.getTime());
		date.setText(Utills.leaderDate);
		CheckDate = Utills.simpleDateFormat1.format(newCalendar.getTime());
		// Posting delays the first load until the layout is attached, so the refresh spinner that
		// LoadLeaderBoard turns on can actually appear.
		swiperefreshlayout.post(new Runnable() {
			@Override
			public void run() {
				if (Utills.isNetworkAvailable(context)) {
					Last_page_load_no=0;
					LoadLeaderBoard();
				} else {
					Utills.showToast(context, "No network found");
					swiperefreshlayout.setRefreshing(false);
				}
			}
		});


		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx,
								   int dy) {

				if (dy > 0) // check for scroll down
				{
					try {
						visibleItemCount = layoutManager.getChildCount();
						totalItemCount = layoutManager.getItemCount();
						pastVisiblesItems = layoutManager
								.findFirstVisibleItemPosition();
						if (loading) {

							// The last item is on screen when the first visible position plus the
							// visible count reaches the total; for example 5 visible from position
							// 5 out of 10 gives 10 >= 10.
							if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
								// Clearing the flag before requesting keeps later scroll events
								// from firing duplicate next-page requests while this one is
								// pending.
								loading = false;
								Log.v("...", "Last Item Wow !");

								if (is_next_page_available != 0) {
									NextPage();
								}
							}
						}
					} catch (Exception e) {
						// Resetting the flag after a failure lets a later scroll try again.
						loading = true;
						Log.d("scroll error", "Error: " + e.getMessage());
						e.printStackTrace();
						Utills.showToast(context, e.getMessage());
					}
				}
			}

		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try{
			// A null noti throws here and lands in the catch, which only finishes. When it is
			// "true", the dashboard is started before finishing.
			if (noti.equalsIgnoreCase("true")){
				startActivity(new Intent(context, DashBoard.class));
				finish();
			}else {
				finish();
			}
		}catch (Exception e){
			e.printStackTrace();
			finish();
		}
	}

	private void NextPage() {

		swiperefreshlayout.setRefreshing(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("date", CheckDate);
		// This posts to the server-supplied next_page_url with the same date, and the response is
		// routed by the next-page code so the list is not cleared.
		Utills.volleyJsonOjectPostRequest(context, nextpage_Url, params, REQUEST_CODES.LOAD_LEADERBOARD_NEXT_PAGE, this);
	}

	private void LoadLeaderBoard() {

		swiperefreshlayout.setRefreshing(true);
		String UrlLeaderBoard = Utills.Load_Leaderboard;
		Map<String, String> params = new HashMap<String, String>();
		params.put("date", CheckDate);
		Utills.volleyJsonOjectPostRequest(context, UrlLeaderBoard, params, REQUEST_CODES.LOAD_LEADERBOARD, this);
	}

	@Override
	protected void onDestroy() {
		try {
			if (adView != null)
				adView.destroy();
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (Utills.isNetworkAvailable(context)) {
			if (Utills.isAds_enable) {
				adViewContainer.setVisibility(View.VISIBLE);
				if (adView != null)
					adView.destroy();
				adView = new AdView(context, Utills.FB_ADS_LeaderBoard_banner, AdSize.BANNER_HEIGHT_50);
				ShowFBAds.showBannerAd(adViewContainer, adView);
			} else {
				adViewContainer.setVisibility(View.GONE);
			}
		} else {
			adViewContainer.setVisibility(View.GONE);
		}
	}

	private void ParseData(JSONObject response) {
		try {
			String received_current_page = response.getString("current_page");
			String received_last_page = response.getString("last_page");
			current_page_no = Integer.parseInt(received_current_page);
			last_page_no = Integer.parseInt(received_last_page);

			// && binds tighter than ||, so a page is accepted either when it is page 1, or when it
			// is newer than the last loaded page and the list is not empty. After page 1 loads
			// (Last_page_load_no=1), a page 2 response passes (2>1), but a repeated page 2
			// response fails (2>2 is false) and is dropped.
			if (current_page_no > Last_page_load_no && Utills.Leaders.size() != 0 || (current_page_no == 1)) {
				if (last_page_no > current_page_no) {
					is_next_page_available = 1;
					nextpage_Url = response.getString("next_page_url");
				} else {
					is_next_page_available = 0;
				}

				JSONArray leaderboard_Data = response.getJSONArray("data");
				int leaderboard_Data_Indx = leaderboard_Data.length();
				for (int i = 0; i < leaderboard_Data_Indx; i++) {
					JSONObject data = leaderboard_Data.getJSONObject(i);
					String id = data.getString("id");
					String name = data.getString("name");
					String score = data.getString("score");
					String created_at = data.getString("created_at");

					// pos counts from 1 within this response's data array only.
					String pos = String.valueOf(i + 1);
					Utills.Leaders.add(new LeaderModel(id, name, pos, score, created_at));
				}

				// Recording the page here is what lets the check above drop a duplicate or older
				// page that arrives later.
				Last_page_load_no = current_page_no;
				adapter.notifyDataSetChanged();
				recyclerView.invalidate();
			}
			// Runs whether or not the page was accepted, so scrolling can trigger requests again.
			loading = true;
			swiperefreshlayout.setRefreshing(false);

		} catch (JSONException e) {
			Log.d("error", "Error: " + e.getMessage());
			e.printStackTrace();
			swiperefreshlayout.setRefreshing(false);
			loading = true;
			Utills.showToast(context, e.getMessage());
		}
	}

	private void InitializeView() {
		iv_chat = findViewById(R.id.iv_chat);
		adViewContainer = findViewById(R.id.adView);
		date = findViewById(R.id.tv_leader_current_date);
		recyclerView = findViewById(R.id.recyclerview);
		swiperefreshlayout = findViewById(R.id.swiperefreshlayout);
		swiperefreshlayout.setOnRefreshListener(this);
	}

	/**
	 * Click handler wired to the home, chat and date buttons. Other view ids do nothing.
	 */
	public void LeaderCliks(View view) {

		switch (view.getId()) {
			case R.id.btn_home:
				finish();
				break;
			case R.id.iv_chat:
				startActivity(new Intent(context, ChatActivity.class));
				break;
			case R.id.btn_date:
				Calendar calendar;
				Date DateCurrent;
				int year;
				int month;
				int day;

				try {
					// This pre-selects the picker on the date currently shown. If CheckDate cannot
					// be parsed, the catch falls back to today.
					DateCurrent = Utills.simpleDateFormat1.parse(CheckDate);
					calendar = Calendar.getInstance();
					calendar.setTime(DateCurrent);
					year = calendar.get(Calendar.YEAR);
					month = calendar.get(Calendar.MONTH);
					day = calendar.get(Calendar.DAY_OF_MONTH);
				} catch (ParseException e) {
					e.printStackTrace();
					calendar = Calendar.getInstance();
					year = calendar.get(Calendar.YEAR);
					month = calendar.get(Calendar.MONTH);
					day = calendar.get(Calendar.DAY_OF_MONTH);
				}

				DatePickerDialog picker = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker datePicker,
												  int selectedYear, int selectedMonth,
												  int selectedDay) {
								// selectedMonth is zero-based, so 1 is added; month index 2
								// becomes "3". No zero padding is applied to month or day.
								CheckDate = selectedYear + "-"
										+ (selectedMonth + 1) + "-" + selectedDay;

								try {
									// If the parse fails, the label keeps its old text, but
									// CheckDate has already changed and is still used for the
									// request below.
									Date SelectedDate = Utills.simpleDateFormat1.parse(CheckDate);
									Utills.leaderDate = Utills.simpleDateFormat.format(SelectedDate);
									date.setText(Utills.leaderDate);
								} catch (ParseException e) {
								}

								if (Utills.isNetworkAvailable(context)) {
									Last_page_load_no=0;
									LoadLeaderBoard();
								} else {
									Utills.showToast(context, "No network found");
									swiperefreshlayout.setRefreshing(false);
								}

							}
						}, year, month, day);

				picker.show();

				break;
		}
	}


	@Override
	public void onError(String error, int Request_code) {
		// Only the two leaderboard request codes are handled. The spinner stops and loading is
		// reset so a later scroll can retry.
		if (Request_code == REQUEST_CODES.LOAD_LEADERBOARD || Request_code == REQUEST_CODES.LOAD_LEADERBOARD_NEXT_PAGE) {
			swiperefreshlayout.setRefreshing(false);
			Utills.showToast(context, error);
			loading = true;
		}

	}

	@Override
	public void onResponse(JSONObject response, int Request_code) {
		if (Request_code == REQUEST_CODES.LOAD_LEADERBOARD) {
			// A first-page response replaces the list. ParseData still accepts it on an empty list
			// because it takes page 1 unconditionally.
			Utills.Leaders.clear();
			ParseData(response);
		} else if (Request_code == REQUEST_CODES.LOAD_LEADERBOARD_NEXT_PAGE) {
			ParseData(response);
		}
	}

	@Override
	public void onRefresh() 
	{
		if (Utills.isNetworkAvailable(context)) {
			// Resetting to 0 makes ParseData treat the coming page 1 as new.
			Last_page_load_no=0;
			LoadLeaderBoard();
		} else {
			Utills.showToast(context, "No network found");
			swiperefreshlayout.setRefreshing(false);
		}
	}
}
