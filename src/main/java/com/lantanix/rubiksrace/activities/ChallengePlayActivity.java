/*
 * Runs a timed 5x5 sliding-tile puzzle whose goal is to make the centre nine cells match a 3x3
 * pattern of clues. The board and clues live in the shared static lists Utills.PuzzleGrid and
 * Utills.PuzzleGridClues, with 0 as the blank and 1 to 6 as colours; they are either fetched as
 * comma-separated text from a server (LoadGame, onResponse, IntializeGame) or drawn randomly on
 * the device (IntializeGameOffline). Each tap runs the direction checks, which leave the direction
 * and distance to the blank in two fields that swapMultiple then reads to slide the row or column,
 * after which LevelCompleteCheck compares the centre with the clues. On a match the clock stops, a
 * best time is saved to preferences, the play area is captured as a bitmap, and the share buttons
 * pass the time and image path to PlayCompleteActivity. A java.util.Timer counts seconds off the
 * main thread and posts each display update back to it.
 */
package com.lantanix.rubiksrace.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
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
import com.lantanix.rubiksrace.Common.LoadingDialog;
import com.lantanix.rubiksrace.Common.REQUEST_CODES;
import com.lantanix.rubiksrace.Common.ShowFBAds;
import com.lantanix.rubiksrace.Common.Utills;
import com.lantanix.rubiksrace.R;
import com.lantanix.rubiksrace.adaptor.PuzzleAdapter;
import com.lantanix.rubiksrace.adaptor.PuzzleCluesAdapter;
import com.lantanix.rubiksrace.listener.VolleyResponseListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the server reply for the saved game through the VolleyResponseListener callbacks, which
 * tell requests apart by the id passed with each request; only REQUEST_CODES.LAST_GAME is handled
 * here.
 */
public class ChallengePlayActivity extends AppCompatActivity implements VolleyResponseListener {
    GridView gridview, gridviewclues;
    PuzzleAdapter imageAdapter;
    PuzzleCluesAdapter puzzleCluesAdapter;
    /**
     * masterTilePos holds the index of the blank and is replaced by indexOf(0) once a board is
     * ready; min and max bound the draw in RandomNumber to 0..6; flag_pause is 0 while taps are
     * accepted and the clock runs, and 1 when paused, backgrounded or solved.
     */
    int masterTilePos = 24, min = 0, max = 6, flag_pause = 0, is_Pause = 0;
    Bitmap bitmap;
    ImageView shareImage;
    Button btn_pause;
    /**
     * Filled from totalSeconds on each tick just before the clock text is formatted.
     */
    int hours, minutes, seconds;
    TextView best_time, time_tv;
    /**
     * Elapsed play time in seconds; the timer thread increments it, while the main thread shows
     * it, compares it with the stored best time and sends it on as the Time extra.
     */
    private int totalSeconds;
    /**
     * Null until the first initializeTimer call; the pause button, onPause and the solve check
     * cancel it.
     */
    private Timer myTimer;
    /**
     * sd is the picture directory and dest the PNG inside it, rebuilt from ImageName when sharing.
     */
    private File sd, dest;
    /**
     * The Activity extra; "challenge" in any case selects the server-loaded game and the
     * BestTimePlay_Challenge key, any other value the locally drawn game and BestTimePlay.
     */
    private String Activitycheck = "";
    /**
     * Epoch milliseconds taken when the image is saved, used as the PNG file name so the share
     * handler can rebuild the same path.
     */
    long ImageName;
    /**
     * isGameEnd turns true on a solve and keeps both the pause button and onResume from restarting
     * the clock; the share buttons set it back to false.
     */
    boolean isGameEnd = false, stopTimer;
    RelativeLayout rl_share, Game_Play;
    /**
     * The noti extra; when it equals "true" in any case, leaving by the back button opens
     * DashBoard.
     */
    String noti = "false";
    Context context;
    // Distance in tiles between the tapped tile and the master (blank) tile
    int masterTilePostionFromClick = -1;

    /*  Flag for find direction of master tile
          1 -> Up
          2 -> Down
          3 -> Left
          4 -> Right
  */
    int directionUDLR = 0;
    /**
     * Anchor view for the snackbars that report load and parse errors.
     */
    CoordinatorLayout view;
    AVLoadingIndicatorView avi;
    AdView adView;
    RelativeLayout adViewContainer;

