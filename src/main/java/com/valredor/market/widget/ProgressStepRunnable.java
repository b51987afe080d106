/*
 * Sets the wallpaper dialog's bar to ten times the step, so steps 1 to 10 give 10 to 100.
 */
package com.valredor.market.widget;

class ProgressStepRunnable implements Runnable {
    final WallpaperSetThread task;
    final int step;

    ProgressStepRunnable(WallpaperSetThread task, int step) {
        this.task = task;
        this.step = step;
    }

    @Override
    public void run() {
        task.dialog.setProgress(step*10);
    }
}
