package it.next.blind.readmaptrack.interfaces;

import java.util.ArrayList;

/**
 * Reading operations of a table manager.
 */
public interface SearchDbManager<T> {

	ArrayList<T> getOrderedList() throws Exception;
}