    /**
     * Tile sizes are computed and the views looked up before either start path runs, because both
     * paths use the grids, the best-time label and the spinner.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_play);
        context = ChallengePlayActivity.this;
        PuzzleSizeAdjustments();
        IntializeView();
        // The launching intent must carry extras with an Activity value; without it the
        // equalsIgnoreCase call below has nothing to work on and fails.
        Bundle extras = getIntent().getExtras();
        Activitycheck = extras.getString("Activity");
        noti = extras.getString("noti");
        if (Activitycheck.equalsIgnoreCase("challenge")) {
            LoadGame();
        } else {
            IntializeGameOffline();
        }
        // Taps are ignored while flag_pause is 1. The checks run in the order up, down, left,
        // right, and the first one that finds the blank in the tapped tile's column or row wins;
        // only that check writes directionUDLR and masterTilePostionFromClick, which swapMultiple
        // reads straight after. A tap on the blank, or on a tile sharing neither row nor column
        // with it, matches no check and changes nothing.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag_pause == 0) {
                    masterTilePostionFromClick = -1;
                    if (checkUp(position)) {
                        swapMultiple(position);
                        imageAdapter.notifyDataSetChanged();
                        LevelCompleteCheck();
                    } else if (checkDown(position)) {
                        swapMultiple(position);
                        imageAdapter.notifyDataSetChanged();
                        LevelCompleteCheck();
                    } else if (checkLeft(position)) {
                        swapMultiple(position);
                        imageAdapter.notifyDataSetChanged();
                        LevelCompleteCheck();
                    } else if (checkRight(position)) {
                        swapMultiple(position);
                        imageAdapter.notifyDataSetChanged();
                        LevelCompleteCheck();
                    }

                }
            }
        });

    }

    /**
     * Splits the screen width into tile sizes stored in Utills: the puzzle gets the width minus a
     * margin over five columns, the clues half the width minus a margin over three. Example at
     * 1080 px: (1080 - 50) / 5 = 206 per tile and (540 - 70) / 3 = 156 per clue; at 1440 px the
     * extra cuts give (1440 - 100) / 5 = 268 and (720 - 100) / 3 = 206. Integer division drops
     * remainders.
     */
    private void PuzzleSizeAdjustments() {
        int screenWidth;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        int PuzzleWidth = screenWidth - 50;
        int CluesWidth = screenWidth / 2 - 70;
        if (screenWidth > 1400) {
            PuzzleWidth -= 50;
            CluesWidth = CluesWidth - 30;
        }
        int TileSize = PuzzleWidth / 5;
        int ClueSize = CluesWidth / 3;
        Utills.width = TileSize;
        Utills.height = TileSize;
        Utills.widthclue = ClueSize;
        Utills.heightclue = ClueSize;

        final boolean isTablet = this.getResources().getBoolean(R.bool.isTablet);
        final boolean isTablet10 = this.getResources().getBoolean(R.bool.isTablet10);
        final boolean isXXXhdpi = this.getResources().getBoolean(R.bool.isXXXhdpi);
        final boolean isXXhdpi = this.getResources().getBoolean(R.bool.isXXhdpi);
        final boolean isXhdpi = this.getResources().getBoolean(R.bool.isXhdpi);
        final boolean ishdpi = this.getResources().getBoolean(R.bool.ishdpi);

        // The first true resource flag in this order picks the extra grid padding used by
        // setDynamicHeight; if no flag is true, Utills.gvheight keeps whatever value it already
        // had.
        if (isTablet) {
            Utills.gvheight = 20;
        } else if (isTablet10) {
            Utills.gvheight = 20;
        } else if (isXXXhdpi) {
            Utills.gvheight = 40;
        } else if (isXXhdpi) {
            Utills.gvheight = 30;
        } else if (isXhdpi) {
            Utills.gvheight = 25;
        } else if (ishdpi) {
            Utills.gvheight = 20;
        }
    }

