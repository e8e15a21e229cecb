/*
 * Type of a tag's Chinese message list, returned for language index 5.
 */
package it.next.blind.readmaptrack.model.RoutesJson;

public class Chinese_messages extends Messages {
}
