/*
 * Counts pending tasks and runs a stored callback once the count reaches zero or below.
 */
package com.ixletor.tvbmytv.feature.remotecontrol.firelighty;

public class MyDispatchGroup {

    private int count = 0;

    private Runnable runnable;

    public synchronized void enter(){
        count++;
    }

    public synchronized void leave(){
        count--;
        notifyGroup();
    }

    public synchronized void notify(Runnable runnable){
        this.runnable=runnable;
        notifyGroup();
    }

    /**
     * Runs on the caller's thread with the lock held. After enter, enter, notify(r), r runs at the
     * second leave.
     */
    private void notifyGroup(){
        if(count <= 0){
            if(runnable!=null){
                runnable.run();
            }
        }
    }

}