    /**
     * Sizes the puzzle grid to show all rows without scrolling: one item's height times items / 5,
     * plus the padding from Utills.gvheight. Example with 25 items of 150 px and a padding of 30:
     * 150 * 5 + 30 = 780 px. With five items or fewer one row's height is used. The adapter must
     * be set first and hold at least one item, since item 0 is requested.
     */
    private void setDynamicHeight(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        int rows;

        // measure(0, 0) passes MeasureSpec UNSPECIFIED for both axes, so the item reports its own
        // preferred height.
        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        if (items > 5) {
            rows = items / 5;
            totalHeight *= rows;
        }
        totalHeight += Utills.gvheight;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Same sizing for the three-column clue grid, without the extra padding: nine items of 100 px
     * give 9 / 3 * 100 = 300 px.
     */
    private void setDynamicHeightClues(GridView gridView) {
        ListAdapter gridViewAdapter = gridView.getAdapter();
        if (gridViewAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        int items = gridViewAdapter.getCount();
        int rows;

        View listItem = gridViewAdapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();
        if (items > 3) {
            rows = items / 3;
            totalHeight *= rows;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Starts the spinner and issues a GET for the last saved game; the reply arrives in onResponse
     * or onError tagged REQUEST_CODES.LAST_GAME, and the spinner is stopped on the success,
     * parse-failure and error paths.
     */
    private void LoadGame() {
        String url = Utills.Last_Save_Game;
        LoadingDialog.startAnim(avi);
        Utills.volleyJsonOjectGETRequest(context, url, REQUEST_CODES.LAST_GAME, ChallengePlayActivity.this);

    }

    /**
     * Looks up every view the game uses; it has to run before any method that touches them.
     */
    private void IntializeView() {
        adViewContainer = findViewById(R.id.adView);
        btn_pause = findViewById(R.id.btn_pause);
        view = findViewById(R.id.parentView);
        rl_share = findViewById(R.id.rl_share);
        Game_Play = findViewById(R.id.rl_game_play);
        gridview = findViewById(R.id.gv_puzzle);
        gridviewclues = findViewById(R.id.gv_puzzleclue);
        time_tv = findViewById(R.id.tv_currenttime);
        best_time = findViewById(R.id.tv_besttime);
        shareImage = findViewById(R.id.iv_share_image);
        avi = findViewById(R.id.avi);
    }

    /**
     * Writes the captured bitmap as a PNG into a RubiksRace folder under the app's external
     * pictures directory and records the timestamp used as its name in ImageName. It needs bitmap
     * to have been set by the solve capture. Errors are printed and the method returns normally,
     * so the caller still builds a path to a file that may not exist.
     */
    public void SaveImageDirectory() {
        String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).toString() + "/" + "RubiksRace";
        sd = new File(path);
        sd.mkdirs();
        ImageName = System.currentTimeMillis();
        String fName = ImageName + ".png";
        File imageFile = new File(sd, fName);
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 40 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 40, out);
            out.flush();
            out.close();
            // The bitmap is the view's drawing cache, so the cache is turned off only after the
            // image has been written.
            Game_Play.setDrawingCacheEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the clicked view's id. Each path that leaves the screen clears the shared
     * board and clue lists, so the next game starts from a fresh draw or load.
     */
    public void ChallengeActivityClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                Utills.PuzzleGrid.clear();
                Utills.PuzzleGridClues.clear();
                finish();
                break;
            case R.id.btn_pause:
                // Before the first timer start, for instance while the server game is still
                // loading, myTimer is null; the exception is caught after the icon has switched
                // but before flag_pause changes, so flag_pause stays 0.
                try {
                    if (flag_pause == 0) {
                        btn_pause.setBackgroundResource(R.mipmap.ic_play);
                        myTimer.cancel();
                        flag_pause = 1;
                    } else if (!isGameEnd) {
                        btn_pause.setBackgroundResource(R.mipmap.ic_pause);
                        initializeTimer();
                        flag_pause = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Saves the captured image, then passes the elapsed seconds, the mode and the PNG path
            // to PlayCompleteActivity and closes this screen.
            case R.id.btn_share_ok:
                btn_pause.setBackgroundResource(R.mipmap.ic_play);
                flag_pause = 0;
                isGameEnd = false;
                Utills.PuzzleGrid.clear();
                Utills.PuzzleGridClues.clear();
                SaveImageDirectory();
                // SaveImageDirectory has just set ImageName, so this rebuilds the name of the file
                // it wrote.
                String fName = ImageName + ".png";
                dest = new File(sd, fName);
                String imagePath = dest.getAbsolutePath();
                Intent intent = new Intent(ChallengePlayActivity.this, PlayCompleteActivity.class);
                intent.putExtra("Time", totalSeconds + "");
                if (Activitycheck.equalsIgnoreCase("challenge")) {
                    intent.putExtra("Activity", "challenge");
                } else {
                    intent.putExtra("Activity", "play");
                }
                intent.putExtra("path", imagePath);
                startActivity(intent);
                finish();
                break;

            // Closes the share panel without saving an image; the literal "noshare" takes the
            // place of a path in the extras.
            case R.id.iv_share_cross:
                Utills.PuzzleGrid.clear();
                Utills.PuzzleGridClues.clear();
                Game_Play.setDrawingCacheEnabled(false);
                flag_pause = 0;
                isGameEnd = false;
                btn_pause.setBackgroundResource(R.mipmap.ic_play);
                Intent intent1 = new Intent(ChallengePlayActivity.this, PlayCompleteActivity.class);
                intent1.putExtra("Time", totalSeconds + "");
                intent1.putExtra("path", "noshare");
                if (Activitycheck.equalsIgnoreCase("challenge")) {
                    intent1.putExtra("Activity", "challenge");
                } else {
                    intent1.putExtra("Activity", "play");
                }

                startActivity(intent1);
                finish();
                break;
        }
    }

    /**
     * Appends one random cell to Utills.PuzzleGrid: a blank (0) at most once and each colour 1 to
     * 6 at most four times, tracked in the shared Utills counters. A value whose quota is used up
     * is drawn again by recursion, so while any quota remains each call adds exactly one entry; 1
     * + 6 * 4 = 25 slots match the 25 calls made by IntializeGameOffline. The counters must be
     * zero when a generation starts.
     */
    public int RandomNumber() {
        Random r = new Random();
        int Low = min;
        int High = max;
        int gen;
        // nextInt(High - Low + 1) + Low yields Low..High inclusive: nextInt(7) gives 0..6 here.
        gen = r.nextInt(High - Low + 1) + Low;
        // Each branch adds gen only while its quota lasts; otherwise the recursive call makes a
        // fresh draw and adds its own entry, and this frame adds nothing.
        if (gen == 0) {

            if (Utills.blankCounter == 0) {
                Utills.PuzzleGrid.add(gen);
                Utills.blankCounter++;
            } else {
                RandomNumber();
            }
        } else if (gen == 1) {
            if (Utills.blueCounter < 4) {
                Utills.PuzzleGrid.add(gen);
                Utills.blueCounter++;
            } else {
                RandomNumber();
            }

        } else if (gen == 2) {

            if (Utills.greenCounter < 4) {
                Utills.PuzzleGrid.add(gen);
                Utills.greenCounter++;
            } else {
                RandomNumber();
            }

        } else if (gen == 3) {

            if (Utills.orangeCounter < 4) {
                Utills.PuzzleGrid.add(gen);
                Utills.orangeCounter++;
            } else {
                RandomNumber();
            }
        } else if (gen == 4) {

            if (Utills.redCounter < 4) {
                Utills.PuzzleGrid.add(gen);
                Utills.redCounter++;
            } else {
                RandomNumber();
            }

        } else if (gen == 5) {

            if (Utills.yellowCounter < 4) {
                Utills.PuzzleGrid.add(gen);
                Utills.yellowCounter++;
            } else {
                RandomNumber();
            }

        } else if (gen == 6) {

            if (Utills.whiteCounter < 4) {
                Utills.PuzzleGrid.add(gen);
                Utills.whiteCounter++;
            } else {
                RandomNumber();
            }
        }
        // This is the value drawn by this call; after a redraw it can differ from the value
        // actually appended.
        return gen;
    }

    /**
     * Draws a colour 1..6 for the clues, capping each colour at four through the shared Utills
     * counters. A full colour triggers a redraw by recursion, so each call adds exactly one clue.
     */
    public int RandomNumberClues() {
        int Low = 1;
        int High = 6;
        int gen;
        Random r = new Random();
        gen = r.nextInt(High - Low + 1) + Low;
        if (gen == 0) {
            RandomNumber();
            Toast.makeText(ChallengePlayActivity.this, "0", Toast.LENGTH_LONG).show();
        } else if (gen == 1) {
            if (Utills.blueCounter < 4) {
                Utills.PuzzleGridClues.add(gen);
                Utills.blueCounter++;
            } else {
                RandomNumberClues();
            }

        } else if (gen == 2) {

            if (Utills.greenCounter < 4) {
                Utills.PuzzleGridClues.add(gen);
                Utills.greenCounter++;
            } else {
                RandomNumberClues();
            }

        } else if (gen == 3) {

            if (Utills.orangeCounter < 4) {
                Utills.PuzzleGridClues.add(gen);
                Utills.orangeCounter++;
            } else {
                RandomNumberClues();
            }
        } else if (gen == 4) {

            if (Utills.redCounter < 4) {
                Utills.PuzzleGridClues.add(gen);
                Utills.redCounter++;
            } else {
                RandomNumberClues();
            }

        } else if (gen == 5) {

            if (Utills.yellowCounter < 4) {
                Utills.PuzzleGridClues.add(gen);
                Utills.yellowCounter++;
            } else {
                RandomNumberClues();
            }

        } else if (gen == 6) {

            if (Utills.whiteCounter < 4) {
                Utills.PuzzleGridClues.add(gen);
                Utills.whiteCounter++;
            } else {
                RandomNumberClues();
            }
        }
        return gen;
    }

    /**
     * Scans up to four cells to the right of the tapped tile, in the same row, for the blank; on a
     * hit it sets directionUDLR to 4 and the distance to 1..4. Indices 5, 10, 15 and 20 begin the
     * next row, so a step landing on one is rejected to keep the scan from wrapping. An index past
     * 24 raises an exception, which is caught and ends the scan with false.
     */
    private boolean checkRight(int position) {
        int Btn_pos = position;
        int pos1 = Btn_pos + 1;
        int pos2 = Btn_pos + 2;
        int pos3 = Btn_pos + 3;
        int pos4 = Btn_pos + 4;
        try {
            // pos1 is a row start only when the tapped tile is in the last column.
            if (pos1 != 5 && pos1 != 10 && pos1 != 15 && pos1 != 20) {
                if (Utills.PuzzleGrid.get(pos1) == 0) {
                    directionUDLR = 4;
                    masterTilePostionFromClick = 1;
                    return true;
                }
            }
            // In rows 0 to 3, tiles in the last two columns skip the longer reach, and a
            // middle-column tile goes on only if the blank is two to the right, since three or
            // more steps would leave the row; in the bottom row an index past 24 ends the scan
            // through the caught exception instead. Example: tapping 7 with the blank at 9 passes
            // and finds distance 2; with the blank at 10, cell 9 is not blank and 7 is a
            // middle-column tile, so nothing matches.
            if (Btn_pos != 4 && Btn_pos != 9 && Btn_pos != 14 && Btn_pos != 19 && Btn_pos != 3
                    && Btn_pos != 8 && Btn_pos != 13 && Btn_pos != 18
                    && (Utills.PuzzleGrid.get(pos2) == 0
                    || Btn_pos != 2 && Btn_pos != 7 && Btn_pos != 12 && Btn_pos != 17)) {
                if (pos2 != 5 && pos2 != 10 && pos2 != 15 && pos2 != 20) {
                    if (Utills.PuzzleGrid.get(pos2) == 0) {
                        directionUDLR = 4;
                        masterTilePostionFromClick = 2;
                        return true;
                    }
                }
                if (pos3 != 5 && pos3 != 10 && pos3 != 15 && pos3 != 20) {
                    if (Utills.PuzzleGrid.get(pos3) == 0) {
                        directionUDLR = 4;
                        masterTilePostionFromClick = 3;
                        return true;
                    }
                }
                if (pos4 != 5 && pos4 != 10 && pos4 != 15 && pos4 != 20) {
                    if (Utills.PuzzleGrid.get(pos4) == 0) {
                        directionUDLR = 4;
                        masterTilePostionFromClick = 4;
                        return true;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Mirror of checkRight: scans up to four cells to the left for the blank and sets
     * directionUDLR to 3. Indices 4, 9, 14 and 19 end the previous row, so a step landing on one
     * is rejected; a negative index throws and the caught exception ends the scan with false.
     */
    private boolean checkLeft(int position) {

        int Btn_pos = position;
        int pos1 = Btn_pos - 1;
        int pos2 = Btn_pos - 2;
        int pos3 = Btn_pos - 3;
        int pos4 = Btn_pos - 4;
        try {
            if (pos1 != 4 && pos1 != 9 && pos1 != 14 && pos1 != 19) {
                if (Utills.PuzzleGrid.get(pos1) == 0) {
                    directionUDLR = 3;
                    masterTilePostionFromClick = 1;
                    return true;
                }
            }


            // In rows 1 to 4, tiles in the first two columns skip the longer reach, and a
            // middle-column tile goes on only if the blank is two to the left; in the top row the
            // negative-index exception stops the scan instead. Example: tapping 12 with the blank
            // at 9 fails here, because cell 10 is not blank and 12 is a middle-column tile, so the
            // previous row is never reached.
            if (Btn_pos != 5 && Btn_pos != 10 && Btn_pos != 15 && Btn_pos != 20 && Btn_pos != 6
                    && Btn_pos != 11 && Btn_pos != 16 && Btn_pos != 21
                    && (Utills.PuzzleGrid.get(pos2) == 0
                    || position != 7 && position != 12 && position != 17 && position != 22)) {
                if (pos2 != 4 && pos2 != 9 && pos2 != 14 && pos2 != 19) {
                    if (Utills.PuzzleGrid.get(pos2) == 0) {
                        directionUDLR = 3;
                        masterTilePostionFromClick = 2;
                        return true;
                    }
                }
                if (pos3 != 4 && pos3 != 9 && pos3 != 14 && pos3 != 19) {
                    if (Utills.PuzzleGrid.get(pos3) == 0) {
                        directionUDLR = 3;
                        masterTilePostionFromClick = 3;
                        return true;
                    }
                }
                if (pos4 != 4 && pos4 != 9 && pos4 != 14 && pos4 != 19) {
                    if (Utills.PuzzleGrid.get(pos4) == 0) {
                        directionUDLR = 3;
                        masterTilePostionFromClick = 4;
                        return true;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Looks 5, 10, 15 and 20 cells ahead, the cells straight below in the same column, and returns
     * at the first blank with directionUDLR 2 and the distance in rows. An index past 24 throws
     * and the caught exception returns false. Example: tapping 13 with the blank at 23 reads 18,
     * then 23, giving distance 2.
     */
    private boolean checkDown(int position) {
        int Btn_pos = position;

        try {
            if (Utills.PuzzleGrid.get(Btn_pos + 5) == 0) {
                directionUDLR = 2;
                masterTilePostionFromClick = 1;
                return true;
            } else if (Utills.PuzzleGrid.get(Btn_pos + 10) == 0) {
                directionUDLR = 2;
                masterTilePostionFromClick = 2;
                return true;
            } else if (Utills.PuzzleGrid.get(Btn_pos + 15) == 0) {
                directionUDLR = 2;
                masterTilePostionFromClick = 3;
                return true;
            } else if (Utills.PuzzleGrid.get(Btn_pos + 20) == 0) {
                directionUDLR = 2;
                masterTilePostionFromClick = 4;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same as checkDown upward, reading 5, 10, 15 and 20 cells back with directionUDLR 1; reaching
     * a negative index ends the scan with false. Example: tapping 21 with the blank at 1 reads 16,
     * 11, 6, then 1, giving distance 4.
     */
    private boolean checkUp(int position) {
        int Btn_pos = position;

        try {
            if (Utills.PuzzleGrid.get(Btn_pos - 5) == 0) {
                directionUDLR = 1;
                masterTilePostionFromClick = 1;
                return true;
            } else if (Utills.PuzzleGrid.get(Btn_pos - 10) == 0) {
                directionUDLR = 1;
                masterTilePostionFromClick = 2;
                return true;
            } else if (Utills.PuzzleGrid.get(Btn_pos - 15) == 0) {
                directionUDLR = 1;
                masterTilePostionFromClick = 3;
                return true;
            } else if (Utills.PuzzleGrid.get(Btn_pos - 20) == 0) {
                directionUDLR = 1;
                masterTilePostionFromClick = 4;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Exchanges the tapped tile with the blank at masterTilePos and moves masterTilePos to the
     * tapped cell; it relies on masterTilePos pointing at the blank.
     */
    public void swap(int position) {
        int temp = Utills.PuzzleGrid.get(position);
        int temp1 = Utills.PuzzleGrid.get(masterTilePos);
        Utills.PuzzleGrid.set(masterTilePos, temp);
        Utills.PuzzleGrid.set(position, temp1);
        imageAdapter.notifyDataSetChanged();
        gridview.invalidateViews();

        masterTilePos = position;
    }

    /**
     * Slides the tiles between the tapped cell and the blank one step toward the blank, using the
     * direction and distance left by the check that just returned true, so the blank ends at the
     * tapped cell. All values are read before any write, so none is overwritten before it moves.
     * Example, distance 3 to the right from 10 with cells 10..13 holding A, B, C, 0: temp = A,
     * temp1 = B, temp2 = C, temp3 = 0, and the writes leave 0, A, B, C.
     */
    public void swapMultiple(int position) {
        int temp;
        int temp1, temp2, temp3, temp4;
        int pos1, pos2, pos3, pos4;
        temp = Utills.PuzzleGrid.get(position);
        switch (masterTilePostionFromClick) {
            // Distance 1 swaps with the cell at masterTilePos rather than a computed neighbour, so
            // masterTilePos must already mark the blank.
            case 1:
                int temp5 = Utills.PuzzleGrid.get(masterTilePos);
                Utills.PuzzleGrid.set(masterTilePos, temp);
                Utills.PuzzleGrid.set(position, temp5);
                imageAdapter.notifyDataSetChanged();
                gridview.invalidateViews();
                masterTilePos = position;
                break;
            // For distances 2 to 4 the step between cells is 5 for up and down and 1 for left and
            // right, subtracted for up and left and added for down and right.
            case 2:
                if (directionUDLR == 1) {
                    pos1 = position - 5;
                    pos2 = position - 10;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp2);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                } else if (directionUDLR == 2) {
                    pos1 = position + 5;
                    pos2 = position + 10;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp2);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                } else if (directionUDLR == 3) {
                    pos1 = position - 1;
                    pos2 = position - 2;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp2);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                } else if (directionUDLR == 4) {
                    pos1 = position + 1;
                    pos2 = position + 2;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp2);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                }
                break;
            case 3:
                if (directionUDLR == 1) {
                    pos1 = position - 5;
                    pos2 = position - 10;
                    pos3 = position - 15;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    temp3 = Utills.PuzzleGrid.get(pos3);
                    Utills.PuzzleGrid.set(pos3, temp2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp3);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                } else if (directionUDLR == 2) {
                    pos1 = position + 5;
                    pos2 = position + 10;
                    pos3 = position + 15;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    temp3 = Utills.PuzzleGrid.get(pos3);
                    Utills.PuzzleGrid.set(pos3, temp2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp3);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                } else if (directionUDLR == 3) {
                    pos1 = position - 1;
                    pos2 = position - 2;
                    pos3 = position - 3;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    temp3 = Utills.PuzzleGrid.get(pos3);
                    Utills.PuzzleGrid.set(pos3, temp2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp3);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                } else if (directionUDLR == 4) {
                    pos1 = position + 1;
                    pos2 = position + 2;
                    pos3 = position + 3;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    temp3 = Utills.PuzzleGrid.get(pos3);
                    Utills.PuzzleGrid.set(pos3, temp2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp3);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                }
                break;
            case 4:
                if (directionUDLR == 1) {
                    pos1 = position - 5;
                    pos2 = position - 10;
                    pos3 = position - 15;
                    pos4 = position - 20;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    temp3 = Utills.PuzzleGrid.get(pos3);
                    temp4 = Utills.PuzzleGrid.get(pos4);
                    Utills.PuzzleGrid.set(pos4, temp3);
                    Utills.PuzzleGrid.set(pos3, temp2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp4);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                } else if (directionUDLR == 2) {
                    pos1 = position + 5;
                    pos2 = position + 10;
                    pos3 = position + 15;
                    pos4 = position + 20;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    temp3 = Utills.PuzzleGrid.get(pos3);
                    temp4 = Utills.PuzzleGrid.get(pos4);
                    Utills.PuzzleGrid.set(pos4, temp3);
                    Utills.PuzzleGrid.set(pos3, temp2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp4);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                } else if (directionUDLR == 3) {
                    pos1 = position - 1;
                    pos2 = position - 2;
                    pos3 = position - 3;
                    pos4 = position - 4;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    temp3 = Utills.PuzzleGrid.get(pos3);
                    temp4 = Utills.PuzzleGrid.get(pos4);
                    Utills.PuzzleGrid.set(pos4, temp3);
                    Utills.PuzzleGrid.set(pos3, temp2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp4);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                } else if (directionUDLR == 4) {
                    pos1 = position + 1;
                    pos2 = position + 2;
                    pos3 = position + 3;
                    pos4 = position + 4;
                    temp1 = Utills.PuzzleGrid.get(pos1);
                    temp2 = Utills.PuzzleGrid.get(pos2);
                    temp3 = Utills.PuzzleGrid.get(pos3);
                    temp4 = Utills.PuzzleGrid.get(pos4);
                    Utills.PuzzleGrid.set(pos4, temp3);
                    Utills.PuzzleGrid.set(pos3, temp2);
                    Utills.PuzzleGrid.set(pos2, temp1);
                    Utills.PuzzleGrid.set(pos1, temp);
                    Utills.PuzzleGrid.set(position, temp4);
                    imageAdapter.notifyDataSetChanged();
                    gridview.invalidateViews();
                    masterTilePos = position;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Compares the centre 3x3 of the board, indices 6 to 8, 11 to 13 and 16 to 18, with clues 0 to
     * 8 in row order, stopping at the first mismatch; a clue list shorter than the compared index
     * makes get throw. On a full match it ends the game, keeps the better best time and schedules
     * the capture of the finished board.
     */
    private void LevelCompleteCheck() {
        if (Utills.PuzzleGrid.get(6) == Utills.PuzzleGridClues.get(0)) {

            if (Utills.PuzzleGrid.get(7) == Utills.PuzzleGridClues.get(1)) {

                if (Utills.PuzzleGrid.get(8) == Utills.PuzzleGridClues.get(2)) {

                    if (Utills.PuzzleGrid.get(11) == Utills.PuzzleGridClues.get(3)) {

                        if (Utills.PuzzleGrid.get(12) == Utills.PuzzleGridClues.get(4)) {


                            if (Utills.PuzzleGrid.get(13) == Utills.PuzzleGridClues.get(5)) {
                                if (Utills.PuzzleGrid.get(16) == Utills.PuzzleGridClues.get(6)) {
                                    if (Utills.PuzzleGrid.get(17) == Utills.PuzzleGridClues.get(7)) {
                                        if (Utills.PuzzleGrid.get(18) == Utills.PuzzleGridClues.get(8)) {
                                            // From here taps are blocked and the clock stays
                                            // stopped; the blank counter is reset for the next
                                            // draw.
                                            myTimer.cancel();
                                            imageAdapter.notifyDataSetChanged();
                                            Utills.blankCounter = 0;
                                            flag_pause = 1;
                                            isGameEnd = true;
                                            btn_pause.setBackgroundResource(R.mipmap.ic_play);

                                            String Highest_Score;
                                            if (Activitycheck.equalsIgnoreCase("challenge")) {
                                                Highest_Score = "BestTimePlay_Challenge";
                                                int Highest = Utills.getPreferencesInt(Highest_Score, ChallengePlayActivity.this);
                                                // A stored value of 0 means no record yet, so the
                                                // first finish is saved. Example: with 95 stored, 80
                                                // seconds replaces it and 120 leaves it.
                                                if (totalSeconds < Highest || Highest == 0) {
                                                    Utills.savePreferencesInt(Highest_Score, totalSeconds, ChallengePlayActivity.this);
                                                }

                                            } else {
                                                Highest_Score = "BestTimePlay";
                                                int Highest = Utills.getPreferencesInt(Highest_Score, ChallengePlayActivity.this);
                                                if (totalSeconds < Highest || Highest == 0) {
                                                    Utills.savePreferencesInt(Highest_Score, totalSeconds, ChallengePlayActivity.this);
                                                }
                                            }
                                            ShowFBAds.showInterstitialGame(context, false);
                                            // The capture runs 300 ms later on the main thread:
                                            // the play area gets its background, its drawing cache
                                            // is built and kept in bitmap, and the share panel
                                            // shows it. SaveImageDirectory later writes this
                                            // bitmap and turns the cache off.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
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
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Rebuilds the banner ad on each resume when the network is up and ads are enabled, otherwise
     * hides its container, and restarts the clock after a pause unless the game has ended.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Utills.isNetworkAvailable(context)) {
            if (Utills.isAds_enable) {
                adViewContainer.setVisibility(View.VISIBLE);
                // The previous banner is destroyed before a new one replaces the reference.
                if (adView != null) {
                    adView.destroy();
                }
                adView = new AdView(context, Utills.FB_ADS_Game_banner, AdSize.BANNER_HEIGHT_50);
                ShowFBAds.showBannerAd(adViewContainer, adView);
                ShowFBAds.loadInterstitialGame(context);
            } else {
                adViewContainer.setVisibility(View.GONE);
            }
        } else {
            adViewContainer.setVisibility(View.GONE);
        }
        // onPause sets flag_pause to 1, so this also restarts the clock when the screen returns
        // from the background; on the first resume the flag is still 0 and the start path has
        // already started its own timer.
        if (flag_pause == 1 && !isGameEnd) {
            initializeTimer();
            flag_pause = 0;
            btn_pause.setBackgroundResource(R.mipmap.ic_pause);
        }
    }

    /**
     * Builds a local game only when both shared lists are empty; otherwise it reuses them.
     * Generation draws 25 board cells, zeroes the colour counters, draws nine clues under the same
     * four-per-colour cap, and zeroes the counters again. Then it shows the BestTimePlay record,
     * attaches the adapters, sizes both grids and starts the clock.
     */
    private void IntializeGameOffline() {
        Utills.blankCounter = 0;
        if (Utills.PuzzleGrid.isEmpty() && Utills.PuzzleGridClues.isEmpty()) {
            Utills.PuzzleGrid.clear();
            Utills.PuzzleGridClues.clear();
            for (int i = 0; i < 25; i++) {
                RandomNumber();
            }


            // The board draw leaves every colour at four; without this reset each clue draw would
            // find its colour full and recurse without end.
            Utills.whiteCounter = 0;
            Utills.yellowCounter = 0;
            Utills.redCounter = 0;
            Utills.orangeCounter = 0;
            Utills.greenCounter = 0;
            Utills.blueCounter = 0;

            // The six colours allow 24 clues in total, far more than nine, so every redraw
            // eventually lands on a colour with room.
            for (int i = 0; i < 9; i++) {
                RandomNumberClues();

            }
            // LevelCompleteCheck reads nine clues, and each draw above adds one. Should the list be
            // short, one colour whose clue count differs from its counter is appended. At most one
            // entry is appended here.
            int checkResultSize = Utills.PuzzleGridClues.size();

            if (checkResultSize < 9) {
                int ResultBlue = FindOccurenceOnInteger(checkResultSize, 1);
                int ResultGreen = FindOccurenceOnInteger(checkResultSize, 2);
                int ResultOrance = FindOccurenceOnInteger(checkResultSize, 3);
                int ResultRed = FindOccurenceOnInteger(checkResultSize, 4);
                int ResultYellow = FindOccurenceOnInteger(checkResultSize, 5);
                int ResultWhite = FindOccurenceOnInteger(checkResultSize, 6);

                if (ResultBlue != Utills.blueCounter) {
                    Utills.PuzzleGridClues.add(1);
                } else if (ResultGreen != Utills.greenCounter) {
                    Utills.PuzzleGridClues.add(2);
                } else if (ResultOrance != Utills.orangeCounter) {
                    Utills.PuzzleGridClues.add(3);
                } else if (ResultRed != Utills.redCounter) {
                    Utills.PuzzleGridClues.add(4);
                } else if (ResultYellow != Utills.yellowCounter) {
                    Utills.PuzzleGridClues.add(5);
                } else if (ResultWhite != Utills.whiteCounter) {
                    Utills.PuzzleGridClues.add(6);
                }
            }
            // Leaves every colour counter at zero, the state RandomNumber and RandomNumberClues
            // need when the next generation begins.
            Utills.whiteCounter = 0;
            Utills.yellowCounter = 0;
            Utills.redCounter = 0;
            Utills.orangeCounter = 0;
            Utills.greenCounter = 0;
            Utills.blueCounter = 0;
        }
        // A board kept from before the screen was recreated has its blank anywhere.
        masterTilePos = Utills.PuzzleGrid.indexOf(0);
        // Seconds split into hours, minutes and seconds; for example 3725 gives 1, 2 and 5, shown
        // as 01:02:05.
        int Highest = Utills.getPreferencesInt("BestTimePlay", ChallengePlayActivity.this);
        int bestHours = Highest / 3600;
        int bestMinutes = (Highest % 3600) / 60;
        int bestSeconds = Highest % 60;
        best_time.setText(String.format("%02d:%02d:%02d", bestHours, bestMinutes, bestSeconds));

        puzzleCluesAdapter = new PuzzleCluesAdapter(ChallengePlayActivity.this);
        gridviewclues.setAdapter(puzzleCluesAdapter);

        imageAdapter = new PuzzleAdapter(ChallengePlayActivity.this);
        gridview.setAdapter(imageAdapter);
        // Sizing reads the adapters, so it has to follow setAdapter.
        setDynamicHeight(gridview);
        setDynamicHeightClues(gridviewclues);


        initializeTimer();
    }

    /**
     * Counts how often a value occurs among the first CheckSize clues. Example: clues 1, 3, 1 with
     * CheckSize 3 and value 1 give 2. CheckSize must not exceed the list size.
     */
    private int FindOccurenceOnInteger(int CheckSize, int CheckForNumber) {
        int temp = 0;
        for (int j = 0; j < CheckSize; j++) {
            int no = Utills.PuzzleGridClues.get(j);
            if (no == CheckForNumber) {
                temp++;
            }
        }
        return temp;
    }

    /**
     * Sets up the server-loaded game: finds the blank, shows the best time stored for the current
     * mode, attaches the adapters, sizes both grids, starts the clock and hides the spinner.
     */
    private void IntializeGame() {
        // indexOf returns -1 when the loaded board holds no 0.
        masterTilePos = Utills.PuzzleGrid.indexOf(0);
        String Highest_Score;
        int Highest = 0;
        // The record shown is read under the same mode-specific key that LevelCompleteCheck
        // updates.
        if (Activitycheck.equalsIgnoreCase("challenge")) {
            Highest_Score = "BestTimePlay_Challenge";
            Highest = Utills.getPreferencesInt(Highest_Score, ChallengePlayActivity.this);

        } else {
            Highest_Score = "BestTimePlay";
            Highest = Utills.getPreferencesInt(Highest_Score, ChallengePlayActivity.this);
        }
        int bestHours = Highest / 3600;
        int bestMinutes = (Highest % 3600) / 60;
        int bestSeconds = Highest % 60;
        best_time.setText(String.format("%02d:%02d:%02d", bestHours, bestMinutes, bestSeconds));

        puzzleCluesAdapter = new PuzzleCluesAdapter(ChallengePlayActivity.this);
        gridviewclues.setAdapter(puzzleCluesAdapter);

        imageAdapter = new PuzzleAdapter(ChallengePlayActivity.this);
        gridview.setAdapter(imageAdapter);
        setDynamicHeight(gridview);
        setDynamicHeightClues(gridviewclues);


        initializeTimer();
        LoadingDialog.stopAnim(avi);
    }

    /**
     * Stops the clock whenever the screen leaves the foreground and marks the game paused so
     * onResume restarts it. If no timer has started yet, cancel throws and the exception is caught
     * with flag_pause already set to 1.
     */
    @Override
    protected void onPause() {

        super.onPause();
        try {
            flag_pause = 1;
            myTimer.cancel();
            btn_pause.setBackgroundResource(R.mipmap.ic_play);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the interstitial and the banner before the framework teardown; an exception from
     * either is printed.
     */
    @Override
    protected void onDestroy() {
        try {
            ShowFBAds.destoryInterstitialGame();
            if (adView != null) {
                adView.destroy();
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * super.onBackPressed already finishes this activity; the shared lists are cleared so the next
     * visit starts a new game, and a launch marked by noti is sent on to DashBoard. A null noti
     * makes equalsIgnoreCase throw, which is caught and ends in finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utills.PuzzleGrid.clear();
        Utills.PuzzleGridClues.clear();
        try {
            if (noti.equalsIgnoreCase("true")) {
                startActivity(new Intent(ChallengePlayActivity.this, DashBoard.class));
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }


    /**
     * A cancelled Timer cannot schedule again, so every start creates a new one. The previous
     * timer is cancelled first, or both would increment totalSeconds. With a delay of 0 the
     * first tick runs at once, so each start or resume adds a second straight away.
     */
    public void initializeTimer() {
        if (myTimer != null) {
            myTimer.cancel();
        }
        myTimer = new Timer();
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                totalSeconds++;
                TimerMethod();
            }

        }, 0, 1000);
    }


    /**
     * TimerTask.run executes on the Timer's own thread, and views may only be changed on the main
     * thread, so the display update is posted there.
     */
    private void TimerMethod() {
        this.runOnUiThread(Timer_Tick);
    }

    /**
     * Formats totalSeconds as HH:MM:SS; 75 seconds gives 0, 1 and 15, shown as 00:01:15. Hours are
     * not wrapped, so 100 hours or more prints three digits.
     */
    private Runnable Timer_Tick = new Runnable() {

        public void run() {

            hours = totalSeconds / 3600;
            minutes = (totalSeconds % 3600) / 60;
            seconds = totalSeconds % 60;

            time_tv.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));

        }
    };


    /**
     * Load failure: hides the spinner and passes the message to Utills.snakeBarShowInfinite on the
     * root layout; no game is set up.
     */
    @Override
    public void onError(String message, int id) {
        switch (id) {
            case REQUEST_CODES.LAST_GAME:
                LoadingDialog.stopAnim(avi);
                Utills.snakeBarShowInfinite(view, message, context);
                break;
        }
    }

    /**
     * Parses the puzzle and clues fields into the shared lists, then sets up the game. A missing
     * field throws JSONException, which is reported and stops the spinner without setting up a
     * game.
     */
    @Override
    public void onResponse(JSONObject response, int id) {
        switch (id) {
            case REQUEST_CODES.LAST_GAME:
                try {

                    // Both fields are comma-separated integers. Entries that fail to parse are
                    // skipped with a message, so the lists can end up shorter than 25 and 9.
                    // Parsed values replace a board kept from before the screen was recreated.
                    String Puzzles = response.getString("puzzle");
                    String clues = response.getString("clues");
                    Utills.PuzzleGrid.clear();
                    Utills.PuzzleGridClues.clear();
                    // split(",") turns "0,3,5" into "0", "3" and "5"; parseInt does not trim, so "
                    // 3" after a comma and a space fails and is skipped.
                    String[] item = Puzzles.split(",");
                    String[] clueItem = clues.split(",");

                    for (String s : clueItem) {
                        try {
                            Utills.PuzzleGridClues.add(Integer.parseInt(s));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Utills.snakeBarShowInfinite(view, e.getMessage(), context);
                        }
                    }


                    for (String s : item) {
                        try {
                            Utills.PuzzleGrid.add(Integer.parseInt(s));

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            Utills.snakeBarShowInfinite(view, e.getMessage(), context);
                        }
                    }
                    Utills.showLog("Puzzle", Puzzles);
                    Utills.showLog("clue", clues);
                    // Runs even when some entries were skipped, so the board and clues may be
                    // shorter than 25 and 9.
                    IntializeGame();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utills.snakeBarShowInfinite(view, e.getMessage(), context);
                    LoadingDialog.stopAnim(avi);
                }

                break;

        }
    }
}
