/*
 * Describes a serializable tag: its own code, a description, points of interest, a searching flag,
 * and, for each of back, front, left and right, a boolean flag next to the code of the tag on that
 * side. Flags and codes are set separately, so nothing keeps them consistent; a flag can be true
 * while its code is null.
 */
package it.next.blind.readmaptrack.model;

import java.io.Serializable;
import java.util.List;

public class Tags implements Serializable {
    /**
     * Fixed at 1 so serialized Tags stay readable across compatible class changes; it has to
     * change when the serialized fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;
    private boolean back_tag;

    private String back_tag_code;

    private String description;

    private boolean front_tag;

    private String front_tag_code;

    private boolean left_tag;

    private String left_tag_code;

    /**
     * Serializing a Tags with a non-null list also serializes the list and each Point_of_interests
     * in it, so both must be Serializable.
     */
    private List<Point_of_interests> point_of_interests;

    private boolean right_tag;

    private String right_tag_code;

    private boolean searching_tag;

    private String tag_code;

    public boolean getBack_tag() {
        return back_tag;
    }

    public void setBack_tag(boolean back_tag) {
        this.back_tag = back_tag;
    }

    public String getBack_tag_code() {
        return back_tag_code;
    }

    public void setBack_tag_code(String back_tag_code) {
        this.back_tag_code = back_tag_code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getFront_tag() {
        return front_tag;
    }

    public void setFront_tag(boolean front_tag) {
        this.front_tag = front_tag;
    }

    public String getFront_tag_code() {
        return front_tag_code;
    }

    public void setFront_tag_code(String front_tag_code) {
        this.front_tag_code = front_tag_code;
    }

    public boolean getLeft_tag() {
        return left_tag;
    }

    public void setLeft_tag(boolean left_tag) {
        this.left_tag = left_tag;
    }

    public String getLeft_tag_code() {
        return left_tag_code;
    }

    public void setLeft_tag_code(String left_tag_code) {
        this.left_tag_code = left_tag_code;
    }

    public List<Point_of_interests> getPoint_of_interests() {
        return point_of_interests;
    }

    public void setPoint_of_interests(List<Point_of_interests> point_of_interests) {
        this.point_of_interests = point_of_interests;
    }

    public boolean getRight_tag() {
        return right_tag;
    }

    public void setRight_tag(boolean right_tag) {
        this.right_tag = right_tag;
    }

    public String getRight_tag_code() {
        return right_tag_code;
    }

    public void setRight_tag_code(String right_tag_code) {
        this.right_tag_code = right_tag_code;
    }

    public boolean getSearching_tag() {
        return searching_tag;
    }

    public void setSearching_tag(boolean searching_tag) {
        this.searching_tag = searching_tag;
    }

    /**
     * The accessors are named for tag_Code while the field is tag_code, so tools that map by
     * accessors and tools that map by fields see different property names.
     */
    public String getTag_Code() {
        return tag_code;
    }

    public void setTag_Code(String pTag_Code) {
        this.tag_code = pTag_Code;
    }
}
