package it.next.blind.readmaptrack.asynctask;

import com.google.gson.reflect.TypeToken;

import it.next.blind.readmaptrack.model.RoutesJson.RoutesJson;

/**
 * Subclassing TypeToken captures RoutesJson so Gson can read the full type at runtime.
 */
class AsyncTaskGetFileFromUrl$6 extends TypeToken<RoutesJson> {
    final AsyncTaskGetFileFromUrl outer;

    AsyncTaskGetFileFromUrl$6(AsyncTaskGetFileFromUrl outer) {
        this.outer = outer;
    }
}
