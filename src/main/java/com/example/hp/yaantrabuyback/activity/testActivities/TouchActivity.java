/*
 * Builds an 8 by 5 grid of plain views in code and puts one touch listener on the grid container;
 * the listener turns each touched point into a cell lookup. markCellAt finds the row by its
 * vertical bounds and the cell by its horizontal bounds. It uses each cell's selected state as its
 * marked flag and keeps touchedCells as a running count. When the count reaches ROWS × COLUMNS the
 * test passes. The pass and skip paths share the finished flag, so only the first of them sets a
 * result.
 */
package com.example.hp.yaantrabuyback.activity.testActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import yaantra.phoneCash.appDiagnose.R;

/**
 * Touch screen test: the screen is covered by a grid of cells, and each cell the finger passes
 * over is marked. When every cell is marked it returns RESULT_OK with "touchPass"; skip returns
 * "touchSkip". Back returns RESULT_CANCELED.
 */
public class TouchActivity extends AppCompatActivity {
    /**
     * Used both to build the cells and as the pass target: 8 × 5 = 40 cells.
     */
    static final int ROWS = 8, COLUMNS = 5;

    LinearLayout touchGrid;
    public TextView skipButton;
    /**
     * Goes up by one only for a newly selected cell, so it always equals the number of selected
     * cells.
     */
    int touchedCells = 0;
    boolean finished = false;

    View.OnClickListener skipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabling the skip text blocks a second tap while the screen is finishing.
            skipButton.setEnabled(false);
            finishWithResult("touchSkip");
        }
    };

    View.OnTouchListener gridTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every point of a move, including the historical ones batched into it, marks the
            // cell under it.
            for (int h = 0; h < event.getHistorySize(); h++)
                markCellAt(event.getHistoricalX(h), event.getHistoricalY(h));
            markCellAt(event.getX(), event.getY());
            // Returning true claims the whole gesture, so the grid keeps receiving the MOVE events
            // that follow the first DOWN.
            return true;
        }
    };

    /**
     * x and y are in touch_grid coordinates. A cell is counted once, however often it is touched.
     */
    void markCellAt(float x, float y) {
        for (int r = 0; r < touchGrid.getChildCount(); r++) {
            // The cast assumes every child of touch_grid is one of the rows added in onCreate.
            LinearLayout row = (LinearLayout) touchGrid.getChildAt(r);
            // A point above or below every row matches no row and marks nothing.
            if (y < row.getTop() || y >= row.getBottom())
                continue;
            for (int c = 0; c < row.getChildCount(); c++) {
                View cell = row.getChildAt(c);
                // The isSelected check stops a cell from being counted twice, so touchedCells
                // never goes past 40.
                if (x >= cell.getLeft() && x < cell.getRight() && !cell.isSelected()) {
                    cell.setSelected(true);
                    cell.setBackgroundColor(ContextCompat.getColor(this, R.color.touch_cell_done));
                    touchedCells++;
                }
            }
        }
        // Checked after every point, so the pass fires on the point that marks the 40th cell.
        // Later points reach finishWithResult again, but the finished flag stops them.
        if (touchedCells == ROWS * COLUMNS)
            finishWithResult("touchPass");
    }

    void finishWithResult(String result) {
        if (finished)
            return;
        finished = true;
        Intent intent = new Intent();
        intent.putExtra("result", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.touch_test_activity);
        touchGrid = findViewById(R.id.touch_grid);
        skipButton = findViewById(R.id.skip_btn);
        skipButton.setOnClickListener(skipListener);

        // Rows and cells share the grid equally by weight, with a 1 px gap so the cells can be
        // told apart.
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // A height of 0 with weight 1 gives each of the 8 rows one eighth of the grid height.
            touchGrid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int c = 0; c < COLUMNS; c++) {
                View cell = new View(this);
                cell.setBackgroundColor(ContextCompat.getColor(this, R.color.touch_cell));
                // A width of 0 with weight 1 gives each of the 5 cells one fifth of the row width.
                // For example, a 1000 px row gives 200 px per cell before the 1 px margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(1, 1, 1, 1);
                row.addView(cell, params);
            }
        }
        // Attached only after every cell exists, so the first touch already finds the full grid.
        touchGrid.setOnTouchListener(gridTouchListener);
    }
}
