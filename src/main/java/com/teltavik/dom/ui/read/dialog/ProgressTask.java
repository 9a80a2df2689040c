/*
 * Runnable whose final run simply delegates to the subclass's doRun.
 */
package com.teltavik.dom.ui.read.dialog;

public abstract class ProgressTask implements Runnable {
    @Override
    public final void run() {
        doRun();
    }

    public abstract void doRun();
}
