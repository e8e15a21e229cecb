package it.next.blind.readmaptrack.asynctask;

/**
 * Dismisses the outer task's progress dialog when run.
 */
class AsyncTaskGetFileFromUrl$3 implements Runnable {
    final AsyncTaskGetFileFromUrl outer;

    AsyncTaskGetFileFromUrl$3(AsyncTaskGetFileFromUrl outer) {
        this.outer = outer;
    }

    public void run() {
        this.outer.dialog.dismiss();
    }
}
