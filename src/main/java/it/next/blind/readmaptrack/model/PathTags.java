/*
 * Holds one tag of a path as built from a downloaded route: its code and counter, its direction
 * and node flags, the forward and backward messages in the chosen language, and the full tag JSON.
 * The linked Path's uuid ties the tag to its path.
 */
package it.next.blind.readmaptrack.model;

import java.util.Date;

/**
 * A tag of a path, with its counter, its flags and the messages read in each direction.
 */
public class PathTags {

    private int id;

    private Path path;

    private String code;

    /**
     * Copied from the source tag's counter.
     */
    private int count;

    /**
     * Both messages default to "", which stays in place when the tag has no messages in the chosen
     * language.
     */
    private String msgBw = "";

    private String msgFw = "";

    private boolean node;

    /**
     * Set true only when the source tag lists points of interest.
     */
    private boolean poi;

    private boolean left;

    private boolean right;

    /**
     * The Gson serialization of the whole source tag, kept alongside the columns copied out of it.
     */
    private String tagJSON;

    private Date dataModifica;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMsgBw() {
        return msgBw;
    }

    public void setMsgBw(String msgBw) {
        this.msgBw = msgBw;
    }

    public String getMsgFw() {
        return msgFw;
    }

    public void setMsgFw(String msgFw) {
        this.msgFw = msgFw;
    }

    public boolean isNode() {
        return node;
    }

    public void setNode(boolean node) {
        this.node = node;
    }

    public boolean isPoi() {
        return poi;
    }

    public void setPoi(boolean poi) {
        this.poi = poi;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public boolean isRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public String getTagJSON() {
        return tagJSON;
    }

    public void setTagJSON(String tagJSON) {
        this.tagJSON = tagJSON;
    }

    public Date getDataModifica() {
        return dataModifica;
    }

    public void setDataModifica(Date dataModifica) {
        this.dataModifica = dataModifica;
    }
}
