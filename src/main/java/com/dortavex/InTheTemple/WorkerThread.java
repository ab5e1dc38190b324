/*
 * Thread that passes the owner and flag given at construction to Loader.load when it runs.
 */
package com.dortavex.InTheTemple;

final class WorkerThread extends Thread {
    private final Loader owner;
    private final boolean flag;

    WorkerThread(Loader owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    public final void run() {
        Loader.load(owner, flag);
    }
}
