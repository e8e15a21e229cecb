package it.next.blind.readmaptrack.asynctask;

class AsyncTaskGetFileFromUrl$4 implements Runnable {
    final AsyncTaskGetFileFromUrl outer;

    AsyncTaskGetFileFromUrl$4(AsyncTaskGetFileFromUrl outer) {
        this.outer = outer;
    }

    /**
     * Deletes the outer task's file abs if it exists, then dismisses the dialog.
     */
    public void run() {
        if (outer.abs.exists()) {
            outer.abs.delete();
        }
        this.outer.dialog.dismiss();
    }
}
