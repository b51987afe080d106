/*
 * Holds one download's status and percentage and notifies observers, without an argument, whenever
 * either value actually changes. Setting the same value again notifies nobody. notifyChanged
 * forces a notification so observers can read the current values at any time.
 */
package com.valredor.market.download.model;

import java.util.Observable;

public class DownloadProgress extends Observable {

    private int status;
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setStatus(int status){
        if(this.status != status){
            this.status = status;
            setChanged();
            notifyObservers();
        }
    }

    public int getStatus() {
        return status;
    }

    public void setProgress(int progress) {
        if(this.progress != progress) {
            this.progress = progress;
            setChanged();
            notifyObservers();
        }
    }

    public void notifyChanged(){
        setChanged();
        notifyObservers();
    }
}
