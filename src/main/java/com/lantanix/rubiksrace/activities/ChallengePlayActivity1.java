/*
 * Runs one timed round of a sliding-tile colour puzzle on a 5x5 board, where each cell holds 0 for
 * the blank or 1 to 6 for a colour, against a 3x3 target of clues. The board and clues live in the
 * shared static lists Utills.PuzzleGrid and Utills.PuzzleGridClues. A "challenge" launch fills
 * them from a saved game fetched over the network and handled in onResponse; any other launch
 * draws them at random in IntializeGameOffline. A tap slides a tile into the blank when the two
 * are adjacent, and after each move the centre 3x3 of the board is compared with the clues. A
 * match stops the Timer, may store a new best time, and captures the board as a bitmap; the share
 * panel then saves the image and passes the time and path to PlayCompleteActivity, while
 * flag_pause and isGameEnd decide when taps count and when the timer may restart.
 */
package com.lantanix.rubiksrace.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lantanix.rubiksrace.Common.REQUEST_CODES;
import com.lantanix.rubiksrace.Common.ShowFBAds;
import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.R;
import com.lantanix.rubiksrace.adaptor.PuzzleAdapter;
import com.lantanix.rubiksrace.adaptor.PuzzleCluesAdapter;
import com.lantanix.rubiksrace.listener.VolleyResponseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies reach this activity through the VolleyResponseListener callbacks onResponse and
 * onError, each tagged with the request id it was sent with.
 */
public class ChallengePlayActivity1 extends AppCompatActivity implements VolleyResponseListener {
    /**
     * Index in PuzzleGrid of the blank tile, which swap moves around; it starts at 24, the
     * bottom-right cell, and is set to the first index of 0 whenever a board is built.
     */
    int masterTilePos = 24;
    PuzzleAdapter imageAdapter;
    GridView gridview;
    GridView gridviewclues;
    PuzzleCluesAdapter puzzleCluesAdapter;
    private Timer myTimer;
    Context context ;
    int min = 0;
    /**
     * Inclusive bounds of the RandomNumber draw: 0 is the blank and 1 to 6 are the six colours,
     * each tracked by its own counter in Utills.
     */
    int max = 6;
    int seconds,minutes,hours;
    TextView time_tv,best_time;
    Button btn_pause;
    /**
     * Set to 1 while paused or after a win, when taps are ignored and the timer is stopped; 0
     * while play runs.
     */
    int flag_pause = 0;

    int is_Pause = 0;
    ImageView shareImage;
    CoordinatorLayout view;
    RelativeLayout Game_Play,rl_share;
    AdView adView;
    long ImageName;
    private File sd;
    private File dest;
    private ProgressDialog progressDialog;
    private String Activitycheck="";
    /**
     * Set when the clues are matched; while true, neither the pause button nor onResume restarts
     * the timer.
     */
    boolean isGameEnd = false;
    Bitmap bitmap;

    RelativeLayout adViewContainer;
    /**
     * Replaced in onCreate by the "noti" extra; when that is "true", a back press opens DashBoard
     * before finishing.
     */
    String noti = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_play);
        context = this;
        IntializeView();
        // Both lists are static and shared, so they are emptied first: IntializeGameOffline draws
        // a new board only when both are empty, and onResponse appends to them.
        Utills.PuzzleGrid.clear();
        Utills.PuzzleGridClues.clear();
        Bundle extras = getIntent().getExtras();
        Activitycheck = extras.getString("Activity");
        noti = extras.getString("noti");
        // Any value other than "challenge", compared ignoring case, starts an offline random game.
        if (Activitycheck.equalsIgnoreCase("challenge")){
            LoadGame();
        }else {
            IntializeGameOffline();
        }
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Moves count only while flag_pause is 0. Each check asks whether the blank is in
                // one neighbouring cell, so only a tile next to the blank can slide into it.
                if (flag_pause == 0) {
                    if (checkUp(position) || checkDown(position)
                            || checkLeft(position) || checkRight(position)) {
                        swap(position);
                        imageAdapter.notifyDataSetChanged();
                        // The check follows every accepted move, so the round ends on the first
                        // move that completes the target.
                        LevelCompleteCheck();
                    }
                }
            }
        });
    }

    /**
     * Sizes the board grid so every row shows without scrolling. The height is the first cell's
     * measured height times items / 5 rows, plus Utills.gvheight; for 25 cells of height 100 with
     * gvheight 20, that gives 100 * 5 + 20 = 520. With five or fewer items only one row's height
     * is used, and because the view for position 0 is measured, the adapter needs at least one
     * item.
     */
    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        int rows = 0;
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        if( items > 5 ){
            rows = items/5;
            totalHeight *= rows;
        }
        totalHeight += Utills.gvheight;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Same sizing for the 3-column clue grid, without the added height: 9 clues of height 60 give
     * 60 * (9 / 3) = 180.
     */
    private void setDynamicHeightClues(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        int rows = 0;
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        if( items > 3 ){
            rows = items/3;
            totalHeight *= rows;
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * The reply reaches onResponse or onError as REQUEST_CODES.LAST_GAME. The dialog is dismissed
     * there or in IntializeGame.
     */
    private void LoadGame(){

        String url = Utills.Last_Save_Game;

        progressDialog.setMessage("Initializing Game....");
        progressDialog.setCancelable(true);

        progressDialog.show();


        Utills.volleyJsonOjectGETRequest(context,url,REQUEST_CODES.LAST_GAME,this);
    }

    /**
     * Looks up the views and creates the progress dialog. onCreate calls it before either loader,
     * because LoadGame shows that dialog and both initialisers fill the grids and text views.
     */
    private void IntializeView() {
        adViewContainer = findViewById(R.id.adView) ;
        btn_pause = findViewById(R.id.btn_pause);
        view=findViewById(R.id.parentView);
        rl_share = findViewById(R.id.rl_share);
        Game_Play = findViewById(R.id.rl_game_play);
        gridview = findViewById(R.id.gv_puzzle);
        gridviewclues = findViewById(R.id.gv_puzzleclue);
        time_tv = findViewById(R.id.tv_currenttime);
        best_time = findViewById(R.id.tv_besttime);
        shareImage = findViewById(R.id.iv_share_image);
        progressDialog = new ProgressDialog(context);
    }

    /**
     * Writes the captured bitmap as a PNG into a RubiksRace folder under the public Pictures
     * directory, named after the current time in milliseconds, and keeps that time in ImageName
     * for the caller. PNG is lossless, so the quality value 40 does not change the output. The
     * bitmap is set by the board capture in LevelCompleteCheck.
     */
    public void SaveImageDirectory(){
        String fullpath = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).toString();
        String fpath = fullpath + "/" + "RubiksRace";
        sd = new File(fpath);
        sd.mkdirs();
        ImageName = System.currentTimeMillis();
        String filename = ImageName + ".png";
        File pictureFile = new File(sd,filename);
        try{
            FileOutputStream fOut = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 40, fOut);
            fOut.flush();
            fOut.close();
            Game_Play.setDrawingCacheEnabled(false);
        }catch(Exception e){
            e.printStackTrace();
        }
        // If the write fails, the exception is printed and the media-scanner broadcast is still
        // sent for the path.
        Uri uri = Uri.fromFile(pictureFile);

        // Broadcasting new image ...
        Intent scanFileIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(scanFileIntent);
    }

    /**
     * Click handler for the home, pause, share-confirm and share-dismiss buttons; each path that
     * leaves the screen clears the shared lists so the next game starts from empty lists.
     */
    public void ChallengeActivityClick(View view){
        switch (view.getId()) {
            case R.id.btn_home:
                Utills.PuzzleGrid.clear();
                Utills.PuzzleGridClues.clear();
                finish();
                break;

            case R.id.btn_pause:
                try {
                    // Pausing cancels the timer. Resuming restarts it only while the round has not
                    // ended, so after a win the button keeps the play icon. If no timer exists
                    // yet, the cancel throws, and the catch leaves flag_pause unchanged.
                    if (flag_pause == 0) {
                        btn_pause.setBackgroundResource(R.mipmap.ic_play);
                        myTimer.cancel();
                        flag_pause = 1;

                    } else if (!isGameEnd) {
                        btn_pause.setBackgroundResource(R.mipmap.ic_pause);
                        initializeTimer();
                        flag_pause = 0;

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;

            case R.id.btn_share_ok:
                btn_pause.setBackgroundResource(R.mipmap.ic_play);
                flag_pause = 0;
                isGameEnd = false;
                Utills.PuzzleGrid.clear();
                Utills.PuzzleGridClues.clear();

                SaveImageDirectory();
                String imageName = ImageName + ".png";
                dest = new File(sd, imageName);
                String ImagePath = "file://" + dest.getAbsolutePath();
                Intent ia = new Intent(ChallengePlayActivity1.this, PlayCompleteActivity.class);
                ia.putExtra("Time", ""+ totalSeconds);
                ia.putExtra("Activity",Activitycheck.equalsIgnoreCase("challenge") ? "challenge" : "play");
                ia.putExtra("path", "" +ImagePath);
                startActivity(ia);

                finish();
                break;
            case R.id.iv_share_cross:
                Utills.PuzzleGrid.clear();
                Utills.PuzzleGridClues.clear();
                Game_Play.setDrawingCacheEnabled(false);
                flag_pause = 0;
                isGameEnd = false;
                btn_pause.setBackgroundResource(R.mipmap.ic_play);
                Intent ib = new Intent(ChallengePlayActivity1.this, PlayCompleteActivity.class);
                ib.putExtra("Time", ""+ totalSeconds);
                // Passes "noshare" where the image path would go; no image is saved on this path.
                ib.putExtra("path","noshare");
                if (Activitycheck.equalsIgnoreCase("challenge")){
                    ib.putExtra("Activity","challenge");
                }else {
                    ib.putExtra("Activity","play");
                }

                startActivity(ib);
                finish();
                break;
        }
    }

    /**
     * Adds one value to PuzzleGrid per call. A draw from 0 to 6 is kept if its quota is not used
     * up (one blank, four of each colour); otherwise the method recurses to draw again. One blank
     * plus 6 × 4 colours makes exactly 25, so the 25 calls in IntializeGameOffline fill the board
     * and use every tile, provided the counters start at zero. The value returned is the first
     * draw, which after a retry is not the value that was added.
     */
    public int RandomNumber() {
        int i = new Random().nextInt(max - min + 1) + min;

        if (i == 0){
            if (Utills.blankCounter == 0) {
                Utills.PuzzleGrid.add(i);
                Utills.blankCounter++;
            }
            else {
                RandomNumber();
            }
        }else if (i == 1){
            if (Utills.blueCounter < 4) {
                Utills.PuzzleGrid.add(i);
                Utills.blueCounter++;
            }else {
                RandomNumber();
            }
        }else if (i == 2){
            if (Utills.greenCounter < 4) {
                Utills.PuzzleGrid.add(i);
                Utills.greenCounter++;
            }else {
                RandomNumber();
            }
        }else if (i == 3){
            if (Utills.orangeCounter < 4) {
                Utills.PuzzleGrid.add(i);
                Utills.orangeCounter++;
            }else {
                RandomNumber();
            }
        }else if (i == 4){
            if (Utills.redCounter < 4) {
                Utills.PuzzleGrid.add(i);
                Utills.redCounter++;
            }else {
                RandomNumber();
            }
        }else if (i == 5){
            if (Utills.yellowCounter < 4) {
                Utills.PuzzleGrid.add(i);
                Utills.yellowCounter++;
            }else {
                RandomNumber();
            }
        }else if(i == 6){
            if (Utills.whiteCounter < 4) {
                Utills.PuzzleGrid.add(i);
                Utills.whiteCounter++;
            }else {
                RandomNumber();
            }
        }
        return i;
    }

    /**
     * Draws 1..6 only, so the i == 0 branch is never taken. It shares the colour counters, so a
     * colour gets at most four clues. A draw whose colour is full draws again, so each call adds
     * one clue.
     */
    public int RandomNumberClues() {
        int i = new Random().nextInt(6) + 1;
        if (i == 0){
            RandomNumber();
            Toast.makeText(this, "0", Toast.LENGTH_LONG).show();
        }else if (i == 1){
            if (Utills.blueCounter <4) {
                Utills.PuzzleGridClues.add(i);
                Utills.blueCounter++;
            }else {
                RandomNumberClues();
            }
        }else if (i == 2){
            if (Utills.greenCounter < 4) {
                Utills.PuzzleGridClues.add(i);
                Utills.greenCounter++;
            }else {
                RandomNumberClues();
            }
        }else if (i == 3){
            if (Utills.orangeCounter < 4) {
                Utills.PuzzleGridClues.add(i);
                Utills.orangeCounter++;
            }else {
                RandomNumberClues();
            }
        }else if (i == 4){
            if (Utills.redCounter < 4) {
                Utills.PuzzleGridClues.add(i);
                Utills.redCounter++;
            }else {
                RandomNumberClues();
            }
        }else if (i == 5){
            if (Utills.yellowCounter < 4) {
                Utills.PuzzleGridClues.add(i);
                Utills.yellowCounter++;
            }else {
                RandomNumberClues();
            }
        }else if(i == 6){
            if (Utills.whiteCounter < 4) {
                Utills.PuzzleGridClues.add(i);
                Utills.whiteCounter++;
            }else {
                RandomNumberClues();
            }
        }
        return i;
    }

    /**
     * Returns true when the cell to the left of the tapped one holds the blank. A result of 4, 9,
     * 14 or 19 means the tapped cell is in column 0, and the step would wrap to the end of the row
     * above, so it is refused. For example, position 10 gives 9 and is refused, while position 12
     * gives 11 and checks that cell. Position 0 gives -1, whose lookup throws and is caught, so
     * the result is false.
     */
    private boolean checkLeft(int next) {
        next = next - 1;
        int[] arr = { 4, 9, 14,19 };
        boolean state = true;
        for (int i = 0; i < arr.length; i++)
            if (next == arr[i]) {
                state = false;
                break;
            }
        if (state) {
            try {
                if (Utills.PuzzleGrid.get(next) == 0)
                    return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Mirror of checkLeft: 5, 10, 15 or 20 after the step means the tapped cell is in column 4, so
     * position 9 cannot reach 10. Position 24 gives 25, past the last of the 25 cells, and the
     * caught exception yields false.
     */
    private boolean checkRight(int next) {
        next = next + 1;
        int[] arr = { 5, 10, 15,20 };
        boolean state = true;
        for (int i = 0; i < arr.length; i++)
            if (next == arr[i]) {
                state = false;
                break;
            }
        if (state) {
            try {
                if (Utills.PuzzleGrid.get(next) == 0)
                    return true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * One row down is five cells on. From the bottom row (20 to 24) the index passes 24, and the
     * failed lookup yields false.
     */
    private boolean checkDown(int next) {
        next = next + 5;
        try {
            if (Utills.PuzzleGrid.get(next) == 0)
                return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * One row up is five cells back. From the top row (0 to 4) the index goes negative, and the
     * failed lookup yields false.
     */
    private boolean checkUp(int next) {
        next = next - 5;
        try {
            if (Utills.PuzzleGrid.get(next) == 0)
                return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        try {
            // adView stays null when no banner was shown, since onResume creates one only when a
            // network is available and ads are enabled.
            if (adView != null)
                adView.destroy();
            super.onDestroy();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Utills.isNetworkAvailable(context)) {
            if (Utills.isAds_enable) {

                adViewContainer.setVisibility(View.VISIBLE);
                // A new banner is created on every resume, but only when a network is available
                // and ads are enabled. It replaces the last one, and onDestroy destroys it.
                if (adView != null)
                    adView.destroy();
                adView = new AdView(context, Utills.FB_ADS_Game_banner, AdSize.BANNER_HEIGHT_50);
                ShowFBAds.showBannerAd(adViewContainer, adView);
            } else {

                adViewContainer.setVisibility(View.GONE);
            }
        } else {

            adViewContainer.setVisibility(View.GONE);
        }

        // Only a pause from onPause or the pause button is undone here, never one after a win. The
        // restarted timer continues from the earlier totalSeconds.
        if (flag_pause == 1) {
            if (!isGameEnd) {
                initializeTimer();
                flag_pause = 0;
                btn_pause.setBackgroundResource(R.mipmap.ic_pause);
            }
        }
    }

    /**
     * Draws a random board and clue set only when both shared lists are empty. In every case it
     * then shows the offline best time, binds both grids to their adapters, sizes them and starts
     * the timer.
     */
    private void IntializeGameOffline() {

        // blankCounter limits the board to one blank, so it is zeroed before the draw.
        Utills.blankCounter = 0;
        if (Utills.PuzzleGrid.isEmpty() && Utills.PuzzleGridClues.isEmpty()) {
            Utills.PuzzleGrid.clear();
            Utills.PuzzleGridClues.clear();
            // Twenty-five draws, one for each cell of the 5x5 board.
            for (int i = 0; i < 25; i++) {
                RandomNumber();
            }
            // The blank's index becomes the starting masterTilePos used by swap.
            masterTilePos = Utills.PuzzleGrid.indexOf(0);
            Utills.whiteCounter = 0;
            Utills.yellowCounter = 0;
            Utills.redCounter = 0;
            Utills.orangeCounter = 0;
            Utills.greenCounter = 0;
            Utills.blueCounter = 0;
            // The colour counters were just zeroed, so the clue draws are counted apart from the
            // board. Each of the nine calls adds one clue.
            for (int i = 0; i < 9; i++) {
                RandomNumberClues();
            }

            // Should the clue list be short, adds one value of the first colour whose count in the
            // list differs from its counter. At most one clue is added here.
            int size = Utills.PuzzleGridClues.size();
            int one, two, three, four, five, six;
            if (size < 9) {
                one = FindOccurenceOnInteger(size, 1);
                two = FindOccurenceOnInteger(size, 2);
                three = FindOccurenceOnInteger(size, 3);
                four = FindOccurenceOnInteger(size, 4);
                five = FindOccurenceOnInteger(size, 5);
                six = FindOccurenceOnInteger(size, 6);

                if (one != Utills.blueCounter) {
                    Utills.PuzzleGridClues.add(1);
                } else if (two != Utills.greenCounter) {
                    Utills.PuzzleGridClues.add(2);
                } else if (three != Utills.orangeCounter) {
                    Utills.PuzzleGridClues.add(3);
                } else if (four != Utills.redCounter) {
                    Utills.PuzzleGridClues.add(4);
                } else if (five != Utills.yellowCounter) {
                    Utills.PuzzleGridClues.add(5);
                } else if (six != Utills.whiteCounter) {
                    Utills.PuzzleGridClues.add(6);
                }
            }
            // Zeroed again, so the next offline board draw starts with no colour counted.
            Utills.whiteCounter = 0;
            Utills.yellowCounter = 0;
            Utills.redCounter = 0;
            Utills.orangeCounter = 0;
            Utills.greenCounter = 0;
            Utills.blueCounter = 0;


        }
        // The best time is stored in seconds under "BestTimePlay"; a stored 3725 shows as
        // 01:02:05, and a stored 0 shows 00:00:00.
        int Time = Utills.getPreferencesInt("BestTimePlay",this);
        int besthours = Time / 3600;
        int bestminutes = (Time % 3600) / 60;
        int bestseconds = Time % 60;
        best_time.setText(String.format("%02d:%02d:%02d",besthours, bestminutes, bestseconds));
        puzzleCluesAdapter = new PuzzleCluesAdapter(this);
        gridviewclues.setAdapter(puzzleCluesAdapter);
        imageAdapter = new PuzzleAdapter(this);
        gridview.setAdapter(imageAdapter);
        setDynamicHeight(gridview);
        setDynamicHeightClues(gridviewclues);
        // The timer counts on from the current totalSeconds, which is 0 in a new activity.
        initializeTimer();
    }


    /**
     * Counts how often number appears in the first size entries of PuzzleGridClues; for clues [1,
     * 2, 1] with size 3 and number 1, the result is 2.
     */
    private int FindOccurenceOnInteger(int size, int number){
        int count = 0 ;
        for (int i = 0; i < size; i++){
            if (Utills.PuzzleGridClues.get(i) == number){
                count++;
            }
        }
        return count;
    }

    /**
     * Runs after a saved game is loaded, when the lists are already filled. It finds the blank,
     * shows the best time for the mode, binds and sizes the grids, starts the timer and closes the
     * loading dialog. A challenge reads "BestTimePlay_Challenge", while the offline path always
     * reads "BestTimePlay".
     */
    private void IntializeGame() {
        masterTilePos = Utills.PuzzleGrid.indexOf(0);
        int Time = 0;
        if (Activitycheck.equalsIgnoreCase("challenge")){
             Time = Utills.getPreferencesInt("BestTimePlay_Challenge", this);
        }else {
             Time = Utills.getPreferencesInt("BestTimePlay",this);
        }
        int besthours = Time / 3600;
        int bestminutes = (Time % 3600) / 60;
        int bestseconds = Time % 60;
        best_time.setText(String.format("%02d:%02d:%02d",besthours, bestminutes, bestseconds));
        puzzleCluesAdapter = new PuzzleCluesAdapter(this);
        gridviewclues.setAdapter(puzzleCluesAdapter);
        imageAdapter = new PuzzleAdapter(this);
        gridview.setAdapter(imageAdapter);
        setDynamicHeight(gridview);
        setDynamicHeightClues(gridviewclues);
        initializeTimer();
        progressDialog.dismiss();
    }

    /**
     * Each pause of the activity stops the clock and marks the game paused, so taps are ignored
     * until onResume or the pause button restarts it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            flag_pause = 1;
            myTimer.cancel();
            btn_pause.setBackgroundResource(R.mipmap.ic_play);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The shared lists are cleared so a later game does not reuse this board.
        Utills.PuzzleGrid.clear();
        Utills.PuzzleGridClues.clear();
        try {
            // If noti is null, equalsIgnoreCase throws, and the catch still finishes the activity.
            if (noti.equalsIgnoreCase("true")){
                Intent in = new Intent(context,DashBoard.class);
                startActivity(in);
                finish();
            }
            else {
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Exchanges the tapped tile with the blank at masterTilePos, then records the tapped position
     * as the blank's new place, so masterTilePos must point at the 0 value. For example, with the
     * blank at 12 and a tap at 7, the tile from 7 moves to 12 and the blank moves to 7.
     */
    public void swap(int currentTilePosition) {
        int temp = Utills.PuzzleGrid.get(currentTilePosition);
        int tval2 = Utills.PuzzleGrid.get(masterTilePos);
        Utills.PuzzleGrid.set(masterTilePos, temp);
        Utills.PuzzleGrid.set(currentTilePosition, tval2);
        imageAdapter.notifyDataSetChanged();
        gridview.invalidateViews();
        masterTilePos = currentTilePosition;
    }

    /**
     * The target is the centre 3x3 of the 5x5 board, rows and columns 1 to 3, which are indices
     * 6-8, 11-13 and 16-18. They are compared in order with clues 0-8, and any mismatch leaves the
     * game running.
     */
    private void LevelCompleteCheck() {
        if (/*first row*/Utills.PuzzleGrid.get(6) == Utills.PuzzleGridClues.get(0)
                && Utills.PuzzleGrid.get(7) == Utills.PuzzleGridClues.get(1)
                && Utills.PuzzleGrid.get(8) == Utills.PuzzleGridClues.get(2)

                /*second row*/
                && Utills.PuzzleGrid.get(11) == Utills.PuzzleGridClues.get(3)
                && Utills.PuzzleGrid.get(12) == Utills.PuzzleGridClues.get(4)
                && Utills.PuzzleGrid.get(13) == Utills.PuzzleGridClues.get(5)

                /*Third Row*/
                && Utills.PuzzleGrid.get(16) == Utills.PuzzleGridClues.get(6)
                && Utills.PuzzleGrid.get(17) == Utills.PuzzleGridClues.get(7)
                && Utills.PuzzleGrid.get(18) == Utills.PuzzleGridClues.get(8)) {
            myTimer.cancel();
            imageAdapter.notifyDataSetChanged();
            Utills.blankCounter = 0;
            flag_pause = 1;
            isGameEnd = true;
            btn_pause.setBackgroundResource(R.mipmap.ic_play);

            int besttime;
            String best;
            if (Activitycheck.equalsIgnoreCase("challenge")){
                besttime = Utills.getPreferencesInt("BestTimePlay_Challenge",ChallengePlayActivity1.this);
                best = "BestTimePlay_Challenge";
            }
            else {
                besttime = Utills.getPreferencesInt("BestTimePlay", ChallengePlayActivity1.this);
                best = "BestTimePlay";
            }
            // A stored 0 means no best time yet, so the first finish is always saved; after that
            // only a lower time replaces it. For example, a stored 120 and a finish in 95 saves
            // 95.
            if (totalSeconds < besttime || besttime == 0){
                Utills.savePreferencesInt(best,totalSeconds,ChallengePlayActivity1.this);
            }

            // The capture is posted to run 300 ms later on the main thread, after the grid refresh
            // queued above. The drawing cache is turned off again when the share panel is closed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    // capture the finished board for sharing
                    Game_Play.setBackgroundResource(R.drawable.back);
                    Game_Play.setDrawingCacheEnabled(true);
                    Game_Play.buildDrawingCache();
                    Game_Play.getDrawingCache();
                    bitmap = Game_Play.getDrawingCache();
                    rl_share.setVisibility(View.VISIBLE);
                    shareImage.setImageBitmap(bitmap);

                }

            }, 300);
        }
    }

    /**
     * Elapsed seconds: incremented on the Timer's background thread, read by Timer_Tick on the UI
     * thread, kept across pauses, and passed on as the "Time" extra.
     */
    private int totalSeconds;
    boolean stopTimer;

    /**
     * Each call cancels the old Timer and starts a new one, or two timers would both add to
     * totalSeconds. With a delay of 0 the first tick comes at once, so each restart adds a second
     * straight away.
     */
    public void initializeTimer()
    {
        if (myTimer != null)
            myTimer.cancel();
        myTimer = new Timer();
        myTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                totalSeconds++ ;
                TimerMethod();
            }
        }, 0, 1000);
    }

    /**
     * Formats totalSeconds as hh:mm:ss on the UI thread; for example, 125 gives 0 hours, 2 minutes
     * and 5 seconds, shown as 00:02:05.
     */
    private Runnable Timer_Tick = new Runnable()
    {
        public void run()
        {
            hours = totalSeconds / 3600;
            minutes = (totalSeconds%3600) / 60;
            seconds = totalSeconds % 60;

            time_tv.setText(String.format("%02d:%02d:%02d",hours, minutes, seconds));
        }
    };

    private void TimerMethod()
    {
        // The TimerTask runs off the UI thread, so the text update is posted through
        // runOnUiThread.
        runOnUiThread(Timer_Tick);
    }


    /**
     * Only the LAST_GAME request is handled here: the loading dialog closes, the message is shown
     * through Utills.snakeBarShowInfinite, and no game is started.
     */
    @Override
    public void onError(String message, int id) {
        switch (id) {
            case REQUEST_CODES.LAST_GAME:
                progressDialog.dismiss();
                Utills.snakeBarShowInfinite(view,message,context);
                break;
        }


    }

    /**
     * Splits "puzzle" and "clues" on commas and parses each part as an integer, so "1,0,2" becomes
     * 1, 0, 2; the values are appended to the shared lists that onCreate emptied. A part that does
     * not parse is skipped after a snackbar, leaving its list one entry shorter. A missing key
     * ends in the JSONException branch, which closes the dialog without starting a game.
     */
    @Override
    public void onResponse(JSONObject jsonObject, int id) {
        switch (id) {
            case REQUEST_CODES.LAST_GAME:

                try {
                    String puzzle =  jsonObject.getString("puzzle");
                    String clue =  jsonObject.getString("clues");
                    String[] puzzleSave = puzzle.split(",");
                    String[] clueSave = clue.split(",");
                    for (String num:clueSave){
                        try {
                            Utills.PuzzleGridClues.add(Integer.parseInt(num));
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                            Utills.snakeBarShowInfinite(view,e.getMessage(),context);
                        }
                    }
                    for (String numGame:puzzleSave){
                        try {
                            Utills.PuzzleGrid.add(Integer.parseInt(numGame));
                        }catch (NumberFormatException e){
                            e.printStackTrace();
                            Utills.snakeBarShowInfinite(view,e.getMessage(),context);
                        }
                    }
                    Utills.showLog("Puzzle",puzzle);
                    Utills.showLog("clue",clue);
                    IntializeGame();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utills.snakeBarShowInfinite(view,e.getMessage(),context);
                    progressDialog.dismiss();
                }
                break;

        }

    }
}
